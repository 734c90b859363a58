// Stand-in for the community SDK's response of a list of likes.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.nets.Response;

import java.util.ArrayList;
import java.util.List;

public class LikeResponse extends Response {
    public List<Like> result = new ArrayList<Like>();
}
