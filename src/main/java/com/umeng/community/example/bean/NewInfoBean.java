/*
 * Puts the news list under data, on top of what RequestBean holds. Callers read the items through
 * getData.
 */
package com.umeng.community.example.bean;

import com.cynemex.base.request.RequestBean;
import java.util.List;

/**
 * Response of the news list request.
 */
public class NewInfoBean extends RequestBean {

    private List<NewInfo> data;

    public List<NewInfo> getData() {
        return data;
    }

    public void setData(List<NewInfo> data) {
        this.data = data;
    }
}
