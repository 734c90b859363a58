/*
 * Writes the bitmap as a PNG into the directory named by the java.io.tmpdir property, creating the
 * directory if absent, and returns the file's absolute path; an existing file with that name is
 * overwritten.
 */
package com.cynemex.base.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class ZoomBitmap {

    /**
     * 把图片以PNG保存到应用的临时目录(java.io.tmpdir,即应用的缓存目录)
     *
     * @return 保存后的文件路径
     */
    public static String bitmap2FilePath2(Bitmap bitmap, String name) throws IOException {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // Closing in finally releases the stream even when compress or flush throws; the
            // IOException still reaches the caller.
            out.close();
        }
        return file.getAbsolutePath();
    }
}
