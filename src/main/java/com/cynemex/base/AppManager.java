/*
 * Keeps every activity passed to addActivity in one static stack, so that finishAllActivity can
 * close all of them at once. The manager is a lazily created singleton, but the stack is static
 * and shared no matter which instance is used.
 */
package com.cynemex.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理,用于一次关闭应用的全部页面
 */
public class AppManager {
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /** 添加Activity到栈 */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 结束栈中所有Activity */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing after the loop drops the references to the finished activities, so later
        // additions start from an empty stack.
        activityStack.clear();
    }
}
