/*
 * Response wrapper whose data field carries a list of FeedInfo entries on top of RequestBean.
 */
package com.umeng.community.example.bean;

import com.cynemex.base.request.RequestBean;

import java.util.List;

public class FeedBean extends RequestBean {

    private List<FeedInfo> data;

    public List<FeedInfo> getData() {
        return data;
    }

    public void setData(List<FeedInfo> data) {
        this.data = data;
    }
}
