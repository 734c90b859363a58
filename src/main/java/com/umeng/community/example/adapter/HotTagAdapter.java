/*
 * Shows hot search keywords as text cells and reports a tapped keyword back to a SearchFragment.
 * setData replaces the whole list and triggers a redraw. getView inflates or recycles a cell,
 * writes the keyword into its TextView and attaches a fresh click listener. setmFragment must be
 * called before any cell is tapped, because the click handler calls the stored fragment directly.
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
import com.umeng.community.example.bean.HotTagInfo;

import java.util.ArrayList;
import java.util.List;

public class HotTagAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater = null;
	private List<HotTagInfo> mList = new ArrayList<HotTagInfo>();
	private Context mContext;
	private SearchFragment mFragment;
	
	public HotTagAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Clears the list and then copies into it, so the adapter keeps its own list, and later
	 * changes to the caller's list stay hidden until setData runs again.
	 */
	public void setData(List<HotTagInfo> list) {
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
		// A null convertView means there is no recycled cell to reuse; the holder that caches the
		// TextView is stored as the view's tag, so reused cells skip findViewById.
		if (convertView == null) {
			taskHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.tag_gv_adapter, null);
			findView(taskHolder, convertView);
			convertView.setTag(taskHolder);
		} else {
			taskHolder = (ViewHolder) convertView.getTag();
		}
		setViewDisplay(taskHolder, position, mList.get(position));
		// Binding again on every call replaces the listener that a recycled cell had for its
		// previous position.
		setListener(taskHolder, position);
		
		return convertView;
	}
	
	private void setListener(ViewHolder holder,final int position) {
		holder.tagName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The item is looked up when the tap happens, not when the cell was bound, so it
				// reads whatever list setData last installed.
				mFragment.onHotSelecte(mList.get(position).getKeyWord());
			}
		});
	}
	
	private void findView(ViewHolder holder ,View view){
		holder.tagName = (TextView) view.findViewById(R.id.tagName);
	}
	
	private void setViewDisplay(ViewHolder holder ,int position,HotTagInfo item){
		holder.tagName.setText(item.getKeyWord());
	}
	
	class ViewHolder {
		TextView tagName;
	}
}
