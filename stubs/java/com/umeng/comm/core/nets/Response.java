// Stand-in for the community SDK's response of a service call (errCode 0 = success).
package com.umeng.comm.core.nets;

public class Response {

    public static final int NO_ERROR = 0;
    /** Nobody is logged in. */
    public static final int ERR_CODE_NOT_LOGIN = 10001;
    /** The user does not exist in the community. */
    public static final int ERR_CODE_USER_NOT_EXIST = 10013;
    /** The logged-in user already follows that user. */
    public static final int ERR_CODE_USER_FOCUSED = 10007;
    /** A user cannot follow themselves. */
    public static final int ERR_CODE_FOLLOW_SELF = 10019;
    /** The feed does not exist (never posted or deleted). */
    public static final int ERR_CODE_FEED_UNAVAILABLE = 20001;
    /** The logged-in user already liked the feed. */
    public static final int ERR_CODE_FEED_LIKED = 20003;
    /** The feed is already among the favourites. */
    public static final int ERR_CODE_FEED_FAVOURITED = 20005;
    /** The feed is not among the favourites. */
    public static final int ERR_CODE_FEED_NOT_FAVOURITED = 20006;
    /** Only the author may delete a feed. */
    public static final int ERR_CODE_NOT_OWNER = 20007;
    /** The request lacks content (empty text, empty keyword ...). */
    public static final int ERR_CODE_EMPTY_CONTENT = 20008;
    /** The topic does not exist. */
    public static final int ERR_CODE_TOPIC_UNAVAILABLE = 30001;
    /** The logged-in user already follows the topic. */
    public static final int ERR_CODE_TOPIC_FOCUSED = 30002;
    /** The logged-in user does not follow the topic / user. */
    public static final int ERR_CODE_NOT_FOLLOWED = 30003;

    public int errCode = NO_ERROR;

    public Response() {
    }

    public Response(int errCode) {
        this.errCode = errCode;
    }
}
