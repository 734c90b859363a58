/*
 * Feeds a list of topics into rows, each showing the topic's icon, its name wrapped in '#', its
 * description and its feed count. setData replaces the adapter's own copy of the list and redraws
 * the rows. getView inflates a row only when no recycled one is offered, and caches the row's four
 * child views in a ViewHolder kept as the row's tag.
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
import com.umeng.comm.core.beans.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of topics: icon, name, description, and how many feeds it holds.
 */
public class TopicListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter's own list: setData copies the entries into it rather than keeping the caller's
     * list, so later changes to that list show only after setData is called again.
     */
    private List<Topic> mList = new ArrayList<Topic>();

    public TopicListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<Topic> list) {
        // Cleared first, so a null argument leaves the adapter with zero rows instead of keeping
        // the old ones.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Topic getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.h_ui2_topic_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.topic_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.topic_item_name);
            holder.desc = (TextView) convertView.findViewById(R.id.topic_item_desc);
            holder.counts = (TextView) convertView.findViewById(R.id.topic_item_counts);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was stored in its tag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        Topic topic = mList.get(position);
        // A topic named 猫 shows as #猫#, and a feedCount of 12 shows as 12条动态.
        holder.name.setText("#" + topic.name + "#");
        holder.desc.setText(topic.desc);
        holder.counts.setText(topic.feedCount + "条动态");
        if (TextUtils.isEmpty(topic.icon)) {
            // Cleared so that a recycled row doesn't keep the image of the topic it showed before.
            holder.icon.setImageDrawable(null);
        } else {
            MyBitmapUtil.getInstance(mContext).setBitmap(holder.icon, topic.icon);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView desc;
        TextView counts;
    }
}
