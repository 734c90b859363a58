/*
 * Composes a feed and posts it. onCreate wires the text box, the topic label and the picture grid,
 * which starts holding only the add entry; pickImages swaps the grid's content for the gallery's
 * answer, and chooseTopic stores the picked topic in mTopic. topRightClick reads all three through
 * getImagePaths and mTopic, builds a FeedItem, shows the loading state while the SDK posts, and
 * keeps the screen open with a toast if posting fails.
 */
package com.umeng.comm.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.ui.adapters.ImageSelectedAdapter;
import com.umeng.comm.ui.imagepicker.util.BroadcastUtils;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Posts a feed: text, up to nine pictures picked through the gallery, and optionally one topic.
 * A successful post is broadcast (the own profile's feed count follows) and closes the screen.
 */
public class PostFeedActivity_old extends BaseAty {
    /**
     * Caps the gallery's multi-select and decides whether the add entry stays in the grid: with
     * nine pictures it is dropped.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * Request code handed to GalleryFinal; the result callback never reads it.
     */
    private static final int REQUEST_IMAGES = 1;

    private CommunitySDK mSdk;
    private EditText mTextEt;
    private TextView mTopicTv;
    private ImageSelectedAdapter mImageAdapter;
    /**
     * Stays null until a topic is picked, in which case the feed is posted with an empty topic
     * list.
     */
    private Topic mTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_ui2_post_feed);
        showTitle("发布动态");
        showTopRight("发布");
        mSdk = CommunityFactory.getCommSDK(this);

        mTextEt = (EditText) findViewById(R.id.post_feed_text);
        mTopicTv = (TextView) findViewById(R.id.post_feed_topic);
        mTopicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTopic();
            }
        });

        GridView gridView = (GridView) findViewById(R.id.post_feed_images);
        mImageAdapter = new ImageSelectedAdapter(this);
        // The grid begins with only the add entry, so the first tap on it opens the gallery.
        mImageAdapter.getDataSource().add(ImageSelectedAdapter.ADD_IMAGE);
        gridView.setAdapter(mImageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add entry reacts to a tap here; picture cells are removed through the
                // adapter's own delete buttons.
                if (ImageSelectedAdapter.ADD_IMAGE.equals(mImageAdapter.getItem(position))) {
                    pickImages();
                }
            }
        });
    }

    /**
     * The picked pictures without the add entry.
     */
    private ArrayList<String> getImagePaths() {
        // A copy, so dropping the add entry leaves the adapter's list untouched; remove(Object)
        // drops only the first match.
        ArrayList<String> paths = new ArrayList<String>(mImageAdapter.getDataSource());
        paths.remove(ImageSelectedAdapter.ADD_IMAGE);
        return paths;
    }

    /**
     * The gallery opens with the current pictures selected; its answer replaces them.
     */
    private void pickImages() {
        // setSelected passes the pictures already in the grid so the gallery opens with them
        // ticked, and its answer is the full new selection.
        FunctionConfig config = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setMutiSelectMaxSize(MAX_IMAGES)
                .setSelected(getImagePaths())
                .build();
        GalleryFinal.openGalleryMuti(REQUEST_IMAGES, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // A null answer leaves the grid as it was.
                if (resultList == null) {
                    return;
                }
                List<String> images = new ArrayList<String>();
                for (PhotoInfo photo : resultList) {
                    images.add(photo.getPhotoPath());
                }
                // Example: three photos give [add, p1, p2, p3]; nine photos give no add entry, so
                // no more picks until a delete in the adapter brings it back.
                if (images.size() < MAX_IMAGES) {
                    images.add(0, ImageSelectedAdapter.ADD_IMAGE);
                }
                mImageAdapter.updateListViewData(images);
            }

            // A failed pick is ignored and the grid keeps its content.
            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }

    private void chooseTopic() {
        // The topic list is fetched again on every tap; nothing is cached.
        mSdk.fetchTopics(new Listeners.FetchListener<TopicResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(TopicResponse response) {
                // Skips the dialog when the screen is already closing by the time the answer
                // arrives.
                if (isFinishing()) {
                    return;
                }
                // An error, a null list and an empty list all end in the same toast.
                if (response.errCode != Response.NO_ERROR || response.result == null || response.result.isEmpty()) {
                    ToastUtil.getInstance().toast("暂无话题");
                    return;
                }
                final List<Topic> topics = response.result;
                String[] names = new String[topics.size()];
                for (int i = 0; i < topics.size(); i++) {
                    // The names keep the order of topics, so the dialog's which index points
                    // straight into topics.
                    names[i] = "#" + topics.get(i).name + "#";
                }
                new AlertDialog.Builder(PostFeedActivity_old.this)
                        .setTitle("选择话题")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Replaces any earlier choice; a feed carries at most one topic
                                // from this screen.
                                mTopic = topics.get(which);
                                mTopicTv.setText("#" + mTopic.name + "#");
                            }
                        }).show();
            }
        });
    }

    @Override
    public void topRightClick(View view) {
        super.topRightClick(view);
        FeedItem feed = new FeedItem();
        // The text is trimmed; empty text is not blocked here.
        feed.text = mTextEt.getText().toString().trim();
        feed.imageUrls = new ArrayList<ImageItem>();
        for (String path : getImagePaths()) {
            // The same local path fills all three ImageItem fields.
            feed.imageUrls.add(new ImageItem(path, path, path));
        }
        feed.topics = new ArrayList<Topic>();
        if (mTopic != null) {
            feed.topics.add(mTopic);
        }
        // Loading is shown before posting and hidden first thing in the callback, whatever the
        // outcome.
        showLoading();
        mSdk.postFeed(feed, new Listeners.SimpleFetchListener<FeedItemResponse>() {
            @Override
            public void onComplete(FeedItemResponse response) {
                hideLoading();
                // A null result counts as a failure just like an error code.
                if (response.errCode != Response.NO_ERROR || response.result == null) {
                    ToastUtil.getInstance().toast("发布失败");
                    return;
                }
                // The broadcast carries the FeedItem the server returned, not the one built here.
                BroadcastUtils.sendFeedPostBroadcast(getApplicationContext(), response.result);
                ToastUtil.getInstance().toast("发布成功");
                // The screen closes only on success, so a failed post keeps the typed text and
                // pictures.
                finish();
            }
        });
    }
}
