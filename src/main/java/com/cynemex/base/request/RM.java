/*
 * The request method given to RequestUtil: GET moves all parameters into the query string, and
 * POST sends them as a form body.
 */
package com.cynemex.base.request;

/**
 * 请求方式
 */
public enum RM {
    GET, POST
}
