/*
 * Adds up file sizes under the app's internal cache directory and, when external storage is
 * mounted, the external cache directory, and can delete what those directories contain. Both
 * operations walk the directory trees recursively. The cache directories themselves are kept; only
 * their contents are removed.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小的统计与清除(内部缓存目录和外部缓存目录)
 */
public class SettingManager {

    /** 缓存总大小,如"0K"、"12.5K"、"3.2M" */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The external cache is counted only when storage is mounted; getFolderSize returns 0
            // for a null directory in any case.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /** 清除内部和外部缓存目录里的内容 */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * A plain file returns its length, and a directory returns the recursive sum of its children.
     * When listFiles gives null, for example for an unreadable directory, that directory counts as
     * 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory is emptied first, because File.delete fails on a directory that still
            // has contents.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String getFormatSize(long size) {
        if (size == 0) {
            return "0K";
        }
        // For example, 1536 bytes gives 1.5 and "1.5K", while 5242880 bytes gives 5120K, which is
        // not below 1024, and so "5.0M".
        double kiloByte = size / 1024.0;
        if (kiloByte < 1024) {
            // Locale.US keeps '.' as the decimal separator in every device language.
            return String.format(Locale.US, "%.1fK", kiloByte);
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return String.format(Locale.US, "%.1fM", megaByte);
        }
        return String.format(Locale.US, "%.1fG", megaByte / 1024);
    }
}
