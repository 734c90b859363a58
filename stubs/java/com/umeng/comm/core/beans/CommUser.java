// Stand-in for the community SDK's user bean (a member of the community service).
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CommUser extends BaseBean implements Parcelable {

    public enum Gender {
        MALE, FEMALE
    }

    public enum Permisson {
        NORMAL, ADMIN, SUPPER_ADMIN
    }

    public String name = "";
    public String iconUrl = "";
    public Source source = Source.OTHER;
    /** The user's id on the platform the user signed in with. */
    public String sourceUid = "";
    public Gender gender;
    public int score;
    public int age;
    public String token = "";
    public String customField = "";
    public Permisson permisson = Permisson.NORMAL;
    /** Whether the logged-in user follows this user. */
    public boolean isFollowed;
    /** Whether this user follows the logged-in user. */
    public boolean isFollowingMe;
    public int feedCount;

    public CommUser() {
    }

    public CommUser(String id) {
        this.id = id;
    }

    protected CommUser(Parcel in) {
        id = in.readString();
        name = in.readString();
        iconUrl = in.readString();
        source = Source.valueOf(in.readString());
        sourceUid = in.readString();
        String g = in.readString();
        gender = g == null ? null : Gender.valueOf(g);
        score = in.readInt();
        age = in.readInt();
        token = in.readString();
        customField = in.readString();
        permisson = Permisson.valueOf(in.readString());
        isFollowed = in.readInt() == 1;
        isFollowingMe = in.readInt() == 1;
        feedCount = in.readInt();
    }

    /**
     * A copy with the same field values.
     */
    public CommUser copy() {
        CommUser user = new CommUser(id);
        user.name = name;
        user.iconUrl = iconUrl;
        user.source = source;
        user.sourceUid = sourceUid;
        user.gender = gender;
        user.score = score;
        user.age = age;
        user.token = token;
        user.customField = customField;
        user.permisson = permisson;
        user.isFollowed = isFollowed;
        user.isFollowingMe = isFollowingMe;
        user.feedCount = feedCount;
        return user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString((source == null ? Source.OTHER : source).name());
        dest.writeString(sourceUid);
        dest.writeString(gender == null ? null : gender.name());
        dest.writeInt(score);
        dest.writeInt(age);
        dest.writeString(token);
        dest.writeString(customField);
        dest.writeString((permisson == null ? Permisson.NORMAL : permisson).name());
        dest.writeInt(isFollowed ? 1 : 0);
        dest.writeInt(isFollowingMe ? 1 : 0);
        dest.writeInt(feedCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CommUser && id != null && id.equals(((CommUser) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "CommUser{id=" + id + ", name=" + name + ", source=" + source + "}";
    }

    public static final Creator<CommUser> CREATOR = new Creator<CommUser>() {
        @Override
        public CommUser createFromParcel(Parcel in) {
            return new CommUser(in);
        }

        @Override
        public CommUser[] newArray(int size) {
            return new CommUser[size];
        }
    };
}
