/*
 * Holds one topic's data in public fields with matching getters and setters, and flattens it into
 * an Android Parcel so it can be passed between components. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor reads them back in exactly that order. CREATOR is the
 * hook Android uses to rebuild single instances and arrays from a Parcel. Booleans travel as one
 * byte each, written as 1 or 0.
 */
package com.umeng.community.example.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 话题的实体类
 */
public class TopicInfo implements Parcelable {

    /**
     * The fields are public and can also be reached through the accessors below. writeToParcel and
     * the Parcel constructor must name every field at the same position, so a new field has to be
     * added to both at matching places.
     */
    public String id;
    public String name;
    public String description;
    public String icon_url;
    public int status;
    public String create_time;
    public int orderby;
    public String tags;
    public String starttime;
    public String endtime;
    public boolean isshow;

    public int is_top;

    public int type;

    public String LinkOrRule;

    public String DetailLinkUrl;
    public String DetailRule;
    public String TwoSelectionNum;
    /**
     * Counts such as TwoSelectionNum and UserMaxSelectNum are stored as strings, so any numeric
     * parsing or validation falls to the code that reads them.
     */
    public String UserMaxSelectNum;  //每个用户最多选的
    public String Sponsor;//主办方
    public String Organizer;//举办方
    public String QRCodeimg;//二维码图片

    public boolean is_focused;

    public String feed_id;

    public String topic_id;
    /**
     * 该topic是否已经被推荐
     */
    public boolean has_recommended;
    /**
     * 如果推荐了，该显示该topic推荐的时间
     */
    public String recommend_time;


    /**
     * The accessors read and write the public fields directly, with no checks, so null and empty
     * strings pass through unchanged.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getOrderby() {
        return orderby;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public boolean isIsshow() {
        return isshow;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLinkOrRule() {
        return LinkOrRule;
    }

    /**
     * The setters for capitalised fields assign without this, which works only because each
     * parameter name differs in case from its field.
     */
    public void setLinkOrRule(String linkOrRule) {
        LinkOrRule = linkOrRule;
    }

    public String getDetailLinkUrl() {
        return DetailLinkUrl;
    }

    public void setDetailLinkUrl(String detailLinkUrl) {
        DetailLinkUrl = detailLinkUrl;
    }

    public String getDetailRule() {
        return DetailRule;
    }

    public void setDetailRule(String detailRule) {
        DetailRule = detailRule;
    }

    public String getTwoSelectionNum() {
        return TwoSelectionNum;
    }

    public void setTwoSelectionNum(String twoSelectionNum) {
        TwoSelectionNum = twoSelectionNum;
    }

    public String getUserMaxSelectNum() {
        return UserMaxSelectNum;
    }

    public void setUserMaxSelectNum(String userMaxSelectNum) {
        UserMaxSelectNum = userMaxSelectNum;
    }

    public String getSponsor() {
        return Sponsor;
    }

    public void setSponsor(String sponsor) {
        Sponsor = sponsor;
    }

    public String getOrganizer() {
        return Organizer;
    }

    public void setOrganizer(String organizer) {
        Organizer = organizer;
    }

    public String getQRCodeimg() {
        return QRCodeimg;
    }

    public void setQRCodeimg(String QRCodeimg) {
        this.QRCodeimg = QRCodeimg;
    }

    public boolean isIs_focused() {
        return is_focused;
    }

    public void setIs_focused(boolean is_focused) {
        this.is_focused = is_focused;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public boolean isHas_recommended() {
        return has_recommended;
    }

    public void setHas_recommended(boolean has_recommended) {
        this.has_recommended = has_recommended;
    }

    public String getRecommend_time() {
        return recommend_time;
    }

    public void setRecommend_time(String recommend_time) {
        this.recommend_time = recommend_time;
    }

    /**
     * The fields are plain strings, ints and booleans with no file descriptors, so no special
     * content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format. Parcel.writeString accepts null, so unset string
     * fields round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.icon_url);
        dest.writeInt(this.status);
        dest.writeString(this.create_time);
        dest.writeInt(this.orderby);
        dest.writeString(this.tags);
        dest.writeString(this.starttime);
        dest.writeString(this.endtime);
        // A boolean is stored as a byte, 1 for true and 0 for false. For example, isshow = true
        // writes 1, and the constructor's readByte() != 0 turns that back into true.
        dest.writeByte(this.isshow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.is_top);
        dest.writeInt(this.type);
        dest.writeString(this.LinkOrRule);
        dest.writeString(this.DetailLinkUrl);
        dest.writeString(this.DetailRule);
        dest.writeString(this.TwoSelectionNum);
        dest.writeString(this.UserMaxSelectNum);
        dest.writeString(this.Sponsor);
        dest.writeString(this.Organizer);
        dest.writeString(this.QRCodeimg);
        dest.writeByte(this.is_focused ? (byte) 1 : (byte) 0);
        dest.writeString(this.feed_id);
        dest.writeString(this.topic_id);
        dest.writeByte(this.has_recommended ? (byte) 1 : (byte) 0);
        dest.writeString(this.recommend_time);
    }

    /**
     * Leaves every field at its Java default: null strings, zero ints and false booleans.
     */
    public TopicInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. If one line were moved, every later field
     * would be misread; for example, swapping status and create_time would read the int's bytes as
     * a string.
     */
    protected TopicInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.icon_url = in.readString();
        this.status = in.readInt();
        this.create_time = in.readString();
        this.orderby = in.readInt();
        this.tags = in.readString();
        this.starttime = in.readString();
        this.endtime = in.readString();
        this.isshow = in.readByte() != 0;
        this.is_top = in.readInt();
        this.type = in.readInt();
        this.LinkOrRule = in.readString();
        this.DetailLinkUrl = in.readString();
        this.DetailRule = in.readString();
        this.TwoSelectionNum = in.readString();
        this.UserMaxSelectNum = in.readString();
        this.Sponsor = in.readString();
        this.Organizer = in.readString();
        this.QRCodeimg = in.readString();
        this.is_focused = in.readByte() != 0;
        this.feed_id = in.readString();
        this.topic_id = in.readString();
        this.has_recommended = in.readByte() != 0;
        this.recommend_time = in.readString();
    }

    /**
     * Android looks up a public static field with exactly this name to unparcel the type, so it
     * must not be renamed.
     */
    public static final Parcelable.Creator<TopicInfo> CREATOR = new Parcelable.Creator<TopicInfo>() {
        @Override
        public TopicInfo createFromParcel(Parcel source) {
            return new TopicInfo(source);
        }

        @Override
        public TopicInfo[] newArray(int size) {
            return new TopicInfo[size];
        }
    };
}
