/*
 * Holds one authentication detail record: a record id and a user id, names, a mobile number, an
 * address, free-text auth info, latitude and longitude, a status, who created or updated the
 * record and when, a list of attached pictures, an auth type and a school. Every getter except the
 * one for the picture list passes its field through TypeUtil.getValue before returning it, and the
 * coordinate getters also pass 0.0 as a second argument. Setters store values unchanged.
 */
package com.umeng.community.example.bean;

import com.cynemex.base.utils.TypeUtil;

import java.util.List;

public class DetailInfo {

    private int id;
    private int userId;
    private String authName;
    private String nickName;//昵称
    private String mobile;//电话
    private String address;
    private String authInfo;
    /**
     * Latitude and longitude are plain doubles, so an object built without coordinates holds 0.0
     * for both.
     */
    private double lat;
    private double lng;
    private int status;
    private int createdBy;
    private long createdOn;
    private int updatedBy;
    private long updatedOn;
    /**
     * Returned without going through TypeUtil, so callers get the list object as stored, which can
     * be null.
     */
    private List<ImgInfo> userAuthPictures;// 图片
    /**
     * The explicit 0 is what a new object holds until setAuthType is called.
     */
    private int authType=0;//认证类型
    private String school;//学校

    public int getId() {
        return TypeUtil.getValue(id);
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return TypeUtil.getValue(userId);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAuthName() {
        return TypeUtil.getValue(authName);
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getAddress() {
        return TypeUtil.getValue(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuthInfo() {
        return TypeUtil.getValue(authInfo);
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public double getLat() {
        // The extra 0.0 argument is handed to TypeUtil along with the field; the int, long and
        // String getters use the one-argument form.
        return TypeUtil.getValue(lat,0.0);
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return TypeUtil.getValue(lng,0.0);
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getStatus() {
        return TypeUtil.getValue(status);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreatedBy() {
        return TypeUtil.getValue(createdBy);
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedOn() {
        return TypeUtil.getValue(createdOn);
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public int getUpdatedBy() {
        return TypeUtil.getValue(updatedBy);
    }

    public void setUpdatedBy(int updatedBy) {
        this.updatedBy = updatedBy;
    }

    public long getUpdatedOn() {
        return TypeUtil.getValue(updatedOn);
    }

    public void setUpdatedOn(long updatedOn) {
        this.updatedOn = updatedOn;
    }

    public List<ImgInfo> getUserAuthPictures() {
        return userAuthPictures;
    }

    public void setUserAuthPictures(List<ImgInfo> userAuthPictures) {
        this.userAuthPictures = userAuthPictures;
    }

    public String getNickName() {
        return TypeUtil.getValue(nickName);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return TypeUtil.getValue(mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getAuthType() {
        return TypeUtil.getValue(authType);
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getSchool() {
        return TypeUtil.getValue(school);
    }

    public void setSchool(String school) {
        this.school = school;
    }

}
