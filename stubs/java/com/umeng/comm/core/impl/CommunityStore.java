// Stand-in for the community service's data: one in-memory store of users, feeds (text, images,
// topics, likes, favourites, comments), topics, follows and private messages. Topics are seeded
// from commstub/topics.json on the class path.
package com.umeng.comm.core.impl;

import com.umeng.comm.core.beans.ChatMsg;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.Topic;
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

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class CommunityStore {

    private static final String TOPICS_RESOURCE = "commstub/topics.json";

    private static CommunityStore sInstance;

    /** A feed as the service keeps it; FeedItems are built from it for a viewer. */
    static class FeedRecord {
        String id;
        String text;
        String creatorId;
        long time;
        List<ImageItem> images = new ArrayList<ImageItem>();
        List<String> topicIds = new ArrayList<String>();
        /** liker id → the like, in the order of liking. */
        LinkedHashMap<String, LikeRecord> likes = new LinkedHashMap<String, LikeRecord>();
        /** Oldest first. */
        List<CommentRecord> comments = new ArrayList<CommentRecord>();
    }

    /** A like or a comment; the feed's author gets both newest first. */
    static class Record {
        String id;
        long time;
    }

    static final Comparator<Record> NEWEST_FIRST = new Comparator<Record>() {
        @Override
        public int compare(Record a, Record b) {
            return a.time < b.time ? 1 : (a.time == b.time ? 0 : -1);
        }
    };

    static class LikeRecord extends Record {
        String userId;
    }

    static class CommentRecord extends Record {
        String feedId;
        String text;
        String creatorId;
    }

    static class MessageRecord {
        String id;
        String fromId;
        String toId;
        String text;
        long time;
    }

    static class ReportRecord {
        String reporterId;
        String userId;
        String reason;
        long time;
    }

    private final Map<String, CommUser> mUsers = new HashMap<String, CommUser>();
    /** Feeds in the order of posting. */
    private final LinkedHashMap<String, FeedRecord> mFeeds = new LinkedHashMap<String, FeedRecord>();
    /** Topics in the order of the seed file. */
    private final LinkedHashMap<String, Topic> mTopics = new LinkedHashMap<String, Topic>();
    /** user id → ids of the users the user follows. */
    private final Map<String, LinkedHashSet<String>> mFollowings = new HashMap<String, LinkedHashSet<String>>();
    /** user id → ids of the topics the user follows, in the order of following. */
    private final Map<String, LinkedHashSet<String>> mFollowedTopics = new HashMap<String, LinkedHashSet<String>>();
    /** user id → ids of the user's favourite feeds, in the order of adding. */
    private final Map<String, LinkedHashSet<String>> mFavourites = new HashMap<String, LinkedHashSet<String>>();
    /** Private messages, oldest first. */
    private final List<MessageRecord> mMessages = new ArrayList<MessageRecord>();
    private final List<ReportRecord> mReports = new ArrayList<ReportRecord>();
    /** Keeps times strictly increasing, so "newest first" is well defined within one millisecond. */
    private long mLastTime;

    private CommunityStore() {
        loadTopics();
    }

    public static synchronized CommunityStore getInstance() {
        if (sInstance == null) {
            sInstance = new CommunityStore();
        }
        return sInstance;
    }

    /**
     * Drops everything kept; the next getInstance() starts from the seed topics.
     */
    static synchronized void reset() {
        sInstance = null;
    }

    private void loadTopics() {
        InputStream in = CommunityStore.class.getClassLoader().getResourceAsStream(TOPICS_RESOURCE);
        if (in == null) {
            throw new IllegalStateException(TOPICS_RESOURCE + " is not on the class path");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Topic topic = new Topic();
                topic.id = obj.getString("id");
                topic.name = obj.getString("name");
                topic.desc = obj.optString("desc");
                topic.icon = obj.optString("icon");
                mTopics.put(topic.id, topic);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + TOPICS_RESOURCE, e);
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    private long now() {
        long time = System.currentTimeMillis();
        if (time <= mLastTime) {
            time = mLastTime + 1;
        }
        mLastTime = time;
        return time;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static LinkedHashSet<String> setOf(Map<String, LinkedHashSet<String>> map, String key) {
        LinkedHashSet<String> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<String>();
            map.put(key, set);
        }
        return set;
    }

    // ---------------------------------------------------------------- users

    /**
     * Adds the user or replaces the profile the store keeps of it (the viewer-relative flags and
     * counts are not kept: the store computes them).
     */
    public synchronized void saveUser(CommUser user) {
        if (user == null || isEmpty(user.id)) {
            return;
        }
        CommUser stored = user.copy();
        stored.isFollowed = false;
        stored.isFollowingMe = false;
        stored.feedCount = 0;
        mUsers.put(stored.id, stored);
    }

    /**
     * Adds the user when the store does not know it yet.
     */
    synchronized void saveUserIfAbsent(CommUser user) {
        if (user != null && !isEmpty(user.id) && !mUsers.containsKey(user.id)) {
            saveUser(user);
        }
    }

    public synchronized CommUser findUser(String uid) {
        CommUser stored = uid == null ? null : mUsers.get(uid);
        return stored == null ? null : stored.copy();
    }

    /**
     * The user as the viewer sees it: follow flags and the feed count filled in; null when unknown.
     */
    private CommUser userFor(String uid, String viewerId) {
        CommUser stored = uid == null ? null : mUsers.get(uid);
        if (stored == null) {
            return null;
        }
        CommUser user = stored.copy();
        if (!isEmpty(viewerId)) {
            user.isFollowed = setOf(mFollowings, viewerId).contains(uid);
            user.isFollowingMe = setOf(mFollowings, uid).contains(viewerId);
        }
        int count = 0;
        for (FeedRecord record : mFeeds.values()) {
            if (uid.equals(record.creatorId)) {
                count++;
            }
        }
        user.feedCount = count;
        return user;
    }

    /** The user as the viewer sees it, or a user with just the id when the store lost it. */
    private CommUser userOrId(String uid, String viewerId) {
        CommUser user = userFor(uid, viewerId);
        return user != null ? user : new CommUser(uid);
    }

    public synchronized ProfileResponse fetchUser(String uid, String viewerId) {
        ProfileResponse response = new ProfileResponse();
        CommUser user = isEmpty(uid) ? null : userFor(uid, viewerId);
        if (user == null) {
            response.errCode = Response.ERR_CODE_USER_NOT_EXIST;
        } else {
            response.result = user;
        }
        return response;
    }

    public synchronized Response followUser(String viewerId, CommUser target) {
        if (isEmpty(viewerId)) {
            return new Response(Response.ERR_CODE_NOT_LOGIN);
        }
        if (target == null || isEmpty(target.id)) {
            return new Response(Response.ERR_CODE_USER_NOT_EXIST);
        }
        if (viewerId.equals(target.id)) {
            return new Response(Response.ERR_CODE_FOLLOW_SELF);
        }
        saveUserIfAbsent(target);
        if (!setOf(mFollowings, viewerId).add(target.id)) {
            return new Response(Response.ERR_CODE_USER_FOCUSED);
        }
        target.isFollowed = true;
        return new Response(Response.NO_ERROR);
    }

    public synchronized Response cancelFollowUser(String viewerId, CommUser target) {
        if (isEmpty(viewerId)) {
            return new Response(Response.ERR_CODE_NOT_LOGIN);
        }
        if (target == null || isEmpty(target.id)) {
            return new Response(Response.ERR_CODE_USER_NOT_EXIST);
        }
        if (!setOf(mFollowings, viewerId).remove(target.id)) {
            return new Response(Response.ERR_CODE_NOT_FOLLOWED);
        }
        target.isFollowed = false;
        return new Response(Response.NO_ERROR);
    }

    public synchronized Response reportUser(String viewerId, String uid, String reason) {
        if (isEmpty(viewerId)) {
            return new Response(Response.ERR_CODE_NOT_LOGIN);
        }
        if (isEmpty(uid)) {
            return new Response(Response.ERR_CODE_USER_NOT_EXIST);
        }
        ReportRecord report = new ReportRecord();
        report.reporterId = viewerId;
        report.userId = uid;
        report.reason = reason;
        report.time = now();
        mReports.add(report);
        return new Response(Response.NO_ERROR);
    }

    // ---------------------------------------------------------------- topics

    private Topic topicFor(String topicId, String viewerId) {
        Topic seed = mTopics.get(topicId);
        if (seed == null) {
            return null;
        }
        Topic topic = new Topic();
        topic.id = seed.id;
        topic.name = seed.name;
        topic.desc = seed.desc;
        topic.icon = seed.icon;
        topic.isFocused = !isEmpty(viewerId) && setOf(mFollowedTopics, viewerId).contains(topicId);
        long fans = 0;
        for (LinkedHashSet<String> followed : mFollowedTopics.values()) {
            if (followed.contains(topicId)) {
                fans++;
            }
        }
        topic.fansCount = fans;
        long feeds = 0;
        for (FeedRecord record : mFeeds.values()) {
            if (record.topicIds.contains(topicId)) {
                feeds++;
            }
        }
        topic.feedCount = feeds;
        return topic;
    }

    public synchronized TopicItemResponse fetchTopic(String topicId, String viewerId) {
        TopicItemResponse response = new TopicItemResponse();
        Topic topic = isEmpty(topicId) ? null : topicFor(topicId, viewerId);
        if (topic == null) {
            response.errCode = Response.ERR_CODE_TOPIC_UNAVAILABLE;
        } else {
            response.result = topic;
        }
        return response;
    }

    public synchronized TopicResponse fetchTopics(String viewerId) {
        TopicResponse response = new TopicResponse();
        for (String topicId : mTopics.keySet()) {
            response.result.add(topicFor(topicId, viewerId));
        }
        return response;
    }

    /**
     * The topics the user follows, in the order of following.
     */
    public synchronized TopicResponse fetchFollowedTopics(String uid, String viewerId) {
        TopicResponse response = new TopicResponse();
        if (isEmpty(uid)) {
            response.errCode = Response.ERR_CODE_USER_NOT_EXIST;
            return response;
        }
        for (String topicId : setOf(mFollowedTopics, uid)) {
            Topic topic = topicFor(topicId, viewerId);
            if (topic != null) {
                response.result.add(topic);
            }
        }
        return response;
    }

    public synchronized Response followTopic(String viewerId, Topic topic) {
        if (isEmpty(viewerId)) {
            return new Response(Response.ERR_CODE_NOT_LOGIN);
        }
        if (topic == null || !mTopics.containsKey(topic.id)) {
            return new Response(Response.ERR_CODE_TOPIC_UNAVAILABLE);
        }
        if (!setOf(mFollowedTopics, viewerId).add(topic.id)) {
            return new Response(Response.ERR_CODE_TOPIC_FOCUSED);
        }
        topic.isFocused = true;
        topic.fansCount = topicFor(topic.id, viewerId).fansCount;
        return new Response(Response.NO_ERROR);
    }

    public synchronized Response cancelFollowTopic(String viewerId, Topic topic) {
        if (isEmpty(viewerId)) {
            return new Response(Response.ERR_CODE_NOT_LOGIN);
        }
        if (topic == null || !mTopics.containsKey(topic.id)) {
            return new Response(Response.ERR_CODE_TOPIC_UNAVAILABLE);
        }
        if (!setOf(mFollowedTopics, viewerId).remove(topic.id)) {
            return new Response(Response.ERR_CODE_NOT_FOLLOWED);
        }
        topic.isFocused = false;
        topic.fansCount = topicFor(topic.id, viewerId).fansCount;
        return new Response(Response.NO_ERROR);
    }

    // ---------------------------------------------------------------- feeds

    /**
     * The feed as the viewer sees it: author, topics, counts and the viewer's like / favourite.
     */
    private FeedItem feedFor(FeedRecord record, String viewerId) {
        FeedItem item = new FeedItem();
        item.id = record.id;
        item.text = record.text;
        item.creator = userOrId(record.creatorId, viewerId);
        for (ImageItem image : record.images) {
            item.imageUrls.add(new ImageItem(image.thumbnail, image.middleImageUrl, image.originImageUrl));
        }
        for (String topicId : record.topicIds) {
            Topic topic = topicFor(topicId, viewerId);
            if (topic != null) {
                item.topics.add(topic);
            }
        }
        item.likeCount = record.likes.size();
        item.commentCount = record.comments.size();
        item.isLiked = !isEmpty(viewerId) && record.likes.containsKey(viewerId);
        item.isCollected = !isEmpty(viewerId) && setOf(mFavourites, viewerId).contains(record.id);
        item.publishTime = formatTime(record.time);
        return item;
    }

    /** Feeds newest first. */
    private List<FeedRecord> newestFirst() {
        List<FeedRecord> records = new ArrayList<FeedRecord>(mFeeds.values());
        Collections.reverse(records);
        return records;
    }

    public synchronized FeedItemResponse fetchFeed(String feedId, String viewerId) {
        FeedItemResponse response = new FeedItemResponse();
        FeedRecord record = isEmpty(feedId) ? null : mFeeds.get(feedId);
        if (record == null) {
            response.errCode = Response.ERR_CODE_FEED_UNAVAILABLE;
        } else {
            response.result = feedFor(record, viewerId);
        }
        return response;
    }

    public synchronized FeedsResponse fetchLatestFeeds(String viewerId) {
        FeedsResponse response = new FeedsResponse();
        for (FeedRecord record : newestFirst()) {
            response.result.add(feedFor(record, viewerId));
        }
        return response;
    }

    public synchronized FeedsResponse fetchTopicFeeds(String topicId, String viewerId) {
        FeedsResponse response = new FeedsResponse();
        if (isEmpty(topicId) || !mTopics.containsKey(topicId)) {
            response.errCode = Response.ERR_CODE_TOPIC_UNAVAILABLE;
            return response;
        }
        for (FeedRecord record : newestFirst()) {
            if (record.topicIds.contains(topicId)) {
                response.result.add(feedFor(record, viewerId));
            }
        }
        return response;
    }

    public synchronized FeedsResponse fetchUserFeeds(String uid, String viewerId) {
        FeedsResponse response = new FeedsResponse();
        if (isEmpty(uid)) {
            response.errCode = Response.ERR_CODE_USER_NOT_EXIST;
            return response;
        }
        for (FeedRecord record : newestFirst()) {
            if (uid.equals(record.creatorId)) {
                response.result.add(feedFor(record, viewerId));
            }
        }
        return response;
    }

    /**
     * The viewer's favourite feeds, the most recently added first.
     */
    public synchronized FeedsResponse fetchFavouriteFeeds(String viewerId) {
        FeedsResponse response = new FeedsResponse();
        if (isEmpty(viewerId)) {
            response.errCode = Response.ERR_CODE_NOT_LOGIN;
            return response;
        }
        List<String> ids = new ArrayList<String>(setOf(mFavourites, viewerId));
        Collections.reverse(ids);
        for (String feedId : ids) {
            FeedRecord record = mFeeds.get(feedId);
            if (record != null) {
                response.result.add(feedFor(record, viewerId));
            }
        }
        return response;
    }

    /**
     * Feeds whose text holds the keyword (letter case ignored), newest first.
     */
    public synchronized FeedsResponse searchFeeds(String keyword, String viewerId) {
        FeedsResponse response = new FeedsResponse();
        if (isEmpty(keyword)) {
            response.errCode = Response.ERR_CODE_EMPTY_CONTENT;
            return response;
        }
        String needle = keyword.trim().toLowerCase(Locale.ROOT);
        for (FeedRecord record : newestFirst()) {
            if (record.text != null && record.text.toLowerCase(Locale.ROOT).contains(needle)) {
                response.result.add(feedFor(record, viewerId));
            }
        }
        return response;
    }

    /**
     * Stores a feed by the viewer: its text, images and the known topics among its topics.
     */
    public synchronized FeedItemResponse postFeed(String viewerId, FeedItem feed) {
        FeedItemResponse response = new FeedItemResponse();
        if (isEmpty(viewerId)) {
            response.errCode = Response.ERR_CODE_NOT_LOGIN;
            return response;
        }
        if (feed == null || (isEmpty(feed.text) && (feed.imageUrls == null || feed.imageUrls.isEmpty()))) {
            response.errCode = Response.ERR_CODE_EMPTY_CONTENT;
            return response;
        }
        FeedRecord record = new FeedRecord();
        record.id = newId();
        record.text = feed.text == null ? "" : feed.text;
        record.creatorId = viewerId;
        record.time = now();
        if (feed.imageUrls != null) {
            for (ImageItem image : feed.imageUrls) {
                record.images.add(new ImageItem(image.thumbnail, image.middleImageUrl, image.originImageUrl));
            }
        }
        if (feed.topics != null) {
            for (Topic topic : feed.topics) {
                if (topic != null && mTopics.containsKey(topic.id) && !record.topicIds.contains(topic.id)) {
                    record.topicIds.add(topic.id);
                }
            }
        }
        mFeeds.put(record.id, record);
        response.result = feedFor(record, viewerId);
        return response;
    }

    /**
     * Removes the viewer's own feed, with its likes, comments and favourite entries.
     */
    public synchronized Response deleteFeed(String viewerId, String feedId) {
        if (isEmpty(viewerId)) {
            return new Response(Response.ERR_CODE_NOT_LOGIN);
        }
        FeedRecord record = isEmpty(feedId) ? null : mFeeds.get(feedId);
        if (record == null) {
            return new Response(Response.ERR_CODE_FEED_UNAVAILABLE);
        }
        if (!viewerId.equals(record.creatorId)) {
            return new Response(Response.ERR_CODE_NOT_OWNER);
        }
        mFeeds.remove(feedId);
        for (LinkedHashSet<String> favourites : mFavourites.values()) {
            favourites.remove(feedId);
        }
        return new Response(Response.NO_ERROR);
    }

    public synchronized SimpleResponse like(String viewerId, String feedId) {
        SimpleResponse response = new SimpleResponse();
        FeedRecord record = isEmpty(feedId) ? null : mFeeds.get(feedId);
        if (isEmpty(viewerId)) {
            response.errCode = Response.ERR_CODE_NOT_LOGIN;
        } else if (record == null) {
            response.errCode = Response.ERR_CODE_FEED_UNAVAILABLE;
        } else if (record.likes.containsKey(viewerId)) {
            response.errCode = Response.ERR_CODE_FEED_LIKED;
        } else {
            LikeRecord like = new LikeRecord();
            like.id = newId();
            like.userId = viewerId;
            like.time = now();
            record.likes.put(viewerId, like);
            response.id = like.id;
        }
        return response;
    }

    public synchronized SimpleResponse favourite(String viewerId, String feedId) {
        SimpleResponse response = new SimpleResponse();
        if (isEmpty(viewerId)) {
            response.errCode = Response.ERR_CODE_NOT_LOGIN;
        } else if (isEmpty(feedId) || !mFeeds.containsKey(feedId)) {
            response.errCode = Response.ERR_CODE_FEED_UNAVAILABLE;
        } else if (!setOf(mFavourites, viewerId).add(feedId)) {
            response.errCode = Response.ERR_CODE_FEED_FAVOURITED;
        } else {
            response.id = feedId;
        }
        return response;
    }

    public synchronized SimpleResponse cancelFavourite(String viewerId, String feedId) {
        SimpleResponse response = new SimpleResponse();
        if (isEmpty(viewerId)) {
            response.errCode = Response.ERR_CODE_NOT_LOGIN;
        } else if (isEmpty(feedId) || !setOf(mFavourites, viewerId).remove(feedId)) {
            response.errCode = Response.ERR_CODE_FEED_NOT_FAVOURITED;
        } else {
            response.id = feedId;
        }
        return response;
    }

    /**
     * The images of the user's feeds (newest feed first, each feed's images in order), one page
     * of pageSize from page 0.
     */
    public synchronized AlbumResponse fetchAlbum(String uid, int page, int pageSize) {
        AlbumResponse response = new AlbumResponse();
        if (isEmpty(uid)) {
            response.errCode = Response.ERR_CODE_USER_NOT_EXIST;
            return response;
        }
        List<ImageItem> images = new ArrayList<ImageItem>();
        for (FeedRecord record : newestFirst()) {
            if (uid.equals(record.creatorId)) {
                for (ImageItem image : record.images) {
                    images.add(new ImageItem(image.thumbnail, image.middleImageUrl, image.originImageUrl));
                }
            }
        }
        int from = page * pageSize;
        if (page >= 0 && pageSize > 0 && from < images.size()) {
            response.result.addAll(images.subList(from, Math.min(from + pageSize, images.size())));
        }
        return response;
    }

    // ---------------------------------------------------------------- comments and likes

    private Comment commentFor(CommentRecord record, String viewerId) {
        Comment comment = new Comment();
        comment.id = record.id;
        comment.feedId = record.feedId;
        comment.text = record.text;
        comment.creator = userOrId(record.creatorId, viewerId);
        comment.createTime = formatTime(record.time);
        return comment;
    }

    /**
     * The feed's comments, oldest first.
     */
    public synchronized CommentResponse fetchComments(String feedId, String viewerId) {
        CommentResponse response = new CommentResponse();
        FeedRecord record = isEmpty(feedId) ? null : mFeeds.get(feedId);
        if (record == null) {
            response.errCode = Response.ERR_CODE_FEED_UNAVAILABLE;
            return response;
        }
        for (CommentRecord comment : record.comments) {
            response.result.add(commentFor(comment, viewerId));
        }
        return response;
    }

    public synchronized SimpleResponse postComment(String viewerId, Comment comment) {
        SimpleResponse response = new SimpleResponse();
        FeedRecord feed = comment == null || isEmpty(comment.feedId) ? null : mFeeds.get(comment.feedId);
        if (isEmpty(viewerId)) {
            response.errCode = Response.ERR_CODE_NOT_LOGIN;
        } else if (feed == null) {
            response.errCode = Response.ERR_CODE_FEED_UNAVAILABLE;
        } else if (isEmpty(comment.text)) {
            response.errCode = Response.ERR_CODE_EMPTY_CONTENT;
        } else {
            CommentRecord record = new CommentRecord();
            record.id = newId();
            record.feedId = feed.id;
            record.text = comment.text;
            record.creatorId = viewerId;
            record.time = now();
            feed.comments.add(record);
            response.id = record.id;
        }
        return response;
    }

    /**
     * Comments by others on the viewer's feeds, newest first.
     */
    public synchronized CommentResponse fetchCommentsReceived(String viewerId) {
        CommentResponse response = new CommentResponse();
        if (isEmpty(viewerId)) {
            response.errCode = Response.ERR_CODE_NOT_LOGIN;
            return response;
        }
        List<CommentRecord> received = new ArrayList<CommentRecord>();
        for (FeedRecord feed : mFeeds.values()) {
            if (viewerId.equals(feed.creatorId)) {
                for (CommentRecord comment : feed.comments) {
                    if (!viewerId.equals(comment.creatorId)) {
                        received.add(comment);
                    }
                }
            }
        }
        Collections.sort(received, NEWEST_FIRST);
        for (CommentRecord comment : received) {
            response.result.add(commentFor(comment, viewerId));
        }
        return response;
    }

    /**
     * Likes by others on the viewer's feeds, newest first.
     */
    public synchronized LikeResponse fetchLikesReceived(String viewerId) {
        LikeResponse response = new LikeResponse();
        if (isEmpty(viewerId)) {
            response.errCode = Response.ERR_CODE_NOT_LOGIN;
            return response;
        }
        List<LikeRecord> received = new ArrayList<LikeRecord>();
        for (FeedRecord feed : mFeeds.values()) {
            if (viewerId.equals(feed.creatorId)) {
                for (LikeRecord like : feed.likes.values()) {
                    if (!viewerId.equals(like.userId)) {
                        received.add(like);
                    }
                }
            }
        }
        Collections.sort(received, NEWEST_FIRST);
        for (LikeRecord record : received) {
            Like like = new Like();
            like.id = record.id;
            like.creator = userOrId(record.userId, viewerId);
            like.createTime = formatTime(record.time);
            response.result.add(like);
        }
        return response;
    }

    // ---------------------------------------------------------------- private messages

    private ChatMsg messageFor(MessageRecord record, String viewerId) {
        ChatMsg msg = new ChatMsg();
        msg.id = record.id;
        msg.creator = userOrId(record.fromId, viewerId);
        msg.content = record.text;
        msg.createTime = record.time;
        return msg;
    }

    /**
     * The messages between the viewer and the user, both ways, oldest first.
     */
    public synchronized ChatMsgResponse fetchChat(String viewerId, String uid) {
        ChatMsgResponse response = new ChatMsgResponse();
        if (isEmpty(viewerId)) {
            response.errCode = Response.ERR_CODE_NOT_LOGIN;
            return response;
        }
        if (isEmpty(uid)) {
            response.errCode = Response.ERR_CODE_USER_NOT_EXIST;
            return response;
        }
        for (MessageRecord record : mMessages) {
            if ((viewerId.equals(record.fromId) && uid.equals(record.toId))
                    || (uid.equals(record.fromId) && viewerId.equals(record.toId))) {
                response.result.add(messageFor(record, viewerId));
            }
        }
        return response;
    }

    public synchronized ChatMsgResponse sendMessage(String viewerId, String toUid, String content) {
        ChatMsgResponse response = new ChatMsgResponse();
        if (isEmpty(viewerId)) {
            response.errCode = Response.ERR_CODE_NOT_LOGIN;
        } else if (isEmpty(toUid)) {
            response.errCode = Response.ERR_CODE_USER_NOT_EXIST;
        } else if (isEmpty(content)) {
            response.errCode = Response.ERR_CODE_EMPTY_CONTENT;
        } else {
            MessageRecord record = new MessageRecord();
            record.id = newId();
            record.fromId = viewerId;
            record.toId = toUid;
            record.text = content;
            record.time = now();
            mMessages.add(record);
            response.result.add(messageFor(record, viewerId));
        }
        return response;
    }

    /**
     * The messages sent to the viewer, newest first.
     */
    public synchronized ChatMsgResponse fetchMessagesReceived(String viewerId) {
        ChatMsgResponse response = new ChatMsgResponse();
        if (isEmpty(viewerId)) {
            response.errCode = Response.ERR_CODE_NOT_LOGIN;
            return response;
        }
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            MessageRecord record = mMessages.get(i);
            if (viewerId.equals(record.toId)) {
                response.result.add(messageFor(record, viewerId));
            }
        }
        return response;
    }
}
