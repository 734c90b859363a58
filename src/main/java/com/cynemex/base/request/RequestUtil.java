/*
 * Sends one request through a Volley queue, adds the stored token to the parameters, and parses
 * the response text into the given bean class with fastjson. The parsed code decides which
 * callback runs: success, invalid token, or failure. Network errors and text that cannot be parsed
 * also end in failure, with a null bean. The request carries requestTag as its Volley tag, so
 * queued requests can be cancelled by tag, and the tag is also set on the parsed bean.
 */
package com.cynemex.base.request;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.SPUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务端请求:Volley发送,fastjson解析为beanClass,按code分发到RequestCallback
 */
public class RequestUtil {

    /**
     * Uses a new Config with its default options.
     */
    public static void requestData(RequestQueue queue, String requestTag, String url, RM method,
            Class<? extends RequestBean> beanClass, HashMap<String, String> params, RequestCallback callback) {
        requestData(queue, requestTag, url, method, beanClass, params, callback, new Config());
    }

    public static void requestData(RequestQueue queue, final String requestTag, String url, RM method,
            final Class<? extends RequestBean> beanClass, HashMap<String, String> params,
            final RequestCallback callback, final Config config) {
        // Copying into a new map leaves the caller's params unchanged when the token is added.
        final Map<String, String> allParams = new HashMap<String, String>();
        if (params != null) {
            allParams.putAll(params);
        }
        // 已登录时带上token
        String token = SPUtil.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            // The stored token replaces any "token" entry the caller passed in.
            allParams.put("token", token);
        }

        int volleyMethod = Request.Method.POST;
        if (method == RM.GET) {
            volleyMethod = Request.Method.GET;
            // For example, a URL ".../list" with page=1 becomes ".../list?page=1";
            // appendQueryParameter encodes each key and value and keeps any query the URL already
            // has.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : allParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        LogUtil.d("RequestUtil --- " + requestTag + " " + url);

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("RequestUtil --- " + requestTag + " " + response);
                RequestBean bean = null;
                try {
                    bean = JSON.parseObject(response, beanClass);
                } catch (Exception e) {
                    LogUtil.e("RequestUtil --- 解析出错: " + e.getMessage());
                }
                // The bean is null when fastjson throws or returns null, for example on empty
                // text. requestFail must therefore accept a null bean.
                if (bean == null) {
                    callback.requestFail(null, config);
                    return;
                }
                bean.setRequestTag(requestTag);
                int code = bean.getCode();
                if (code == Code.SUCCESS) {
                    callback.requestSuccess(bean, config);
                } else if (code == Code.TOKEN_NO_EXIST || code == Code.NO_LOGIN_OR_LOGIN_TIME_OUT) {
                    callback.requestTokenInvalid(requestTag, config);
                } else {
                    callback.requestFail(bean, config);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("RequestUtil --- " + requestTag + " 请求出错: " + error);
                callback.requestFail(null, config);
            }
        };

        // Only POST sends the parameters as a body; GET passes null because the parameters are
        // already in the URL.
        Request<String> request = new TextRequest(volleyMethod, url, method == RM.POST ? allParams : null,
                listener, errorListener);
        request.setTag(requestTag);
        // Caching is off, so every call goes to the server.
        request.setShouldCache(false);
        queue.add(request);
    }

    /** 以UTF-8(或响应头声明的编码)读取响应文本的请求,POST时以表单提交参数 */
    private static class TextRequest extends Request<String> {
        /**
         * Null for GET requests, which means Volley sends no body.
         */
        private final Map<String, String> params;
        private final Response.Listener<String> listener;

        TextRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener,
                Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = params;
            this.listener = listener;
        }

        @Override
        protected Map<String, String> getParams() {
            // For POST, Volley encodes this map as a URL-encoded form body.
            return params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String text;
            try {
                // Uses the charset named in the Content-Type header and falls back to UTF-8 when
                // the header names none. For example, "text/html; charset=GBK" is decoded as GBK.
                text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Used when the header names a charset the platform does not support; the text is
                // then decoded with the platform default charset.
                text = new String(response.data);
            }
            // The cache headers are parsed here, but this request is never cached because
            // requestData turns caching off.
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            // Volley calls this on its delivery thread, which is the main thread for a standard
            // queue, so the callbacks can touch views.
            listener.onResponse(response);
        }
    }
}
