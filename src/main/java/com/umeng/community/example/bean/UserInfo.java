/*
 * Plain bean for one user, with one getter and setter per field and no logic. Fields keep their
 * underscore spelling and the accessors follow it, as in getIcon_url, so renaming a field also
 * means renaming its accessor pair. Numeric fields that a reply leaves unset keep Java's default
 * of 0. That 0 overlaps with real values, so readers cannot tell unset from set for several
 * fields.
 */
package com.umeng.community.example.bean;

/**
 * A user as the app server returns it (/User/Login, /User/userinfo, /User/bind_mobile, /User/update).
 * birthday is in seconds; gender 1 is male; status 1 means the profile is complete; auth_type is the
 * verification state (-1, 0, 1, 2, 3).
 */
public class UserInfo {

    private String id;
    private String source_uid;
    private String source;
    private String name;
    private String icon_url;
    /**
     * An unset gender stays 0, which reads as not male.
     */
    private int gender;
    /**
     * The value is in seconds, so multiply by 1000 before building a java.util.Date; for example,
     * 86400 becomes 86400000 ms, one day after the epoch.
     */
    private long birthday;
    private String location;
    private String interest;
    private String ideal;
    private String mobile;
    private String real_name;
    private String address_area;
    private String address_detail;
    private int score;
    /**
     * Stored beside birthday; nothing here derives one from the other, so the two can disagree.
     */
    private int age;
    /**
     * The default 0 is one of the listed states, so an unset value cannot be told apart from a
     * real 0.
     */
    private int auth_type;
    private String auth_name;
    /**
     * An unset status is 0, not 1, so a reply without it reads as an incomplete profile.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource_uid() {
        return source_uid;
    }

    public void setSource_uid(String source_uid) {
        this.source_uid = source_uid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getIdeal() {
        return ideal;
    }

    public void setIdeal(String ideal) {
        this.ideal = ideal;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getAddress_area() {
        return address_area;
    }

    public void setAddress_area(String address_area) {
        this.address_area = address_area;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(int auth_type) {
        this.auth_type = auth_type;
    }

    public String getAuth_name() {
        return auth_name;
    }

    public void setAuth_name(String auth_name) {
        this.auth_name = auth_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
