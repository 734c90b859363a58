/*
 * Plain bean of the optional values a page call may set, with one getter and setter per field. A
 * given call type fills only the fields it needs. The class sets no defaults, so an unset field
 * reads as null.
 */
package com.umeng.community.example.bean;

/**
 * Parameters the web page passes to NativeObject.gotoNativeActivity(type, json).
 * feedId is sent by feeddetial, feedid by like2feed and comment2feed.
 */
public class JSInfo {

    private String uid;
    /**
     * Keep both spellings. Each has its own accessor pair, getFeedId and getFeedid, and a reader
     * that matches JSON keys by exact name fills only the one whose case the page sends.
     */
    private String feedId;
    private String feedid;
    private String eventId;
    private String fuid;
    private String imageUrl;
    private String text;
    private String title;
    private String url;
    /**
     * msg and text are separate fields, and nothing here derives one from the other.
     */
    private String msg;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
