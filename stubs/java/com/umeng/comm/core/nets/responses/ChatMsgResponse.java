// Stand-in for the community SDK's response of a list of private messages.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.ChatMsg;
import com.umeng.comm.core.nets.Response;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgResponse extends Response {
    public List<ChatMsg> result = new ArrayList<ChatMsg>();
}
