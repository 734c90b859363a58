/*
 * Response wrapper holding a single DetailInfo under data, on top of RequestBean.
 */
package com.umeng.community.example.bean;

import com.cynemex.base.request.RequestBean;

public class DetailBean extends RequestBean {

    private DetailInfo data;

    public DetailInfo getData() {
        return data;
    }

    public void setData(DetailInfo data) {
        this.data = data;
    }
}
