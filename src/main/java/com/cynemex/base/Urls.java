/*
 * Holds server endpoint addresses as static string constants, most built by appending a path to
 * one base domain. That base is read once, when the class is initialized, from the app.url.domain
 * system property, with a built-in address as the fallback. Changing the property after
 * initialization has no effect on these values.
 */
package com.cynemex.base;

public class Urls {


    /**
     * When the property is unset, the default is used; for example, LOGIN then becomes the default
     * domain followed by /User/Login. The value needs a scheme and no trailing slash, since every
     * path adds its own leading slash and a trailing one would give a double slash.
     */
    public static final String APP_URL_DOMAIN = System.getProperty("app.url.domain", "http://api.sample-app.example");
    /**
     * Paths mix capitalization styles, for example /Home/Index versus /common/version, so new
     * entries should copy the server path exactly rather than follow a pattern.
     */
    public static final String HOME = APP_URL_DOMAIN + "/Home/Index";
    /**
     * Bare scheme prefixes. Unlike the endpoints, they are not joined to the domain and hold only
     * the scheme text.
     */
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    /**
     * Sending a code and checking it are separate endpoints; see VALIDATE_LOGINCODE.
     */
    public static final String LOGINCODE = APP_URL_DOMAIN
            + "/SMS/sendcode";
    public static final String OPONION = APP_URL_DOMAIN
            + "/player/feedback";
    public static final String VERSION_URL = APP_URL_DOMAIN
            + "/common/version";
    public static final String LOGIN = APP_URL_DOMAIN
            + "/User/Login";
    public static final String WEBCRAWL = APP_URL_DOMAIN
            + "/common/webCrawl";
    public static final String ADVERTISING = APP_URL_DOMAIN
            + "/common/loadPage";
    public static final String BINDING = APP_URL_DOMAIN
            + "/User/bind_mobile";

    public static final String VALIDATE_LOGINCODE = APP_URL_DOMAIN
            + "/SMS/validate_code";
    public static final String OTHERUSER_GET = APP_URL_DOMAIN
            + "/User/userinfo";
    //实名认证
    public static final String ADDRENZHENG = APP_URL_DOMAIN
            + "/UserAuth/add";
    /**
     * Shares the /UserAuth prefix with ADDRENZHENG and differs only in the last segment.
     */
    public static final String UPDATERENZHENG = APP_URL_DOMAIN
            + "/UserAuth/update";

    public static final String RENZHENGMY = APP_URL_DOMAIN
            + "/UserAuth/detail";

    public static final String RENZHENGOTHER = APP_URL_DOMAIN
            + "/UserAuth/detail_other";

    /**
     * framgnet webview
     */
    public static final String HOTTAG = APP_URL_DOMAIN + "/AppInterface/GetSearchTag";
    /**
     * This path carries an extra /DrawingServer/api prefix, unlike the other endpoints under the
     * same domain.
     */
    public static final String NEWSINFO_LIST = APP_URL_DOMAIN + "/DrawingServer/api/newsinfo/list";
    public static final String THCARD = APP_URL_DOMAIN + "/THCard/Index";


    /**
     * Host name only, with no scheme or path. It is a fixed literal that does not follow the
     * app.url.domain property, so it matches APP_URL_DOMAIN only when the default is in use.
     */
    public static final String HOST = "api.sample-app.example";

    //messege （系统通知）
    public static final String MESSAGE_CHATS = APP_URL_DOMAIN + "/Message/chats";//聊天列表
    public static final String MESSAGE_ATS = APP_URL_DOMAIN + "/Message/ats";//@别人列表
    public static final String MESSAGE_NOTICES = APP_URL_DOMAIN + "/Message/notices";//通知列表
    public static final String MESSAGE_INITIAL_DATA = APP_URL_DOMAIN + "/Message/initial_data";//初始化数据
    public static final String MESSAGE_SEND = APP_URL_DOMAIN + "/Message/send";//发送消息
    public static final String MESSAGE_GET = APP_URL_DOMAIN + "/Message/get";//获得单个聊天系欸哦

    /**
     * comment  （评论部分）
     */

