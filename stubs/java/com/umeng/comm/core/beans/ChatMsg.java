// Stand-in for the community SDK's private message bean.
package com.umeng.comm.core.beans;

public class ChatMsg extends BaseBean {

    /** The sender. */
    public CommUser creator = new CommUser();
    public String content = "";
    /** Time of sending in milliseconds. */
    public long createTime;
}
