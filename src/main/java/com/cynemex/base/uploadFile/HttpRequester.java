/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection: the text parameters first,
 * then each file part, then the closing boundary. The full body length is computed before
 * connecting, so the request can stream with a fixed length. The writing loop must therefore
 * produce exactly the bytes that were counted. startUpload runs the upload on a new thread and
 * posts progress and the final result to the main looper. Any failure ends as an empty result
 * string.
 */
package com.cynemex.base.uploadFile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.SPUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 以multipart/form-data提交参数和文件。上传在工作线程进行,进度和结果回到主线程
 */
public class HttpRequester {
    /**
     * The boundary must not appear inside any part's content. It is written as "--" plus this
     * value before each part, with "--" also added after it at the very end.
     */
    private static final String BOUNDARY = "----CynemexFormBoundary7MA4YWxkTrZu0gW";
    private static final String LINE_END = "\r\n";

    /**
     * One shared instance; the context passed to getInstanse is not stored.
     */
    private static HttpRequester instance;

    public interface OnRequestListener {
        /** 上传进度:总字节数,已上传字节数 */
        void onProgressing(int totalLength, int readedLength);

        /** 上传结束:服务端返回的内容,失败时为"" */
        void onFinish(String result);
    }

    private HttpRequester() {
    }

    public static HttpRequester getInstanse(Context context) {
        if (instance == null) {
            synchronized (HttpRequester.class) {
                if (instance == null) {
                    instance = new HttpRequester();
                }
            }
        }
        return instance;
    }

    /**
     * 开始上传
     *
     * @param url    上传地址
     * @param params 非文件参数,可为null
     * @param files  文件,可为null
     */
    public void startUpload(final String url, final Map<String, String> params, final FormFile[] files,
            final OnRequestListener listener) {
        // The handler is bound to the main looper, so listener callbacks run on the UI thread even
        // though the upload runs on a worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // post blocks this worker thread until the upload and the response read are
                // finished.
                final String result = post(url, params, files, handler, listener);
                // onFinish is posted after every progress runnable, and the handler runs them in
                // order, so the listener sees the final progress before the result.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFinish(result);
                        }
                    }
                });
            }
        }).start();
    }

    private String post(String url, Map<String, String> params, FormFile[] files, Handler handler,
            OnRequestListener listener) {
        HttpURLConnection conn = null;
        try {
            // Copying leaves the caller's map unchanged when the token is added.
            Map<String, String> allParams = new HashMap<String, String>();
            if (params != null) {
                allParams.putAll(params);
            }
            String token = SPUtil.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                allParams.put("token", token);
            }

            // 参数部分
            StringBuilder text = new StringBuilder();
            // Each text part is a boundary line, a disposition header, a blank line, the value,
            // and CRLF. For example, name=a becomes "--BOUNDARY\r\nContent-Disposition: form-data;
            // name=\"name\"\r\n\r\na\r\n".
            for (Map.Entry<String, String> entry : allParams.entrySet()) {
                text.append("--").append(BOUNDARY).append(LINE_END);
                text.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
                        .append(LINE_END);
                text.append(LINE_END);
                text.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
            }
            // The length is counted in UTF-8 bytes, not in characters; a common Chinese character
            // takes three bytes.
            byte[] textBytes = text.toString().getBytes("UTF-8");

            // 文件部分的头
            int fileCount = files == null ? 0 : files.length;
            byte[][] fileHeads = new byte[fileCount][];
            long total = textBytes.length;
            for (int i = 0; i < fileCount; i++) {
                FormFile formFile = files[i];
                // Null entries are skipped in both this loop and the write loop, so the counted
                // total and the written bytes still match.
                if (formFile == null) {
                    continue;
                }
                String contentType = formFile.getContentType() == null ? "application/octet-stream"
                        : formFile.getContentType();
                // Only the last path segment is sent as the file name; for example,
                // "dir/photo.jpg" becomes "photo.jpg".
                String head = "--" + BOUNDARY + LINE_END
                        + "Content-Disposition: form-data; name=\"" + formFile.getParameterName()
                        + "\"; filename=\"" + new File(formFile.getFilename()).getName() + "\"" + LINE_END
                        + "Content-Type: " + contentType + LINE_END + LINE_END;
                fileHeads[i] = head.getBytes("UTF-8");
                // Each file part adds its header bytes, its content length, and a 2-byte CRLF. For
                // example, a 120-byte header and a 1000-byte file add 1122.
                total += fileHeads[i].length + fileLength(formFile) + LINE_END.length();
            }
            byte[] endBytes = ("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8");
            total += endBytes.length;

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Fixed-length mode streams the body without buffering all of it, so the bytes written
            // must equal total exactly. The total must also fit in an int for the cast to keep its
            // value.
            conn.setFixedLengthStreamingMode((int) total);

            OutputStream out = conn.getOutputStream();
            int sofar = 0;
            out.write(textBytes);
            sofar += textBytes.length;
            progress(handler, listener, (int) total, sofar);
            // One 32 KiB buffer is reused for the file reads and for reading the response.
            byte[] buffer = new byte[32 * 1024];
            for (int i = 0; i < fileCount; i++) {
                FormFile formFile = files[i];
                if (formFile == null) {
                    continue;
                }
                out.write(fileHeads[i]);
                sofar += fileHeads[i].length;
                // In-memory data is written in a single call and reports progress once.
                if (formFile.getData() != null) {
                    out.write(formFile.getData());
                    sofar += formFile.getData().length;
                    progress(handler, listener, (int) total, sofar);
                } else {
                    InputStream in = new FileInputStream(formFile.getFile());
                    try {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sofar += len;
                            // Each chunk posts its own progress runnable to the main thread.
                            progress(handler, listener, (int) total, sofar);
                        }
                    } finally {
                        in.close();
                    }
                }
                // This CRLF ends the file content before the next boundary; LINE_END is ASCII, so
                // its length() equals its byte count.
                out.write(LINE_END.getBytes("UTF-8"));
                sofar += LINE_END.length();
            }
            out.write(endBytes);
            sofar += endBytes.length;
            out.flush();
            out.close();
            // After the closing boundary, sofar equals total.
            progress(handler, listener, (int) total, sofar);

            int status = conn.getResponseCode();
            // Any status outside 2xx returns "" without reading the response body.
            if (status < 200 || status >= 300) {
                LogUtil.e("HttpRequester --- 上传失败,状态码: " + status);
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            // The response is always decoded as UTF-8, whatever its headers say.
            String result = new String(body.toByteArray(), "UTF-8");
            LogUtil.d("HttpRequester --- " + url + " " + result);
            return result;
        } catch (Exception e) {
            LogUtil.e("HttpRequester --- 上传出错: " + e);
            return "";
        } finally {
            if (conn != null) {
                // Runs on every path, so the connection is always released.
                conn.disconnect();
            }
        }
    }

    /**
     * data takes precedence over file, just as in the write loop, so the counted length and the
     * written bytes agree.
     */
    private long fileLength(FormFile formFile) {
        if (formFile.getData() != null) {
            return formFile.getData().length;
        }
        return formFile.getFile().length();
    }

    /**
     * Does nothing without a listener. The values are copied into final parameters, so each
     * runnable reports the count from the moment it was posted.
     */
    private void progress(Handler handler, final OnRequestListener listener, final int total, final int sofar) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgressing(total, sofar);
            }
        });
    }
}
