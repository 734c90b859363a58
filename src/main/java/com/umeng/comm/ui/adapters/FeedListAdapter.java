/*
 * Turns FeedItems into list rows. setData and remove change the adapter's own mList and notify the
 * view, while getDataSource hands out that same list. getView binds a recycled row: the creator,
 * text, up to three thumbnails, topics joined as #name#, the like and comment counts, and a delete
 * button shown only when a delete listener is set. Every field is reset on each bind so recycled
 * rows never keep an earlier feed's data; pictures go through showImage.
 */
package com.umeng.comm.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.utils.MyBitmapUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of feeds: author, time, text, the first three pictures, topics, like and comment counts.
 * With a delete listener set, each row also shows a delete button.
 */
public class FeedListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<FeedItem> mList = new ArrayList<FeedItem>();
    /**
     * Null means rows show no delete button.
     */
    private OnFeedDeleteListener mDeleteListener;

    public interface OnFeedDeleteListener {
        void onDeleteClick(FeedItem item);
    }

    public FeedListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Rows already on screen pick up the change the next time they are bound.
     */
    public void setOnFeedDeleteListener(OnFeedDeleteListener listener) {
        mDeleteListener = listener;
    }

    /**
     * Entries are copied into the adapter's own list.
     */
    public void setData(List<FeedItem> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void remove(FeedItem item) {
        // Removes by equals; if the item is absent nothing is removed but the view is still
        // notified.
        mList.remove(item);
        notifyDataSetChanged();
    }

    /**
     * The returned list is the adapter's live list; changes to it show only after
     * notifyDataSetChanged.
     */
    public List<FeedItem> getDataSource() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FeedItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not a feed id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.h_ui2_feed_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.feed_item_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.feed_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.feed_item_time);
            holder.delete = (TextView) convertView.findViewById(R.id.feed_item_delete);
            holder.text = (TextView) convertView.findViewById(R.id.feed_item_text);
            holder.images = convertView.findViewById(R.id.feed_item_images);
            // Exactly three cells, so pictures past the third are never shown.
            holder.imgs = new ImageView[]{
                    (ImageView) convertView.findViewById(R.id.feed_item_img1),
                    (ImageView) convertView.findViewById(R.id.feed_item_img2),
                    (ImageView) convertView.findViewById(R.id.feed_item_img3)};
            holder.topics = (TextView) convertView.findViewById(R.id.feed_item_topics);
            holder.counts = (TextView) convertView.findViewById(R.id.feed_item_counts);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the delete click handler below captures this row's feed.
        final FeedItem item = mList.get(position);

        // A missing creator clears both name and avatar so a recycled row keeps no earlier author.
        if (item.creator != null) {
            holder.name.setText(item.creator.name);
            showImage(holder.avatar, item.creator.iconUrl);
        } else {
            holder.name.setText("");
            holder.avatar.setImageDrawable(null);
        }
        holder.time.setText(item.publishTime);
        holder.text.setText(item.text);
        // Null or empty text hides the text view.
        holder.text.setVisibility(TextUtils.isEmpty(item.text) ? View.GONE : View.VISIBLE);

        // Example: five pictures show the first three; one picture shows cell one and leaves cells
        // two and three invisible.
        int imageCount = item.imageUrls == null ? 0 : item.imageUrls.size();
        holder.images.setVisibility(imageCount == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < holder.imgs.length; i++) {
            if (i < imageCount) {
                ImageItem image = item.imageUrls.get(i);
                holder.imgs[i].setVisibility(View.VISIBLE);
                showImage(holder.imgs[i], image.thumbnail);
            } else {
                // Keeps the row's cells evenly sized when there are fewer than three pictures.
                holder.imgs[i].setVisibility(View.INVISIBLE);
                // The drawable is cleared as well, so a recycled cell does not keep a previous
                // feed's picture.
                holder.imgs[i].setImageDrawable(null);
            }
        }

        StringBuilder topics = new StringBuilder();
        if (item.topics != null) {
            for (Topic topic : item.topics) {
                // Example: topics A and B build "#A# #B# ", trimmed to "#A# #B#".
                topics.append('#').append(topic.name).append("# ");
            }
        }
        holder.topics.setText(topics.toString().trim());
        // Checks the untrimmed builder, whose length is zero only when there are no topics.
        holder.topics.setVisibility(topics.length() == 0 ? View.GONE : View.VISIBLE);

        holder.counts.setText("赞 " + item.likeCount + "    评论 " + item.commentCount);

        // Checked on every bind; the handler passes the item captured for this row.
        if (mDeleteListener != null) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDeleteListener.onDeleteClick(item);
                }
            });
        } else {
            holder.delete.setVisibility(View.GONE);
            // The handler is cleared so a recycled row can no longer delete the feed it showed
            // before.
            holder.delete.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * The server's no-image placeholder path and empty URLs leave the view blank.
     */
    private void showImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url) || "../resources/imgs/noimg.png".equals(url)) {
            view.setImageDrawable(null);
            return;
        }
        // Loading is handed to the MyBitmapUtil instance for the adapter's context.
        MyBitmapUtil.getInstance(mContext).setBitmap(view, url);
    }

    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView delete;
        TextView text;
        View images;
        ImageView[] imgs;
        TextView topics;
        TextView counts;
    }
}
