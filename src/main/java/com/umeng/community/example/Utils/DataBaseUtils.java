/*
 * Keeps the search history as HistoryInfo rows through LitePal's DataSupport. One shared instance
 * lists, adds and deletes the entries.
 */
package com.umeng.community.example.Utils;

import android.content.Context;

import com.umeng.community.example.bean.HistoryInfo;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DataBaseUtils {
    private static DataBaseUtils instance;
    private static Context mContext;

    private DataBaseUtils() {

    }

    public static DataBaseUtils getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            synchronized (DataBaseUtils.class) {
                if (instance == null) {
                    instance = new DataBaseUtils();
                }
            }
        }
        return instance;
    }

    //拿到所有的 ”搜索历史记录“
    public List<HistoryInfo> getAllHistoryInfos() {
        // Returns at most the 9 newest entries by inputTime, newest first. Older rows stay in the
        // table.
        List<HistoryInfo> historyInfos = DataSupport.order("inputTime desc").limit(9).find(HistoryInfo.class);
        return historyInfos;
    }

    //插入一个历史记录
    public void addHistoryInfo(HistoryInfo historyInfo) {
        // A record that is already stored is deleted first, so saving it again does not leave the
        // old row beside the new one.
        if (historyInfo.isSaved()) {
            historyInfo.delete();
        }
        historyInfo.save();
    }

    //删除一个记录
    public void delHistoryInfo(HistoryInfo historyInfo) {
        historyInfo.delete();
    }

    //删除所有的记录
    public void delAllHistoryInfo() {
        DataSupport.deleteAll(HistoryInfo.class);
    }
}
