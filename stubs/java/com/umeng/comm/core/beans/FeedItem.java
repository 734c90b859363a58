// Stand-in for the community SDK's feed bean (one post: text, pictures, topics, likes, comments).
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeedItem extends BaseBean implements Parcelable {

    public String text = "";
    public CommUser creator = new CommUser();
    public List<ImageItem> imageUrls = new ArrayList<ImageItem>();
    public List<Topic> topics = new ArrayList<Topic>();
    public int likeCount;
    public int commentCount;
    /** Whether the logged-in user liked this feed. */
    public boolean isLiked;
    /** Whether the logged-in user keeps this feed among the favourites. */
    public boolean isCollected;
    /** Time of posting, "yyyy-MM-dd HH:mm:ss". */
    public String publishTime = "";

    public FeedItem() {
    }

    protected FeedItem(Parcel in) {
        id = in.readString();
        text = in.readString();
        creator = in.readParcelable(CommUser.class.getClassLoader());
        imageUrls = in.createTypedArrayList(ImageItem.CREATOR);
        topics = in.createTypedArrayList(Topic.CREATOR);
        likeCount = in.readInt();
        commentCount = in.readInt();
        isLiked = in.readInt() == 1;
        isCollected = in.readInt() == 1;
        publishTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeParcelable(creator, flags);
        dest.writeTypedList(imageUrls);
        dest.writeTypedList(topics);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeInt(isLiked ? 1 : 0);
        dest.writeInt(isCollected ? 1 : 0);
        dest.writeString(publishTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FeedItem && id != null && id.equals(((FeedItem) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel in) {
            return new FeedItem(in);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };
}
