/*
 * Turns a list of comments into rows. setData copies the given list into mList and notifies the
 * view, and getView fills each row from mList, reusing recycled rows through a ViewHolder kept in
 * the view's tag.
 */
package com.umeng.comm.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynemex.draw.R;
import com.umeng.comm.core.beans.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a feed's comments: author name, time and text.
 */
public class CommentListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Owned by the adapter, so later changes to a caller's list show only after another setData.
     */
    private List<Comment> mList = new ArrayList<Comment>();

    public CommentListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<Comment> list) {
        mList.clear();
        // A null list leaves the adapter empty.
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
    public Comment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not the comment's id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the views only for a new row; recycled rows reuse the tagged
        // holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.h_ui2_comment_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.comment_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.comment_item_time);
            holder.text = (TextView) convertView.findViewById(R.id.comment_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comment comment = mList.get(position);
        // A comment without a creator shows a blank name.
        holder.name.setText(comment.creator == null ? "" : comment.creator.name);
        holder.time.setText(comment.createTime);
        holder.text.setText(comment.text);
        return convertView;
    }

    /**
     * Caches the row's three views so binding skips findViewById.
     */
    static class ViewHolder {
        TextView name;
        TextView time;
        TextView text;
    }
}
