// Stand-in for the community SDK's response of a list of topics.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.nets.Response;

import java.util.ArrayList;
import java.util.List;

public class TopicResponse extends Response {
    public List<Topic> result = new ArrayList<Topic>();
}
