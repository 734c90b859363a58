/*
 * Full-screen image pager. setImageList copies the images and the start position, and show() then
 * gives the pager a fresh adapter, jumps to that position and writes the "n/total" counter. Each
 * page is an ImageView loading the item's originImageUrl through the image-loader SDK. Page
 * changes update the counter, and a tap on any page dismisses the dialog.
 */
package com.umeng.comm.ui.imagepicker.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.draw.R;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dialog paging through a list of images, opened at a given position; a tap on an
 * image closes it.
 */
public class ImageBrowser extends Dialog {

    private ViewPager mViewPager;
    private TextView mIndexTextView;
    private final List<ImageItem> mImages = new ArrayList<ImageItem>();
    private int mPosition;
    /** id of the user whose images are shown */
    private String mId;

    public ImageBrowser(Context context) {
        // The platform's black, title-less full-screen theme.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_ui1_image_browser);
        mViewPager = (ViewPager) findViewById(R.id.h_ui1_browser_pager);
        mIndexTextView = (TextView) findViewById(R.id.h_ui1_browser_index);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    public void setId(String id) {
        mId = id;
    }

    /**
     * @param images the images to page through (copied)
     * @param position the image shown first
     */
    public void setImageList(List<ImageItem> images, int position) {
        mImages.clear();
        // The images are copied, so changes the caller makes to its own list do not alter the
        // count the pager relies on.
        mImages.addAll(images);
        mPosition = position;
    }

    @Override
    public void show() {
        // Creates the views on the first call.
        super.show();
        // A new adapter is set on every show, so a list set between two shows is the one paged
        // through.
        mViewPager.setAdapter(new ImagePagerAdapter());
        // false jumps straight to the start page without a scroll animation.
        mViewPager.setCurrentItem(mPosition, false);
        // The counter for the start page is set directly; position 2 of five images shows 3/5.
        showIndex(mPosition);
    }

    private void showIndex(int position) {
        // The index is shown 1-based against the current size of the copied list.
        mIndexTextView.setText((position + 1) + "/" + mImages.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, because instantiateItem returns the ImageView it
            // added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The page is added to the container before it is returned, since the pager only
            // displays views its adapter added.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoaderManager.getInstance().getCurrentSDK().displayImage(
                    mImages.get(position).originImageUrl, imageView,
                    ImgDisplayOption.getCommonDisplayOption());
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem added, so pages the pager drops do not pile up
            // in the container.
            container.removeView((View) object);
        }
    }
}
