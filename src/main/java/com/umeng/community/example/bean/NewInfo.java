/*
 * Plain bean for one news entry, with a getter and setter per field. It travels as a Serializable
 * extra, and its fields are all Strings, so the whole object serializes without further work.
 */
package com.umeng.community.example.bean;

import java.io.Serializable;

/**
 * One news item; Serializable so NewInfoAdapter can hand it to NewInfoDetailAty as "newInfo".
 */
public class NewInfo implements Serializable {

    /**
     * Fixed value, so a serialized instance still matches this class after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String bannerImg;
    private String name;
    private String description;
    private String url;

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
