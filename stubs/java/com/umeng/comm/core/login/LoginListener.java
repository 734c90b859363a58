// Stand-in for the community SDK's login callback.
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
    void onStart();

    /**
     * @param stCode 200 on success
     * @param userInfo the signed-in user (null on logout or failure)
     */
    void onComplete(int stCode, CommUser userInfo);
}
