/*
 * Response wrapper whose data field carries the UrlInfo payload of a request.
 */
package com.umeng.community.example.bean;

import com.cynemex.base.request.RequestBean;

public class UrlBean extends RequestBean {
    private UrlInfo data;

    public UrlInfo getData() {
        return data;
    }

    public void setData(UrlInfo data) {
        this.data = data;
    }
}
