/*
 * Defines the numeric result codes a server response can carry and turns each one into a Chinese
 * message to show the user. The leading digits group the codes by area: single digits and -1 are
 * general, 1xxxx is user and login, 2xxxx posts, 3xxxx comments, 5xxxx activities, 6xxxx reports
 * and 9xxxx real-name verification. returnMgs is a static lookup with no state, so any thread can
 * call it.
 */
package com.cynemex.base.request;

public class Code {

    /* 通用码 */
    public static final int SUCCESS = 0; //成功
    public static final int SIGN_WORONG = 3; //签名不正确
    /**
     * The only negative code. The switch below matches it like any other value.
     */
    public static final int SERVER_TIME_OUT = -1; //系统繁忙或者请求超时
    public static final int PAREME_ERRORS = 2; //参数错误

    /* 用户修改以及登录部分 */
    public static final int TOKEN_NO_EXIST = 10001; //token不存在
    public static final int NO_LOGIN_OR_LOGIN_TIME_OUT = 10002; //登陆信息过期或者未登陆
    public static final int USER_EXIST = 10003; //用户已存在
    public static final int USER_NO_EXIST = 10004; //用户不存在
    public static final int PHONE_NO_EXIST_OR_WRONG = 10011; //手机号码不存在或者格式有误
    public static final int USER_PASSOWORD_ERROR = 10012; //用户密码错误
    public static final int VERIFICATION_CODE_INVALID = 10013; //验证码无效
    public static final int VERIFICATION_CODE_TIEM_OUT = 10014; //验证码超时
    public static final int PHONE_RELEADY_BINED = 10015; //手机号码已经被绑定

    /* 主帖部分 */
    public static final int POST_NO_EXIST = 20001; //帖子不存在
    public static final int POST_EXIST = 20010; //帖子已经存在
    public static final int TRANSACTION_NO_SUBMITTED = 20011; //事务无法提交

    /* 评论部分 */
    public static final int COMMENTS_NO_EXIST = 30001; //回复的评论不存在
    public static final int COMMENTS_EXIST = 30010; //评论已经存在

    /* 活动部分 */
    public static final int ACTIVITY_NO_EXIST = 50001; //活动不存在
    public static final int ACTIVITY_EXIST = 50010; //活动已经存在

    /* 举报部分 */
    public static final int REPORT_EXISTS = 60010; //举报内容已存在

    /* 实名认证部分 */
    public static final int USER_NO_AUTHENTICATED = 90010; //用户不存在或者暂未认证
    public static final int USER_AUTHENTICATED = 90011; //用户已经认证，不能重复认证

    /**
     * Looks the code up in a switch over the constants above. The returned text matches each
     * constant's own comment, so returnMgs(10013) gives the message for an invalid verification
     * code.
     */
    public static String returnMgs(int code) {
        String msg = "";
        switch (code) {
            // Case labels must be distinct constants. If two constants get the same number, this
            // switch no longer compiles, so each new code needs its own number and a matching case
            // here.
            case SUCCESS:
                msg = "请求成功";
                break;
            case SERVER_TIME_OUT:
                msg = "系统繁忙或者请求超时";
                break;
            case SIGN_WORONG:
                msg = "签名不正确";
                break;
            case PAREME_ERRORS:
                msg = "参数错误";
                break;

            // The switch lists the codes by group in the same order as the declarations above.
            // That order has no effect on matching.
            case TOKEN_NO_EXIST:
                msg = "token不存在";
                break;
            case NO_LOGIN_OR_LOGIN_TIME_OUT:
                msg = "登陆信息过期或者未登陆";
                break;
            case USER_EXIST:
                msg = "用户已存在";
                break;
            case USER_NO_EXIST:
                msg = "用户不存在";
                break;
            case PHONE_NO_EXIST_OR_WRONG:
                msg = "手机号码不存在或者格式有误";
                break;
            case USER_PASSOWORD_ERROR:
                msg = "用户密码错误";
                break;
            case VERIFICATION_CODE_INVALID:
                msg = "验证码无效";
                break;
            case VERIFICATION_CODE_TIEM_OUT:
                msg = "验证码超时";
                break;
            case PHONE_RELEADY_BINED:
                msg = "手机号码已经被绑定";
                break;

            case POST_NO_EXIST:
                msg = "帖子不存在";
                break;
            case POST_EXIST:
                msg = "帖子已经存在";
                break;
            case TRANSACTION_NO_SUBMITTED:
                msg = "事务无法提交";
                break;

            case COMMENTS_NO_EXIST:
                msg = "回复的评论不存在";
                break;
            case COMMENTS_EXIST:
                msg = "评论已经存在";
                break;

            case ACTIVITY_NO_EXIST:
                msg = "活动不存在";
                break;
            case ACTIVITY_EXIST:
                msg = "活动已经存在";
                break;

            case REPORT_EXISTS:
                msg = "举报内容已存在";
                break;

            case USER_NO_AUTHENTICATED:
                msg = "用户不存在或者暂未认证";
                break;
            case USER_AUTHENTICATED:
                msg = "用户已经认证，不能重复认证";
                break;
        }
        // Any code without a case, such as 1 or 40001, returns an empty string, never null, so
        // callers can show the result directly.
        return msg;
    }
}
