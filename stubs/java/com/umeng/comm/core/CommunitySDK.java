// Stand-in for the community SDK's service interface (calls of the community service).
package com.umeng.comm.core;

import android.content.Context;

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

/**
 * Every call reports onStart() at once and onComplete(...) later on the main thread.
 */
public interface CommunitySDK {

    /**
     * Signs in with a platform: a stable user per platform on this install (id equal to
     * sourceUid); stCode 200 on success. The user becomes the logged-in user.
     */
    void login(Context context, Source source, LoginListener listener);

    /**
     * Forgets the logged-in user; stCode 200.
     */
    void logout(Context context, LoginListener listener);

    void updateUserProfile(CommUser user, CommListener listener);

    void fetchUserProfile(String uid, FetchListener<ProfileResponse> listener);

    void followUser(CommUser user, FetchListener<Response> listener);

    void fetchFeedWithId(String feedId, FetchListener<FeedItemResponse> listener);

    void postLike(String feedId, FetchListener<SimpleResponse> listener);

    void fetchTopicWithId(String topicId, FetchListener<TopicItemResponse> listener);

    // ------------------------------------------------------------ users

    /** The logged-in user stops following the user (user.isFollowed becomes false). */
    void cancelFollowUser(CommUser user, FetchListener<Response> listener);

    /** Records the logged-in user's report of the user with the reason. */
    void reportUser(String uid, String reason, FetchListener<Response> listener);

    /**
     * The images of the user's feeds (newest feed first, each feed's images in order), page
     * (from 0) of pageSize; an empty list past the end.
     */
    void fetchUserAlbums(String uid, int page, int pageSize, FetchListener<AlbumResponse> listener);

    // ------------------------------------------------------------ feeds

    /** Every feed, newest first. */
    void fetchLastestFeeds(FetchListener<FeedsResponse> listener);

    /** The feeds under the topic, newest first. */
    void fetchTopicFeed(String topicId, FetchListener<FeedsResponse> listener);

    /** The user's feeds, newest first. */
    void fetchUserTimeLine(String uid, FetchListener<FeedsResponse> listener);

    /** The logged-in user's favourite feeds, the most recently added first. */
    void fetchFavoritedFeeds(FetchListener<FeedsResponse> listener);

    /** Feeds whose text holds the keyword, newest first. */
    void searchFeed(String keyword, FetchListener<FeedsResponse> listener);

    /**
     * Posts a feed (text, imageUrls, topics) by the logged-in user; result = the stored feed with
     * its new id and publishTime.
     */
    void postFeed(FeedItem feed, FetchListener<FeedItemResponse> listener);

    /** Deletes a feed of the logged-in user. */
    void deleteFeed(String feedId, FetchListener<Response> listener);

    void favoriteFeed(String feedId, FetchListener<SimpleResponse> listener);

    void cancelFavoritesFeed(String feedId, FetchListener<SimpleResponse> listener);

    // ------------------------------------------------------------ comments, likes, messages

    /** The feed's comments, oldest first. */
    void fetchFeedComments(String feedId, FetchListener<CommentResponse> listener);

    /** Posts comment.text on the feed comment.feedId by the logged-in user; id = the new comment's id. */
    void postComment(Comment comment, FetchListener<SimpleResponse> listener);

    /** Comments by others on the logged-in user's feeds, newest first. */
    void fetchCommentsReceived(FetchListener<CommentResponse> listener);

    /** Likes by others on the logged-in user's feeds, newest first. */
    void fetchLikesReceived(FetchListener<LikeResponse> listener);

    /** Private messages sent to the logged-in user, newest first. */
    void fetchPrivateMessages(FetchListener<ChatMsgResponse> listener);

    /** The private messages between the logged-in user and the user, both ways, oldest first. */
    void fetchChatMessages(String uid, FetchListener<ChatMsgResponse> listener);

    /** Sends a private message from the logged-in user; result = the one stored message. */
    void sendChatMessage(String toUid, String content, FetchListener<ChatMsgResponse> listener);

    // ------------------------------------------------------------ topics

    /** Every topic. */
    void fetchTopics(FetchListener<TopicResponse> listener);

    /** The topics the user follows. */
    void fetchFollowedTopics(String uid, FetchListener<TopicResponse> listener);

    /** The logged-in user follows the topic (topic.isFocused and fansCount are updated). */
    void followTopic(Topic topic, FetchListener<Response> listener);

    void cancelFollowTopic(Topic topic, FetchListener<Response> listener);
}
