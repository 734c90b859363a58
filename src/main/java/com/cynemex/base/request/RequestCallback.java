package com.cynemex.base.request;

/**
 * 服务端请求的回调
 */
public interface RequestCallback {

    /** 请求成功(code为0) */
    void requestSuccess(RequestBean baseBean, Config config);

    /** 请求失败;网络或解析出错时baseBean为null */
    void requestFail(RequestBean baseBean, Config config);

    /** token不存在或登录已过期 */
    void requestTokenInvalid(String requestTag, Config config);
}
