/*
 * Serializable user-profile record holding personal, school, address, auth and registration
 * fields. Every getter except getAuth passes its field through a TypeUtils.getValue overload for
 * int, long or String before returning it. The setters store their arguments unchanged with no
 * checks, so whatever was set, including null strings, reaches TypeUtils.getValue on read.
 */
package com.umeng.community.example.bean;

import com.umeng.community.example.Utils.TypeUtils;

import java.io.Serializable;

public class MyInfo implements Serializable {
    private int id;
    private String nickName;
    private String sex;
    private String headImg;
    /**
     * birthday is stored as a plain long rather than as a date object.
     */
    private long birthday;
    private String schoolGrade;
    private String interest;
    private String specialty;
    private String status;
    /**
     * auth and authType are separate int fields, and only authType has an explicit initializer.
     */
    private int auth;
    private String authName;
    private String mobile;
    private String realName;
    private String deliveryAddress;
    private String detailAddress;
    /**
     * The explicit 0 matches the int default, so an authType that was never set reads as 0 before
     * TypeUtils.getValue is applied.
     */
    private int authType=0;
    private String registrationId;
    private String source;

    /**
     * Even the int getters go through TypeUtils.getValue, so callers get that helper's result
     * rather than reading the field directly.
     */
    public int getId() {
        return TypeUtils.getValue(id);
    }

    public void setId(int id) {
        this.id = id;
    }
    /**
     * Each String getter returns TypeUtils.getValue(field), so any handling of a null or missing
     * string lives in that helper and not here.
     */
    public String getNickName() {
        return TypeUtils.getValue(nickName);
    }

    /**
     * The setters assign as is, so a null argument is stored and only meets TypeUtils.getValue
     * when the field is read.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return TypeUtils.getValue(sex);
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadImg() {
        return TypeUtils.getValue(headImg);
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * The long overload of TypeUtils.getValue is used here, unlike the int and String getters.
     */
    public long getBirthday() {
        return TypeUtils.getValue(birthday);
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getSchoolGrade() {
        return TypeUtils.getValue(schoolGrade);
    }

    public void setSchoolGrade(String schoolGrade) {
        this.schoolGrade = schoolGrade;
    }

    public String getInterest() {
        return TypeUtils.getValue(interest);
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getSpecialty() {
        return TypeUtils.getValue(specialty);
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getStatus() {
        return TypeUtils.getValue(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * This is the only getter that returns its field directly, without going through
     * TypeUtils.getValue.
     */
    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getAuthName() {
        return TypeUtils.getValue(authName);
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getMobile() {
        return TypeUtils.getValue(mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return TypeUtils.getValue(realName);
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getDeliveryAddress() {
        return TypeUtils.getValue(deliveryAddress);
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDetailAddress() {
        return TypeUtils.getValue(detailAddress);
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    /**
     * Unlike getAuth, this getter routes its int through TypeUtils.getValue.
     */
    public int getAuthType() {
        return TypeUtils.getValue(authType);
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getRegistrationId() {
        return TypeUtils.getValue(registrationId);
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    /**
     * Like the other String getters, this one returns the value through TypeUtils.getValue rather
     * than the raw field.
     */
    public String getSource() {
        return TypeUtils.getValue(source);
    }

    public void setSource(String source) {
        this.source = source;
    }
}
