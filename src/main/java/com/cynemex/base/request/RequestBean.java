/*
 * The base type that fastjson fills from each JSON response; the response classes passed to
 * RequestUtil must extend it. After parsing, RequestUtil sets requestTag and routes the bean by
 * its code.
 */
package com.cynemex.base.request;

/**
 * 服务端返回数据的基类,code为0表示成功(见Code);上传接口以status为"1"表示成功
 */
public class RequestBean {
    /**
     * If the JSON has no code key, this keeps the int default of 0.
     */
    private int code;
    private String message;
    private String status;
    /**
     * Filled from a JSON key "result" when one is present; otherwise it stays false.
     */
    private boolean result;
    /** 请求时的标记,由RequestUtil设置 */
    private String requestTag;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }
}
