package com.umeng.community.example.bean;

import com.cynemex.base.request.RequestBean;

/**
 * Response carrying one user and, for the login request, the token to store.
 */
public class UserBean extends RequestBean {

    private UserInfo data;
    private String token;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
