/*
 * Shared string constants, probably used as keys or tags; interface fields are implicitly public,
 * static and final, so any class can read them.
 */
package com.cynemex.base;

/**
 * 变量池
 */
public interface IConstants {

    static final String CANCELORDER = "CANCELORDER";
    static final String COMFIRM = "COMFIRM"; // 确认订单
    static final String LOGIN = "LOGIN";
    /**
     * The value is TYPEINFOINFO, not the field name, so code must refer to the constant.
     */
    static final String TYPEINFO = "TYPEINFOINFO";
    static final String MORE = "MORE";
    static final String VALIDATE = "VALIDATE";
    static final String REQUEST = "REQUEST";
    static final String PARAMS = "PARAMS";
    /**
     * 自己定义的一些参数存储
     */
    static final String OTHER = "OTHER";
    static final String INFO = "INFO"; // 公共LIST存储 info
    static final String key = "YOUR_KEY_HERE";
}
