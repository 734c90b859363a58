// Stand-in for the community SDK's topic bean (a theme feeds are posted under).
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Topic extends BaseBean implements Parcelable {

    public String name = "";
    public String desc = "";
    public String icon = "";
    /** Whether the logged-in user follows this topic. */
    public boolean isFocused;
    public long feedCount;
    public long fansCount;

    public Topic() {
    }

    protected Topic(Parcel in) {
        id = in.readString();
        name = in.readString();
        desc = in.readString();
        icon = in.readString();
        isFocused = in.readInt() == 1;
        feedCount = in.readLong();
        fansCount = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeInt(isFocused ? 1 : 0);
        dest.writeLong(feedCount);
        dest.writeLong(fansCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Topic && id != null && id.equals(((Topic) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
