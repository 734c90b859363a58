/*
 * Builds a ListView whose one non-selectable header holds the feed and whose rows are its comments
 * from CommentListAdapter. onCreate binds the feed passed in the intent right away, then asks the
 * community SDK for the stored copy and for the comments; each callback rebinds only while the
 * activity is not finishing. Every like, favourite or comment result triggers refreshFeed, so
 * counts and states are never edited locally and change only when the refetched feed arrives.
 * isScroll is used up by the next successful comment load, and both the intent flag and a sent
 * comment set it.
 */
package com.umeng.comm.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.MyBitmapUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.adapters.CommentListAdapter;
import com.umeng.comm.ui.imagepicker.dialogs.ImageBrowser;
import com.umeng.community.example.LoginAty;
import com.umeng.community.example.NativeObject;

/**
 * One feed ("feed"): author, text, pictures, topics, like, favourite and its comments. With
 * "is_comment" the comment box opens at once; with "is_scroll" the list scrolls to the comments
 * once they are loaded. Like, favourite and comment need a login; logged out they open LoginAty.
 */
public class FeedDetailActivity extends BaseAty {

    /**
     * Replaced as a whole by each successful refetch; the header click listeners read it at click
     * time, so they act on the latest copy.
     */
    private FeedItem mFeed;
    private CommunitySDK mSdk;
    private ListView mListView;
    private View mHeader;
    private CommentListAdapter mCommentAdapter;
    private View mCommentBox;
    private EditText mCommentEt;
    private TextView mLikeTv;
    private TextView mFavoriteTv;
    private TextView mCommentTv;
    private TextView mCommentEmpty;
    private ImageBrowser mImageBrowser;
    /**
     * Cleared by the first comment load that scrolls, so later reloads keep the user's place
     * unless postComment sets it again.
     */
    private boolean isScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_ui2_feed_detail);
        showTitle("动态详情");

        mFeed = getIntent().getParcelableExtra("feed");
        isScroll = getIntent().getBooleanExtra("is_scroll", false);
        mSdk = CommunityFactory.getCommSDK(this);
        mImageBrowser = new ImageBrowser(this);

        // initView must run before bindFeed, which writes into the header and the count views that
        // initView finds.
        initView();
        bindFeed();
        if (getIntent().getBooleanExtra("is_comment", false)) {
            showCommentBox();
        }
        // The passed feed may be stale; the stored one has the current counts and states.
        refreshFeed();
        loadComments();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.feed_detail_lv);
        // Inflated with the list as parent only for its layout params; addHeaderView attaches it.
        mHeader = LayoutInflater.from(this).inflate(R.layout.h_ui2_feed_detail_header, mListView, false);
        // Added before setAdapter, as older platform versions require, and marked not selectable
        // so it fires no item click.
        mListView.addHeaderView(mHeader, null, false);
        mCommentAdapter = new CommentListAdapter(this);
        mListView.setAdapter(mCommentAdapter);

        mLikeTv = (TextView) mHeader.findViewById(R.id.feed_detail_like);
        mFavoriteTv = (TextView) mHeader.findViewById(R.id.feed_detail_favorite);
        mCommentTv = (TextView) mHeader.findViewById(R.id.feed_detail_comment);
        mCommentEmpty = (TextView) mHeader.findViewById(R.id.feed_detail_comment_empty);
        mCommentBox = findViewById(R.id.feed_detail_comment_box);
        mCommentEt = (EditText) findViewById(R.id.feed_detail_comment_et);

        mHeader.findViewById(R.id.feed_detail_author).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A feed without a creator opens no profile.
                if (mFeed.creator == null) {
                    return;
                }
                Intent intent = new Intent(FeedDetailActivity.this, UserInfoActivity.class);
                intent.putExtra("user", mFeed.creator);
                startActivity(intent);
            }
        });
        mLikeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    like();
                }
            }
        });
        mFavoriteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    favorite();
                }
            }
        });
        // Opening the box needs no login; the login check happens when the comment is sent.
        mCommentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentBox();
            }
        });
        findViewById(R.id.feed_detail_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    postComment();
                }
            }
        });
    }

    /**
     * Logged out (no token or no community user) this opens LoginAty and answers false.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(SPUtil.getInstance().getToken()) || !CommonUtils.isLogin(this)) {
            startActivity(new Intent(this, LoginAty.class));
            return false;
        }
        return true;
    }

    private void bindFeed() {
        ImageView avatar = (ImageView) mHeader.findViewById(R.id.feed_detail_avatar);
        TextView name = (TextView) mHeader.findViewById(R.id.feed_detail_name);
        if (mFeed.creator != null) {
            name.setText(mFeed.creator.name);
            String icon = mFeed.creator.iconUrl;
            // This placeholder path is handled like an empty url: nothing is loaded and the avatar
            // view keeps what it shows.
            if (!TextUtils.isEmpty(icon) && !"../resources/imgs/noimg.png".equals(icon)) {
                MyBitmapUtil.getInstance(this).setBitmap(avatar, icon);
            }
        }
        ((TextView) mHeader.findViewById(R.id.feed_detail_time)).setText(mFeed.publishTime);
        TextView text = (TextView) mHeader.findViewById(R.id.feed_detail_text);
        text.setText(mFeed.text);
        text.setVisibility(TextUtils.isEmpty(mFeed.text) ? View.GONE : View.VISIBLE);

        LinearLayout images = (LinearLayout) mHeader.findViewById(R.id.feed_detail_images);
        // bindFeed runs again after each refetch, so clearing first keeps images and topics from
        // being appended twice.
        images.removeAllViews();
        int gap = CommonUtils.dip2px(this, 8);
        if (mFeed.imageUrls != null) {
            // One full-width image per url, stacked with an 8dp top margin and loaded from the
            // middle-size url.
            for (int i = 0; i < mFeed.imageUrls.size(); i++) {
                // Captured for the click listener, which opens the browser at this index over the
                // whole image list.
                final int position = i;
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = gap;
                images.addView(image, params);
                MyBitmapUtil.getInstance(this).setBitmap(image, mFeed.imageUrls.get(i).middleImageUrl);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mImageBrowser.setId(mFeed.creator == null ? "" : mFeed.creator.id);
                        mImageBrowser.setImageList(mFeed.imageUrls, position);
                        mImageBrowser.show();
                    }
                });
            }
        }

        LinearLayout topics = (LinearLayout) mHeader.findViewById(R.id.feed_detail_topics);
        topics.removeAllViews();
        if (mFeed.topics != null) {
            for (final Topic topic : mFeed.topics) {
                TextView topicTv = new TextView(this);
                topicTv.setText("#" + topic.name + "#");
                topicTv.setTextColor(getResources().getColor(R.color.h_ui2_link));
                topicTv.setPadding(0, gap, gap, 0);
                topicTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FeedDetailActivity.this, TopicDetailActivity.class);
                        intent.putExtra("topic", topic);
                        startActivity(intent);
                    }
                });
                topics.addView(topicTv);
            }
        }
        // Counts and states are rebound each time the feed is bound.
        bindCounts();
    }

    private void bindCounts() {
        // Example: a liked feed with 5 likes reads "已赞 5"; the selected state lets the layout give
        // the liked button its own look.
        mLikeTv.setText((mFeed.isLiked ? "已赞 " : "赞 ") + mFeed.likeCount);
        mLikeTv.setSelected(mFeed.isLiked);
        mFavoriteTv.setText(mFeed.isCollected ? "已收藏" : "收藏");
        mFavoriteTv.setSelected(mFeed.isCollected);
        mCommentTv.setText("评论 " + mFeed.commentCount);
    }

    private void refreshFeed() {
        mSdk.fetchFeedWithId(mFeed.id, new Listeners.FetchListener<FeedItemResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(FeedItemResponse response) {
                // A failed or empty fetch leaves the old feed on screen and reports no error.
                if (isFinishing() || response.errCode != Response.NO_ERROR || response.result == null) {
                    return;
                }
                // bindFeed rebuilds the whole header, images and topics included, not only the
                // counts.
                mFeed = response.result;
                bindFeed();
            }
        });
    }

    private void loadComments() {
        mSdk.fetchFeedComments(mFeed.id, new Listeners.FetchListener<CommentResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(CommentResponse response) {
                // A failed load leaves the old comments and empty label as they were, and a
                // pending isScroll stays set for the next load.
                if (isFinishing() || response.errCode != Response.NO_ERROR) {
                    return;
                }
                mCommentAdapter.setData(response.result);
                // The empty label sits in the header, so it shows under the feed when there are no
                // comments.
                mCommentEmpty.setVisibility(mCommentAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                if (isScroll) {
                    // Cleared before scrolling, so a later reload scrolls only when postComment
                    // asks again.
                    isScroll = false;
                    // Position 0 is the feed itself; the comments start after it.
                    mListView.setSelection(mListView.getHeaderViewsCount());
                }
            }
        });
    }

    /**
     * Likes the feed, with the messages of the web page's like call.
     */
    private void like() {
        mSdk.postLike(mFeed.id, new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse response) {
                // NativeObject.likeTip picks the message resource from the response; the feed is
                // refetched whatever the result, so the button shows the server's state.
                ToastMsg.showShortMsgByResName(NativeObject.likeTip(response));
                refreshFeed();
            }
        });
    }

    private void favorite() {
        // The call is chosen from the state last bound: a collected feed is uncollected, any other
        // is collected.
        if (mFeed.isCollected) {
            mSdk.cancelFavoritesFeed(mFeed.id, new Listeners.SimpleFetchListener<SimpleResponse>() {
                @Override
                public void onComplete(SimpleResponse response) {
                    if (response.errCode == Response.NO_ERROR) {
                        ToastUtil.getInstance().toast("已取消收藏");
                    } else {
                        ToastUtil.getInstance().toast("取消收藏失败");
                    }
                    // Refetched after success and failure alike, so the button matches the server.
                    refreshFeed();
                }
            });
        } else {
            mSdk.favoriteFeed(mFeed.id, new Listeners.SimpleFetchListener<SimpleResponse>() {
                @Override
                public void onComplete(SimpleResponse response) {
                    if (response.errCode == Response.NO_ERROR) {
                        ToastUtil.getInstance().toast("收藏成功");
                    } else {
                        ToastUtil.getInstance().toast("收藏失败");
                    }
                    refreshFeed();
                }
            });
        }
    }

    private void showCommentBox() {
        mCommentBox.setVisibility(View.VISIBLE);
        // The field takes focus first so the keyboard has a target; SHOW_IMPLICIT is only a hint
        // that the system may decline.
        mCommentEt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mCommentEt, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideCommentBox() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the edit field's window token before the box is hidden.
        imm.hideSoftInputFromWindow(mCommentEt.getWindowToken(), 0);
        mCommentBox.setVisibility(View.GONE);
    }

    private void postComment() {
        Comment comment = new Comment();
        comment.feedId = mFeed.id;
        comment.text = mCommentEt.getText().toString().trim();
        mSdk.postComment(comment, new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse response) {
                if (response.errCode != Response.NO_ERROR) {
                    ToastUtil.getInstance().toast("评论失败");
                    return;
                }
                ToastUtil.getInstance().toast("评论成功");
                // The input is cleared only on success, so a failed send keeps the typed text for
                // another try.
                mCommentEt.getEditableText().clear();
                hideCommentBox();
                // Makes the comment reload below jump to the comments, while refreshFeed brings
                // the new comment count into the header.
                isScroll = true;
                refreshFeed();
                loadComments();
            }
        });
    }
}
