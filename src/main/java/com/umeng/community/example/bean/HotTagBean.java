/*
 * Hot tag response wrapper; unlike the other response beans, its list travels under msg rather
 * than data.
 */
package com.umeng.community.example.bean;

import com.cynemex.base.request.RequestBean;

import java.util.List;

/**
 * 热门标签
 *
 * @ClassName: HotTagBean
 */
public class HotTagBean extends RequestBean {

    private List<HotTagInfo> msg;

    public List<HotTagInfo> getMsg() {
        return msg;
    }

    public void setMsg(List<HotTagInfo> msg) {
        this.msg = msg;
    }
}
