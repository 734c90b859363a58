// Stand-in for the community SDK's single-topic response.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.nets.Response;

public class TopicItemResponse extends Response {
    public Topic result;
}
