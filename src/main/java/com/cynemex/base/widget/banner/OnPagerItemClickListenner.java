/*
 * Callback for a tap on a banner page, given the page index.
 */
package com.cynemex.base.widget.banner;

/**
 * 轮播图某一页被点击
 */
public interface OnPagerItemClickListenner {
    void onPageItemClick(int pagerItem);
}