    public static final String COMMENT_FEED = APP_URL_DOMAIN + "/Comment/feed";//对动测论
    public static final String COMMENT_REMOVE = APP_URL_DOMAIN + "/Comment/remove";//删除评论
    public static final String COMMENT_UPDETA = APP_URL_DOMAIN + "/Comment/update";//修改评论
    public static final String COMMENT_MYCOMENT = APP_URL_DOMAIN + "/Comment/mycoment";//我的评论，评论我的


    //Feed(微博部分）
    public static final String FEED_FAVOURITE = APP_URL_DOMAIN + "/Feed/favourite";//（点赞和收藏）
    public static final String FEED_UNFAVOURITE = APP_URL_DOMAIN + "/Feed/unfavourite";//（取消点赞和收藏）
    public static final String FEED_REMOVE = APP_URL_DOMAIN + "/Feed/remove";//删除信息
    public static final String FEED_SHOW = APP_URL_DOMAIN + "/Feed/show";//显示信息
    public static final String FEED_UPDATE = APP_URL_DOMAIN + "/Feed/update";//更改信息
    public static final String FEED_USER = APP_URL_DOMAIN + "/Feed/user";//获得个人的信息
    public static final String FEED_MYFAVOURITE = APP_URL_DOMAIN + "/Feed/myfavourite";//获得用户点赞过的信息
    public static final String FEED_SEARCH = APP_URL_DOMAIN + "/Feed/search";//查找feeds
    public static final String FEED_USER_IMAGE = APP_URL_DOMAIN + "/Feed/user_image";//用户中心图片列表

    //like (点赞部分)
    public static final String LIKE_COMMENT = APP_URL_DOMAIN + "/Like/comment";//(对评论点赞）
    public static final String LIKE_RECEIVED = APP_URL_DOMAIN + "/Like/received";//（收到的点赞）
    public static final String LIKE_FEED_LISTS = APP_URL_DOMAIN + "/Like/feed_lists";//获取微博点赞列表
    public static final String LIKE_FEED = APP_URL_DOMAIN + "/Like/feed";

    //spam（举报部分）
    public static final String SPAM_COMMENT = APP_URL_DOMAIN + "/Spam/comment";//（举报comment）
    public static final String SPAM_FEED = APP_URL_DOMAIN + "/Spam/feed";//（举报FEED）
    public static final String SPAM_USER = APP_URL_DOMAIN + "/Spam/user";//（举报USER）

    //topic（话题部分）
    public static final String TOPIC_SEARCH = APP_URL_DOMAIN + "/Topic/search";//（获取热门话题）
    public static final String TOPIC_SHOW = APP_URL_DOMAIN + "/Topic/show";//（话题热门微博）
    public static final String TOPIC_PUBLISH = APP_URL_DOMAIN + "/Topic/publish";//（获取话题微博）
    public static final String TOPIC_FOLLOW = APP_URL_DOMAIN + "/Topic/follow";//（关注话题微博）
    public static final String TOPIC_UNFOLLOW = APP_URL_DOMAIN + "/Topic/unfollow";//（取消关注话题微博）

    //user（用户部分）
    public static final String USER_GET = APP_URL_DOMAIN + "/User/search";//（获得用户信息）
    public static final String USER_FOLLOWS = APP_URL_DOMAIN + "/User/follows";//（获取用户关注的人）
    public static final String USER_FANS = APP_URL_DOMAIN + "/User/fans";//（获取粉丝列表）
    /**
     * Paired with USER_UNFOLLOW below, which uses the same /User prefix.
     */
    public static final String USER_FOLLOW = APP_URL_DOMAIN + "/User/follow";//（关注用户）
    public static final String USER_UNFOLLOW = APP_URL_DOMAIN + "/User/unfollow";//（取消关注用户）
    public static final String USER_EXIST = APP_URL_DOMAIN + "/User/exist";//（检测用户是否存在）
    public static final String USER_IMG = APP_URL_DOMAIN + "/User/update_user_icon";//（更新用户图片）
    public static final String USER_UPDATE = APP_URL_DOMAIN + "/User/update";//(跟改用户信息)
    public static final String USER_TOPICS = APP_URL_DOMAIN + "/User/topics";//（获得用户关注的话题列表）

}
