// Stand-in for the community SDK's runtime config: holds the logged-in user.
package com.umeng.comm.core.beans;

public class CommConfig {

    private static final CommConfig sConfig = new CommConfig();

    /**
     * The logged-in user; an empty user (id "") while nobody is logged in.
     */
    public CommUser loginedUser = new CommUser();

    private CommConfig() {
    }

    public static CommConfig getConfig() {
        return sConfig;
    }
}
