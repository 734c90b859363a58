// Stand-in for the community SDK's comment bean (a comment on a feed).
package com.umeng.comm.core.beans;

public class Comment extends BaseBean {

    public String feedId = "";
    public String text = "";
    public CommUser creator = new CommUser();
    /** Time of writing, "yyyy-MM-dd HH:mm:ss". */
    public String createTime = "";
}
