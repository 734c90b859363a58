/*
 * Shows saved search history entries as text cells and hands the tapped entry's text back to a
 * SearchFragment. Works like HotTagAdapter but for HistoryInfo: setData replaces the list and
 * redraws, and getView inflates or recycles a cell, writes the entry's inputInfo into its TextView
 * and attaches a click listener. setmFragment must be called before any tap, because the handler
 * calls the stored fragment directly.
 */
package com.umeng.community.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynemex.draw.R;
import com.umeng.comm.ui.fragments.SearchFragment;
import com.umeng.community.example.bean.HistoryInfo;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<HistoryInfo> mList = new ArrayList<HistoryInfo>();
	private Context mContext;
	private SearchFragment mFragment;

	public TagAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Clears the list and then copies into it, so later changes to the caller's list stay hidden
	 * until setData runs again; a null list throws from addAll after the old entries are already
	 * gone.
	 */
	public void setData(List<HistoryInfo> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setmFragment(SearchFragment f) {
		mFragment = f;
	}

	@Override
	public int getCount() {
		return mList == null || mList.isEmpty() ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder taskHolder = null;
		if (convertView == null) {
			taskHolder = new ViewHolder();
			// Uses the same cell layout as HotTagAdapter, so history cells and hot tag cells look
			// alike.
			convertView = mInflater.inflate(R.layout.tag_gv_adapter, null);
			findView(taskHolder, convertView);
			convertView.setTag(taskHolder);
		} else {
			taskHolder = (ViewHolder) convertView.getTag();
		}
		setViewDisplay(taskHolder, position, mList.get(position));
		setListener(taskHolder, position);

		return convertView;
	}

	private void setListener(ViewHolder holder, final int position) {
		holder.tagName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the entry at tap time, so it follows whatever list setData last installed.
				mFragment.onSelecte(mList.get(position).getInputInfo());
			}
		});
	}

	private void findView(ViewHolder holder, View view) {
		holder.tagName = (TextView) view.findViewById(R.id.tagName);
	}

	private void setViewDisplay(ViewHolder holder, int position, HistoryInfo item) {
		holder.tagName.setText(item.getInputInfo());
	}

	class ViewHolder {
		TextView tagName;
	}
}
