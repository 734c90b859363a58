/*
 * Lets a subclass supply pages through getView while reusing removed ones: destroyItem detaches a
 * page and keeps it, and instantiateItem hands the most recently kept page to getView as
 * convertView. Each page view also serves as its own key object for the ViewPager. Because
 * getItemPosition answers POSITION_NONE, notifyDataSetChanged makes the pager destroy and
 * re-create every page through this same recycle list.
 */
package com.cynemex.base.widget.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 像ListView的Adapter一样用getView提供页面的PagerAdapter:移出的页面放入回收列表,
 * 作为convertView交给后面的getView重用
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final List<View> recycledViews = new ArrayList<View>();

    /**
     * @param position    页面位置
     * @param convertView 可重用的旧页面,没有时为null
     * @param container   ViewPager
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = null;
        if (!recycledViews.isEmpty()) {
            // Taking from the end of the list avoids shifting the remaining entries.
            convertView = recycledViews.remove(recycledViews.size() - 1);
        }
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** 数据变化时重建所有页面,使notifyDataSetChanged后页面内容随之更新 */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
