/*
 * Response wrapper whose data field carries a list of AdvertisingInfo entries on top of the
 * RequestBean base.
 */
package com.umeng.community.example.bean;

import com.cynemex.base.request.RequestBean;

import java.util.List;

public class AdvertisingBean extends RequestBean {

    private List<AdvertisingInfo> data;

    public List<AdvertisingInfo> getData() {
        return data;
    }

    public void setData(List<AdvertisingInfo> data) {
        this.data = data;
    }
}
