// Stand-in for the community SDK's image bean (one picture in three sizes).
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageItem extends BaseBean implements Parcelable {

    public String thumbnail;
    public String middleImageUrl;
    public String originImageUrl;

    public ImageItem() {
    }

    public ImageItem(String thumbnail, String middleImageUrl, String originImageUrl) {
        this.thumbnail = thumbnail;
        this.middleImageUrl = middleImageUrl;
        this.originImageUrl = originImageUrl;
    }

    protected ImageItem(Parcel in) {
        id = in.readString();
        thumbnail = in.readString();
        middleImageUrl = in.readString();
        originImageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(thumbnail);
        dest.writeString(middleImageUrl);
        dest.writeString(originImageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
