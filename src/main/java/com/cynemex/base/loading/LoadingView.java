/*
 * Animates three child items by marking exactly one as selected and moving that mark every 400 ms.
 * The constructor inflates the item layout, collects the three items and selects the first one.
 * startLoading starts a handler loop that reschedules itself. stopLoading clears startTime to end
 * the loop, drops any pending tick, and moves the selection back to the first item. startTime
 * doubles as the running flag: it is non-zero only while animating.
 */
package com.cynemex.base.loading;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cynemex.base.utils.LogUtil;
import com.cynemex.draw.R;

import java.util.ArrayList;
import java.util.List;

public class LoadingView extends LinearLayout {
    private Activity mContext;
    private int index;
    private long startTime;
    private Handler handler = new Handler();
    private List<View> viewList = new ArrayList<>();

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating this view with a context that is not an Activity throws here. setDisplay needs
        // runOnUiThread.
        mContext = (Activity) context;
        initView();
    }

    /**
     * 初始化信息，viewList只存放三个子View
     */
    private void initView() {
        //加载布局
        View layout = LayoutInflater.from(mContext).inflate(R.layout.base_lay_loading_view, null);

        //初始化
        viewList.clear();

        int[] resId = new int[]{R.id.loadingItem1, R.id.loadingItem2, R.id.loadingItem3};
        for (int i = 0; i < resId.length; i++) {
            View item = layout.findViewById(resId[i]);
            viewList.add(item);
        }

        setDisplay();
        addView(layout);
    }

    /**
     * 控制显示
     */
    private void setDisplay() {
        if (viewList.size() != 3) {
            LogUtil.w("LoadingView --- viewList.size()必须为3");
            return;
        } else if (index >= 3) {
            LogUtil.e("LoadingView --- index必须小于3");
            return;
        } else {
            // The selection is applied on the UI thread, so the selected state of all three items
            // changes together.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < viewList.size(); i++) {
                        View item = viewList.get(i);
                        if (i == index) {
                            item.setSelected(true);
                        } else {
                            item.setSelected(false);
                        }
                    }
                }
            });
        }
    }

    public void startLoading() {
        // A second start while the loop is already running is ignored, so only one loop ever
        // ticks.
        if (startTime != 0)
            return;

        startTime = System.currentTimeMillis();
        autoRepeat();
    }

    /**
     * 循环
     */
    private void autoRepeat() {
        // Each tick schedules the next one. stopLoading removes the pending tick, so a quick
        // restart does not leave the old loop running beside the new one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A tick that was already running when stopLoading ran ends here without
                // scheduling another one.
                if (startTime == 0)
                    return;

                index += 1;
                // The index wraps around: 0 goes to 1, then 2, then 3 % 3 = 0.
                index = index % 3;
                setDisplay();
                autoRepeat();
            }
        }, 400);
    }

    public void stopLoading() {
        startTime = 0;
        // Removes every pending tick. This handler is used only by this view.
        handler.removeCallbacksAndMessages(null);
        // After a restart, the first item is selected, and the first tick moves the selection to
        // the second item 400 ms later.
        index = 0;
        setDisplay();
    }

}
