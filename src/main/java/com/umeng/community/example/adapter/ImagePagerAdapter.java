/*
 * Builds pager pages that each show one network image from an ImgInfo list, on top of
 * RecyclingPagerAdapter so page views are reused. getView reuses or inflates an ImageView and then
 * either asks MyBitmapUtil to load the page's URL at the stored width or shows the placeholder
 * drawable.
 */
package com.umeng.community.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynemex.base.utils.MyBitmapUtil;
import com.cynemex.base.widget.banner.RecyclingPagerAdapter;
import com.cynemex.draw.R;
import com.umeng.community.example.bean.ImgInfo;

import java.util.ArrayList;
import java.util.List;

// 用于载入网络图片
public class ImagePagerAdapter extends RecyclingPagerAdapter {
	private List<ImgInfo> mList = new ArrayList<ImgInfo>();
	private Context context;
	/**
	 * Only the first constructor sets this; with the list constructor it stays 0 when it is passed
	 * to the loader.
	 */
	private int width;
	
	/**
	 * A single holder field is shared by all getView calls and overwritten on each one, so it only
	 * refers to the page bound most recently.
	 */
	ViewHolder holder;

	public ImagePagerAdapter(Context context, int width) {
		this.context = context;
		this.width = width;
	}

	/**
	 * Keeps the caller's list object itself, so a later setData clears and refills that same list.
	 */
	public ImagePagerAdapter(Context context, List<ImgInfo> list) {
		this.context = context;
		mList = list;
	}

	public void setData(List<ImgInfo> list){
		mList.clear();
		mList.addAll(list);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList == null || mList.isEmpty() ? 0 : mList.size();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup container) {
		if (view == null) {
			holder = new ViewHolder();
			// The inflated layout root is itself the ImageView, so the page view and the holder's
			// image are one object.
			holder.imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_image, null);
			view = holder.imageView;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Pages with an empty URL get no load call and show the placeholder instead of a recycled
		// page's image.
		if (!mList.get(position).getUrl().isEmpty()) {
			MyBitmapUtil.getInstance(context).getBitmap(holder.imageView, mList.get(position).getUrl(), R.drawable.icon_pic_big,width);
		} else {
			holder.imageView.setImageResource(R.drawable.icon_pic_big);
		}

		return view;
	}

	private class ViewHolder {
		ImageView imageView;
	}
}
