// Stand-in for the community SDK's like bean (a user's like of a feed).
package com.umeng.comm.core.beans;

public class Like extends BaseBean {

    public CommUser creator = new CommUser();
    /** Time of liking, "yyyy-MM-dd HH:mm:ss". */
    public String createTime = "";
}
