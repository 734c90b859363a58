// Stand-in for the community SDK's single-feed response.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.nets.Response;

public class FeedItemResponse extends Response {
    public FeedItem result;
}
