// Stand-in for the community SDK's response of a list of comments.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.nets.Response;

import java.util.ArrayList;
import java.util.List;

public class CommentResponse extends Response {
    public List<Comment> result = new ArrayList<Comment>();
}
