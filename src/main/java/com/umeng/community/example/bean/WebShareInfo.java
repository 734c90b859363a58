/*
 * Plain bean for the share values a page supplies, with one getter and setter per field and no
 * checks.
 */
package com.umeng.community.example.bean;

/**
 * Share data a page sends through NativeObject.SetShareInfo; isshare "no" hides the share button.
 */
public class WebShareInfo {

    private String title;
    private String desc;
    private String img;
    private String url;
    /**
     * This is a String, not a boolean. Callers compare its text, and a null is not the same as
     * "no".
     */
    private String isshare;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsshare() {
        return isshare;
    }

    public void setIsshare(String isshare) {
        this.isshare = isshare;
    }
}
