// Stand-in for the gallery picker: there is no picking screen; it takes the images already picked (setSelected)
// and then the newest image files of the device's Pictures folder, up to the allowed number, and hands their
// paths to the callback on the main thread. Camera and preview options have no effect here.
package cn.finalteam.galleryfinal;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, 1, config.getSelectedList(), callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config.getMaxSize(), config.getSelectedList(), callback);
    }

    private static void open(final int requestCode, int max, List<String> selected,
                             final OnHanlderResultCallback callback) {
        final List<PhotoInfo> result = new ArrayList<PhotoInfo>();
        List<String> paths = new ArrayList<String>();
        for (String path : selected) {
            if (result.size() < max && path != null && new File(path).isFile() && !paths.contains(path)) {
                paths.add(path);
                result.add(new PhotoInfo(path));
            }
        }
        for (File file : devicePictures()) {
            if (result.size() >= max) {
                break;
            }
            String path = file.getAbsolutePath();
            if (!paths.contains(path)) {
                paths.add(path);
                result.add(new PhotoInfo(path));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (result.isEmpty()) {
                    callback.onHanlderFailure(requestCode, "没有可选的图片");
                } else {
                    callback.onHanlderSuccess(requestCode, result);
                }
            }
        });
    }

    /** The image files under the Pictures folder, newest first. */
    private static List<File> devicePictures() {
        List<File> files = new ArrayList<File>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long d = b.lastModified() - a.lastModified();
                return d > 0 ? 1 : d < 0 ? -1 : a.getName().compareTo(b.getName());
            }
        });
        return files;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (isImage(child.getName())) {
                out.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase(Locale.US);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif")
                || n.endsWith(".webp") || n.endsWith(".bmp");
    }
}
