/*
 * Binds NewInfo items into rows of the newinfo_adapter layout through the hooks of the MyAdapter
 * base class. findViewHolder caches the row's views, setViewDisplay fills in the banner image,
 * name and description, and setClickListener opens a detail screen. Each bound banner image is
 * resized to the full screen width and half that height. A tap on a row starts NewInfoDetailAty
 * and hands it the whole item as a Serializable extra under "newInfo".
 */
package com.umeng.community.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.base.MyAdapter;
import com.cynemex.base.utils.MyBitmapUtil;
import com.cynemex.base.utils.ScreenUtils;
import com.cynemex.draw.R;
import com.umeng.community.example.NewInfoDetailAty;
import com.umeng.community.example.bean.NewInfo;

import java.util.List;

public class NewInfoAdapter extends MyAdapter<NewInfo, NewInfoAdapter.UserInfoViewHolder> {
	
	public NewInfoAdapter(Context context) {
		super(context);
	}

	/**
	 * Passes the list straight through to MyAdapter.setData.
	 */
	@Override
	public void setData(List<NewInfo> datas) {
		super.setData(datas);
	}

	@Override
	protected UserInfoViewHolder findViewHolder(View convertView) {
		UserInfoViewHolder holder = new UserInfoViewHolder();
		holder.newImg = (ImageView) convertView.findViewById(R.id.newImg);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.description = (TextView) convertView.findViewById(R.id.description);
		
		// Kept as a plain View because it only serves as the click target for the whole row.
		holder.item_layout = convertView.findViewById(R.id.item_layout);
		return holder;
	}

	@Override
	protected void setViewDisplay(int position, NewInfo item, UserInfoViewHolder holder) {
		MyBitmapUtil.getInstance(mContext).setBitmap(holder.newImg, item.getBannerImg());
		// Runs on every bind, so recycled rows get the banner height too.
		setBannerHeight(holder.newImg);
		
		holder.name.setText(item.getName());
		holder.description.setText(item.getDescription());
	}

	@Override
	protected void setClickListener(int position, final NewInfo item, UserInfoViewHolder holder) {
		holder.item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// item is final and captured on each bind, so a tap opens the item this row showed
				// when it was last bound.
				Intent mIntent = new Intent(mContext,NewInfoDetailAty.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("newInfo", item);
				mIntent.putExtras(mBundle);
				mContext.startActivity(mIntent);
			}
		});
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.newinfo_adapter;
	}
	
	/**
	 * 设置轮播高度
	 * 
	 */
	private int setBannerHeight(View layout){
		//换算设置轮播图片高度 - 按宽度高度 ： 宽度1:2 比例
		int width = ScreenUtils.getScreenWitdh(mContext);
		// Uses integer division: a screen 1080 pixels wide gives 540, and 1081 also gives 540.
		int height = width / 2;
		
        // These LinearLayout params replace whatever layout params the image view had before.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		layout.setLayoutParams(params);	
		return height;
	}

	public class UserInfoViewHolder extends ViewHolder  {
		ImageView newImg;
		TextView name;
		TextView description;
		
		View item_layout;
	}
}
