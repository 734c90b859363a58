// Stand-in for the community SDK's account source (the platform a user signed in with).
package com.umeng.comm.core.beans;

public enum Source {
    QQ, WEIXIN, SINA, OTHER
}
