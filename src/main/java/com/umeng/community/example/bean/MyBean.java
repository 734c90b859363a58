/*
 * Response type whose data field carries a single MyInfo profile, read through getData.
 */
package com.umeng.community.example.bean;

import com.cynemex.base.request.RequestBean;

public class MyBean extends RequestBean {

    private MyInfo data;

    public MyInfo getData() {
        return data;
    }

    public void setData(MyInfo data) {
        this.data = data;
    }
}
