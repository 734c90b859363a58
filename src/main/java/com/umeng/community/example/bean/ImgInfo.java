/*
 * Serializable picture record with its own id, the id of the auth record it belongs to, a
 * thumbnail URL, a full URL and a picture type. Every getter passes its field through
 * TypeUtil.getValue, and setters store values unchanged. DetailInfo keeps a list of these, and
 * ImagePagerAdapter shows one page per entry.
 */
package com.umeng.community.example.bean;

import com.cynemex.base.utils.TypeUtil;

import java.io.Serializable;

public class ImgInfo implements Serializable {

    private int id;
    private int userAuthId;
    private String thumUrl;
    private String url;
    private int pictureType;


    public int getId() {
        return TypeUtil.getValue(id);
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserAuthId() {
        return TypeUtil.getValue(userAuthId);
    }

    public void setUserAuthId(int userAuthId) {
        this.userAuthId = userAuthId;
    }

    public String getThumUrl() {
        return TypeUtil.getValue(thumUrl);
    }

    public void setThumUrl(String thumUrl) {
        this.thumUrl = thumUrl;
    }

    /**
     * ImagePagerAdapter calls isEmpty on this value without its own null check.
     */
    public String getUrl() {
        return TypeUtil.getValue(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPictureType() {
        return TypeUtil.getValue(pictureType);
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }
}
