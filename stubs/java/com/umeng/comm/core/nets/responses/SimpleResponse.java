// Stand-in for the community SDK's response that carries the id of what a call created.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

public class SimpleResponse extends Response {
    /** The id of the created item (a like, a comment ...); empty on failure. */
    public String id = "";
}
