/*
 * Feeds a grid with square thumbnail cells built from a list of ImageItem. Callers grow the list
 * with addData, and getDataSource hands back the same list object, so a caller that clears it
 * empties the grid once the adapter is told the data changed. getView reuses a recycled cell when
 * there is one, otherwise builds a center-cropped SquareImageView, and then has the current
 * image-loader SDK load that position's thumbnail into it.
 */
package com.umeng.comm.ui.imagepicker.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;
import com.umeng.comm.ui.imagepicker.widgets.SquareImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter showing the thumbnails of a list of feed images as square cells.
 */
public class FeedImageAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Created once and never reassigned, so the reference returned by getDataSource stays the list
     * the grid reads for the adapter's whole life.
     */
    protected List<ImageItem> mData = new ArrayList<ImageItem>();

    public FeedImageAdapter(Context context) {
        mContext = context;
    }

    /**
     * @return the live list of images this adapter shows
     */
    public List<ImageItem> getDataSource() {
        // The list is returned as is, not copied; edits made through it reach the grid only on the
        // next notifyDataSetChanged.
        return mData;
    }

    /**
     * Appends the images and refreshes the grid.
     */
    public void addData(List<ImageItem> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order and shift when items are
        // inserted before them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is one this adapter built earlier, which is why the cast to
        // ImageView holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new SquareImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Runs on every call, reused cells included, so a recycled cell gets the thumbnail of its
        // new position.
        ImageLoaderManager.getInstance().getCurrentSDK().displayImage(getItem(position).thumbnail,
                imageView, ImgDisplayOption.getCommonDisplayOption());
        return imageView;
    }
}
