// Stand-in for the community SDK's implementation: answers every call from the in-memory
// CommunityStore, reporting onStart() at once and onComplete(...) on the main thread.
package com.umeng.comm.core.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.AlbumResponse;
import com.umeng.comm.core.nets.responses.ChatMsgResponse;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LikeResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.utils.CommonUtils;

/**
 * Unlike the real SDK, which sends each request to the community service over the network, this
 * stub works out every result at once from the in-memory CommunityStore inside the call and only
 * posts the callback to the main thread, so no call ever waits on the network.
 */
public class CommunitySDKImpl implements CommunitySDK {

    /** Status code of a successful login / logout. */
    public static final int ST_CODE_SUCCESSED = 200;

    /** Keeps the platform account of each platform signed in with on this install. */
    private static final String ACCOUNTS_PREFS = "commstub_accounts";

    private static CommunitySDKImpl sInstance;

    private CommunitySDKImpl() {
    }

    public static synchronized CommunitySDKImpl getInstance() {
        if (sInstance == null) {
            sInstance = new CommunitySDKImpl();
        }
        return sInstance;
    }

    /** Made at each use: the main looper of the current run. */
    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    private CommunityStore store() {
        return CommunityStore.getInstance();
    }

    /**
     * The logged-in user's id ("" when nobody is logged in); the store learns the user if it
     * does not know it yet (e.g. restored from the preferences after a restart).
     */
    private String viewerId() {
        CommUser user = CommConfig.getConfig().loginedUser;
        if (user == null || user.id == null || user.id.length() == 0) {
            return "";
        }
        store().saveUserIfAbsent(user);
        return user.id;
    }

