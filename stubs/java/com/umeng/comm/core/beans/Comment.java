// Stand-in for the community SDK's comment bean (a comment on a feed).
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment extends BaseBean implements Parcelable {

    public String feedId = "";
    public String text = "";
    public CommUser creator = new CommUser();
    /** Time of writing, "yyyy-MM-dd HH:mm:ss". */
    public String createTime = "";

    public Comment() {
    }

    protected Comment(Parcel in) {
        id = in.readString();
        feedId = in.readString();
        text = in.readString();
        creator = in.readParcelable(CommUser.class.getClassLoader());
        createTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(feedId);
        dest.writeString(text);
        dest.writeParcelable(creator, flags);
        dest.writeString(createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