    private <T> void deliver(final FetchListener<T> listener, final T response) {
        if (listener == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    private static void start(FetchListener<?> listener) {
        if (listener != null) {
            listener.onStart();
        }
    }

    private static String platformName(Source source) {
        switch (source) {
            case QQ:
                return "QQ用户";
            case WEIXIN:
                return "微信用户";
            case SINA:
                return "微博用户";
            default:
                return "用户";
        }
    }

    /**
     * Unlike the real SDK, no platform authorization runs here: the account id for each Source is
     * a new store id, made on first use and kept under ACCOUNTS_PREFS, so the same platform gives
     * the same user on this install, and the listener is always told 200.
     */
    @Override
    public void login(Context context, Source source, final LoginListener listener) {
        listener.onStart();
        Context appContext = context.getApplicationContext();
        SharedPreferences accounts = appContext.getSharedPreferences(ACCOUNTS_PREFS, Context.MODE_PRIVATE);
        String sourceUid = accounts.getString(source.name(), null);
        if (sourceUid == null) {
            sourceUid = CommunityStore.newId();
            accounts.edit().putString(source.name(), sourceUid).commit();
        }
        // The profile last saved for this account on this install, else the one the store keeps,
        // else a new one.
        CommUser user = CommonUtils.getLoginUser(appContext);
        if (user == null || !sourceUid.equals(user.id)) {
            user = store().findUser(sourceUid);
        }
        if (user == null) {
            user = new CommUser(sourceUid);
            user.name = platformName(source) + sourceUid.substring(0, 6);
            user.iconUrl = "";
        }
        user.sourceUid = sourceUid; // the platform account signed in with, whatever profile was kept
        user.source = source;
        store().saveUser(user);
        CommConfig.getConfig().loginedUser = user;
        CommonUtils.saveLoginUserInfo(appContext, user);
        final CommUser result = user;
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(ST_CODE_SUCCESSED, result);
            }
        });
    }

    @Override
    public void logout(Context context, final LoginListener listener) {
        listener.onStart();
        CommonUtils.clearLoginUserInfo(context.getApplicationContext());
        CommConfig.getConfig().loginedUser = new CommUser();
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(ST_CODE_SUCCESSED, null);
            }
        });
    }

    @Override
    public void updateUserProfile(CommUser user, CommListener listener) {
        start(listener);
        String viewerId = viewerId();
        Response response;
        if (viewerId.length() == 0) {
            response = new Response(Response.ERR_CODE_NOT_LOGIN);
        } else if (user == null || !viewerId.equals(user.id)) {
            response = new Response(Response.ERR_CODE_USER_NOT_EXIST);
        } else {
            store().saveUser(user);
            response = new Response(Response.NO_ERROR);
        }
        deliver(listener, response);
    }

    @Override
    public void fetchUserProfile(String uid, FetchListener<ProfileResponse> listener) {
        start(listener);
        deliver(listener, store().fetchUser(uid, viewerId()));
    }

    @Override
    public void followUser(CommUser user, FetchListener<Response> listener) {
        start(listener);
        deliver(listener, store().followUser(viewerId(), user));
    }

    @Override
    public void fetchFeedWithId(String feedId, FetchListener<FeedItemResponse> listener) {
        start(listener);
        deliver(listener, store().fetchFeed(feedId, viewerId()));
    }

    @Override
    public void postLike(String feedId, FetchListener<SimpleResponse> listener) {
        start(listener);
        deliver(listener, store().like(viewerId(), feedId));
    }

    @Override
    public void fetchTopicWithId(String topicId, FetchListener<TopicItemResponse> listener) {
        start(listener);
        deliver(listener, store().fetchTopic(topicId, viewerId()));
    }

    @Override
    public void cancelFollowUser(CommUser user, FetchListener<Response> listener) {
        start(listener);
        deliver(listener, store().cancelFollowUser(viewerId(), user));
    }

    @Override
    public void reportUser(String uid, String reason, FetchListener<Response> listener) {
        start(listener);
        deliver(listener, store().reportUser(viewerId(), uid, reason));
    }

    @Override
    public void fetchUserAlbums(String uid, int page, int pageSize, FetchListener<AlbumResponse> listener) {
        start(listener);
        deliver(listener, store().fetchAlbum(uid, page, pageSize));
    }

    @Override
    public void fetchLastestFeeds(FetchListener<FeedsResponse> listener) {
        start(listener);
        deliver(listener, store().fetchLatestFeeds(viewerId()));
    }

    @Override
    public void fetchTopicFeed(String topicId, FetchListener<FeedsResponse> listener) {
        start(listener);
        deliver(listener, store().fetchTopicFeeds(topicId, viewerId()));
    }

    @Override
    public void fetchUserTimeLine(String uid, FetchListener<FeedsResponse> listener) {
        start(listener);
        deliver(listener, store().fetchUserFeeds(uid, viewerId()));
    }

    @Override
    public void fetchFavoritedFeeds(FetchListener<FeedsResponse> listener) {
        start(listener);
        deliver(listener, store().fetchFavouriteFeeds(viewerId()));
    }

    @Override
    public void searchFeed(String keyword, FetchListener<FeedsResponse> listener) {
        start(listener);
        deliver(listener, store().searchFeeds(keyword, viewerId()));
    }

    @Override
    public void postFeed(FeedItem feed, FetchListener<FeedItemResponse> listener) {
        start(listener);
        deliver(listener, store().postFeed(viewerId(), feed));
    }

    @Override
    public void deleteFeed(String feedId, FetchListener<Response> listener) {
        start(listener);
        deliver(listener, store().deleteFeed(viewerId(), feedId));
    }

    @Override
    public void favoriteFeed(String feedId, FetchListener<SimpleResponse> listener) {
        start(listener);
        deliver(listener, store().favourite(viewerId(), feedId));
    }

    @Override
    public void cancelFavoritesFeed(String feedId, FetchListener<SimpleResponse> listener) {
        start(listener);
        deliver(listener, store().cancelFavourite(viewerId(), feedId));
    }

    @Override
    public void fetchFeedComments(String feedId, FetchListener<CommentResponse> listener) {
        start(listener);
        deliver(listener, store().fetchComments(feedId, viewerId()));
    }

    @Override
    public void postComment(Comment comment, FetchListener<SimpleResponse> listener) {
        start(listener);
        deliver(listener, store().postComment(viewerId(), comment));
    }

    @Override
    public void fetchCommentsReceived(FetchListener<CommentResponse> listener) {
        start(listener);
        deliver(listener, store().fetchCommentsReceived(viewerId()));
    }

    @Override
    public void fetchLikesReceived(FetchListener<LikeResponse> listener) {
        start(listener);
        deliver(listener, store().fetchLikesReceived(viewerId()));
    }

    @Override
    public void fetchPrivateMessages(FetchListener<ChatMsgResponse> listener) {
        start(listener);
        deliver(listener, store().fetchMessagesReceived(viewerId()));
    }

    @Override
    public void fetchChatMessages(String uid, FetchListener<ChatMsgResponse> listener) {
        start(listener);
        deliver(listener, store().fetchChat(viewerId(), uid));
    }

    @Override
    public void sendChatMessage(String toUid, String content, FetchListener<ChatMsgResponse> listener) {
        start(listener);
        deliver(listener, store().sendMessage(viewerId(), toUid, content));
    }

    @Override
    public void fetchTopics(FetchListener<TopicResponse> listener) {
        start(listener);
        deliver(listener, store().fetchTopics(viewerId()));
    }

    @Override
    public void fetchFollowedTopics(String uid, FetchListener<TopicResponse> listener) {
        start(listener);
        deliver(listener, store().fetchFollowedTopics(uid, viewerId()));
    }

    @Override
    public void followTopic(Topic topic, FetchListener<Response> listener) {
        start(listener);
        deliver(listener, store().followTopic(viewerId(), topic));
    }

    @Override
    public void cancelFollowTopic(Topic topic, FetchListener<Response> listener) {
        start(listener);
        deliver(listener, store().cancelFollowTopic(viewerId(), topic));
    }
}
