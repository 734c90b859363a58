/*
 * Runs the community screens end to end under Robolectric against a server started through
 * TestSupport, using the community SDK directly to build state and the screens or the web bridge
 * NativeObject to act. setUp writes three PNGs to the pictures folder, signs an author in, posts
 * two feeds, then signs a reader in, so tests act as the reader unless they sign in again. await
 * turns the SDK's callback calls into blocking ones. The helpers tap, row and history wait for the
 * expected row counts before they read or click a list.
 */
package com.umeng.comm.ui.activities;

import static com.umeng.community.example.TestSupport.nextStarted;
import static com.umeng.community.example.TestSupport.start;
import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.ChatMsgResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.imagepicker.activities.AlbumActivity;
import com.umeng.comm.ui.imagepicker.activities.MessageChatActivity;
import com.umeng.comm.ui.imagepicker.dialogs.ImageBrowser;
import com.umeng.community.example.LoginAty;
import com.umeng.community.example.MainActivity;
import com.umeng.community.example.NativeObject;
import com.umeng.community.example.TestSupport;
import com.umeng.community.example.jstoapp.CommentMainAty;
import com.umeng.community.example.bean.HistoryInfo;
import com.umeng.community.example.jstoapp.FindAty;
import com.umeng.community.example.jstoapp.NewMsgAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;

/**
 * Square, find, feed and topic detail, posting, favourites, albums, followed topics, search, messages, private chat,
 * web follow and like, login gates, no delete on others' feeds; two users, their feeds with pictures and a topic.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * SDK instance bound to the application; every direct server call in these tests goes through
     * it.
     */
    private CommunitySDK sdk;
    private CommUser author;
    private CommUser reader;
    /**
     * The author's first feed, with two pictures and the 水彩 topic; most tests check that lists
     * lead back to its id.
     */
    private FeedItem cat;
    /**
     * Fetched once by id in setUp and attached to feeds that have more than one picture.
     */
    private Topic shuicai;
    /**
     * Three 8x8 PNGs in the public pictures folder: cat uses the first two, the sketch feed the
     * third.
     */
    private final File[] pngs = new File[3];

    /** The author (WeChat) posts "水彩小猫" (two pictures, topic 水彩) and "素描练习" (one); then the reader (QQ) signs in. */
    @Before
    public void setUp() throws Exception {
        // The app is reset before the server starts and before any sign-in, so no token or user
        // carries over from an earlier test.
        TestSupport.resetApp();
        TestSupport.startServer();
        sdk = CommunityFactory.getCommSDK(RuntimeEnvironment.getApplication());
        // mkdirs is needed because the emulated external storage may not yet have the pictures
        // folder.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < pngs.length; i++) {
            pngs[i] = new File(dir, "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(pngs[i])) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        author = signIn(R.id.login_wx);
        shuicai = this.<TopicItemResponse>await(l -> sdk.fetchTopicWithId("topic_shuicai", l)).result;
        cat = post("水彩小猫", pngs[0], pngs[1]);
        post("素描练习", pngs[2]);
        // The reader signs in last, so the logged-in user in each test is the reader.
        reader = signIn(R.id.login_qq);
    }

    /** Signs in through the login screen's platform button; answers the logged-in user. */
    private CommUser signIn(int button) throws Exception {
        // The old token is kept so the wait below ends only when the login has written a new one.
        String old = SPUtil.getInstance().getToken();
        start(LoginAty.class).findViewById(button).performClick();
        waitFor(() -> !SPUtil.getInstance().getToken().equals(old));
        // getNextStartedActivity removes each queued intent, so the loop runs until the queue is
        // empty, idling so any follow-up starts are queued too.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle(); // drops the profile page the login opens
        }
        return CommConfig.getConfig().loginedUser;
    }

    private FeedItem post(String text, File... images) throws Exception {
        FeedItem feed = new FeedItem();
        feed.text = text;
        for (File image : images) {
            feed.imageUrls.add(new ImageItem(image.getPath(), image.getPath(), image.getPath()));
        }
        // Only feeds with more than one picture get the topic, so of the setUp feeds only cat
        // belongs to 水彩.
        if (images.length > 1) {
            feed.topics.add(shuicai);
        }
        return this.<FeedItemResponse>await(l -> sdk.postFeed(feed, l)).result;
    }

    @SuppressWarnings("unchecked")
    private <T> T await(Consumer<Listeners.FetchListener<T>> call) throws Exception {
        // The listener runs on another call path, so the response is passed out through a
        // one-element array.
        Object[] out = new Object[1];
        call.accept(new Listeners.SimpleFetchListener<T>() {
            @Override
            public void onComplete(T response) {
                out[0] = response;
            }
        });
        // Waiting on non-null means a call that completes with null never ends this wait.
        waitFor(() -> out[0] != null);
        return (T) out[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the list to hold n data rows, then taps data row i; answers the started intent. */
    private static Intent tap(Activity activity, AdapterView<?> list, int n, int i) throws Exception {
        // List header rows count as adapter positions, so they are added to both the expected
        // count and the tapped position.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n + headers);
        list.performItemClick(null, headers + i, 0);
        idle();
        // Returns null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static NativeObject web(Activity page) {
        // The same page is passed as both context and host for the bridge.
        return NativeObject.getInstance(page, page);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void squareListsFeedsNewestFirstAndOpensTheDetail() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(ResFinder.getId("btn_squ")).performClick();
        idle();
        AdapterView<?> home = main.findViewById(ResFinder.getId("homeViewPager")).findViewById(R.id.feed_list_lv);
        // Position 1 is cat, the earlier post, and position 0 is the later sketch, so the list is
        // newest first.
        assertEquals(cat.id, ((FeedItem) tap(main, home, 2, 1).getParcelableExtra("feed")).id);
        assertEquals("素描练习", ((FeedItem) home.getItemAtPosition(0)).text);

        // The web call only queues the square screen, so the test starts it separately.
        web(main).gotoNativeActivity("square");
        assertEquals(CommentMainAty.class.getName(), nextStarted(main));
        CommentMainAty square = start(CommentMainAty.class);
        Intent detail = tap(square, square.findViewById(R.id.feed_list_lv), 2, 1);
        assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(cat.id, ((FeedItem) detail.getParcelableExtra("feed")).id);
    }

    @Test
    public void findListsTopicsAndOpensOne() throws Exception {
        Activity page = start(CommentMainAty.class);
        web(page).gotoNativeActivity("find");
        assertEquals(FindAty.class.getName(), nextStarted(page));
        FindAty find = start(FindAty.class);
        // The find list has seven rows, and row 1 is the 水彩 topic.
        Intent topic = tap(find, find.findViewById(R.id.feed_list_lv), 7, 1);
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("水彩", ((Topic) topic.getParcelableExtra("topic")).name);
    }

    @Test
    public void feedDetailLikesFavouritesCommentsAndOpensTheAuthor() throws Exception {
        FeedDetailActivity detail = start(FeedDetailActivity.class, new Intent().putExtra("feed", cat));
        TextView like = detail.findViewById(R.id.feed_detail_like);
        TextView favourite = detail.findViewById(R.id.feed_detail_favorite);
        like.performClick();
        // The like label shows the new count once the server answers.
        waitFor(() -> like.getText().toString().equals("已赞 1"));
        assertEquals(ResFinder.getString("umeng_comm_discuss_like_success"), toast());
        favourite.performClick();
        waitFor(() -> favourite.getText().toString().equals("已收藏"));

        View box = detail.findViewById(R.id.feed_detail_comment_box);
        // The comment box stays hidden until the comment button is pressed.
        assertEquals(View.GONE, box.getVisibility());
        detail.findViewById(R.id.feed_detail_comment).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        ((EditText) detail.findViewById(R.id.feed_detail_comment_et)).setText("画得真好");
        detail.findViewById(R.id.feed_detail_comment_send).performClick();
        AdapterView<?> list = detail.findViewById(R.id.feed_detail_lv);
        // Two rows once the comment is in: the list grows by one on sending.
        waitFor(() -> list.getCount() == 2);
        assertEquals("评论成功", toast());
        // Sending closes the box again and raises the comment counter to 1.
        assertEquals(View.GONE, box.getVisibility());
        TextView comments = detail.findViewById(R.id.feed_detail_comment);
        assertEquals("评论 1", comments.getText().toString());

        detail.findViewById(R.id.feed_detail_author).performClick();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(author.id, ((CommUser) profile.getParcelableExtra("user")).id);

        // Eight more comments make nine, enough that opening with the box open should scroll the
        // list.
        for (int i = 0; i < 8; i++) {
            Comment more = new Comment();
            more.feedId = cat.id;
            more.text = "第" + i + "条";
            this.<SimpleResponse>await(l -> sdk.postComment(more, l));
        }
        // the web page's comment call opens the detail with the comment box open, scrolled to the comments
        web(detail).gotoNativeActivity("comment2feed", "{\"feedid\":\"" + cat.id + "\"}");
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The screen is restarted in touch mode before the comment-box opening is checked.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as on a phone
        FeedDetailActivity again = start(FeedDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals(View.VISIBLE, again.findViewById(R.id.feed_detail_comment_box).getVisibility());
        AdapterView<?> scrolled = again.findViewById(R.id.feed_detail_lv);
        // The list is waited on until position 1 is the first visible row.
        waitFor(() -> scrolled.getFirstVisiblePosition() == 1); // the comments at the top
    }

    @Test
    public void topicDetailListsItsFeedsAndFollowsAndUnfollows() throws Exception {
        TopicDetailActivity topic = start(TopicDetailActivity.class, new Intent().putExtra("topic", shuicai));
        // The topic lists one feed, since only cat was given the topic.
        Intent detail = tap(topic, topic.findViewById(R.id.feed_list_lv), 1, 0);
        assertEquals(cat.id, ((FeedItem) detail.getParcelableExtra("feed")).id);
        TextView counts = topic.findViewById(R.id.topic_detail_counts);
        TextView follow = topic.findViewById(R.id.topic_detail_follow);
        // The counts read "N条动态    M人关注", with four spaces between feeds and followers.
        assertEquals("1条动态    0人关注", counts.getText().toString());
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        // Following raises the follower count from 0 to 1 on the screen.
        assertEquals("1条动态    1人关注", counts.getText().toString());
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("关注"));
        // A second click unfollows, resets the label and shows the unfollow toast.
        assertEquals("已取消关注", toast());
    }

    @Test
    public void postingAFeedWithPicturesAndATopicRaisesTheOwnFeedCount() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_tab_mine).performClick();
        idle();
        // The reader, whose feedCount is waited on after posting.
        CommUser me = CommConfig.getConfig().loginedUser; // the user the own profile shows
        web(main).gotoNativeActivity("releasefeed");
        PostFeedActivity_old post = start(PostFeedActivity_old.class, shadowOf(main).getNextStartedActivity());
        ((EditText) post.findViewById(R.id.post_feed_text)).setText("我的新画");
        GridView images = post.findViewById(R.id.post_feed_images);
        images.performItemClick(null, 0, 0); // the add entry: the gallery takes the device's pictures
        // The grid reaches four cells here, while the posted feed below carries three images.
        waitFor(() -> images.getAdapter().getCount() == 4);
        post.findViewById(R.id.post_feed_topic).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "选择话题".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // #水彩#
        // topRightClick posts the feed; the screen finishes once the post succeeds.
        post.topRightClick(null);
        waitFor(post::isFinishing);
        assertEquals("发布成功", toast());
        waitFor(() -> me.feedCount == 1);
        // The reader's own timeline is checked because the post was made while signed in as the
        // reader.
        FeedItem mine = this.<FeedsResponse>await(l -> sdk.fetchUserTimeLine(reader.id, l)).result.get(0);
        assertEquals("我的新画", mine.text);
        assertEquals(3, mine.imageUrls.size());
        assertEquals("水彩", mine.topics.get(0).name);
    }

    @Test
    public void favouritesListTheFavouredFeeds() throws Exception {
        // The reader favourites cat through the SDK so the favourites list has exactly one row.
        this.<SimpleResponse>await(l -> sdk.favoriteFeed(cat.id, l));
        Activity page = start(CommentMainAty.class);
        web(page).gotoNativeActivity("mycollect");
        FavoritesActivity favourites = start(FavoritesActivity.class, shadowOf(page).getNextStartedActivity());
        Intent detail = tap(favourites, favourites.findViewById(R.id.feed_list_lv), 1, 0);
        assertEquals(cat.id, ((FeedItem) detail.getParcelableExtra("feed")).id);
        favourites.findViewById(R.id.favorites_back).performClick();
        // The back view finishes the screen.
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void albumsShowTheUsersFeedImagesInTheBrowser() throws Exception {
        UserInfoActivity profile = start(UserInfoActivity.class, new Intent().putExtra("user", author));
        profile.findViewById(ResFinder.getId("umeng_comm_user_albums_tv")).performClick();
        AlbumActivity album = start(AlbumActivity.class, shadowOf(profile).getNextStartedActivity());
        GridView grid = album.findViewById(ResFinder.getId("umeng_comm_user_albun_gv"));
        // The author's two feeds give three images: one from the sketch and two from cat.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 2, 0);
        // Position 2 holds pngs[1], the second picture of cat.
        assertEquals(pngs[1].getPath(), ((ImageItem) grid.getItemAtPosition(2)).originImageUrl);
        // Tapping position 2 opens the image browser at the third of three.
        assertEquals("3/3", browserIndex());
    }

    @Test
    public void albumLoadsTheNextPageOfEighteenOnPullUp() throws Exception {
        // Ten two-picture feeds by the reader give twenty images.
        for (int i = 0; i < 10; i++) {
            post("第" + i + "张", pngs[0], pngs[1]);
        }
        AlbumActivity album = start(AlbumActivity.class, new Intent().putExtra("user_id", reader.id));
        GridView grid = album.findViewById(ResFinder.getId("umeng_comm_user_albun_gv"));
        // The first page stops at eighteen images.
        waitFor(() -> grid.getAdapter().getCount() == 18);
        grid.setSelection(17);
        idle();
        View layout = album.findViewById(ResFinder.getId("umeng_comm_album_swipe_layout"));
        long t = android.os.SystemClock.uptimeMillis();
        // A down at y 400, then move and up at y 100, is a 300-pixel pull-up on the swipe layout
        // while the last cell is selected.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The next page brings in the remaining two images.
        waitFor(() -> grid.getAdapter().getCount() == 20);
    }

    private static String browserIndex() {
        // The latest dialog is assumed to be the image browser; the cast fails otherwise.
        ImageBrowser browser = (ImageBrowser) ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        return ((TextView) browser.findViewById(R.id.h_ui1_browser_index)).getText().toString();
    }

    @Test
    public void followedTopicsListTheUsersTopics() throws Exception {
        // The reader follows the topic through the SDK, so the followed list has one row.
        this.<Response>await(l -> sdk.followTopic(shuicai, l));
        UserInfoActivity profile = start(UserInfoActivity.class, new Intent().putExtra("user", reader));
        profile.findViewById(ResFinder.getId("umeng_comm_user_topic_tv")).performClick();
        FollowedTopicActivity topics = start(FollowedTopicActivity.class, shadowOf(profile).getNextStartedActivity());
        Intent topic = tap(topics, topics.findViewById(R.id.feed_list_lv), 1, 0);
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("水彩", ((Topic) topic.getParcelableExtra("topic")).name);
    }

    @Test
    public void searchShowsHotTagsAndHistoryAndFindsFeedsByText() throws Exception {
        Activity page = start(CommentMainAty.class);
        web(page).gotoNativeActivity("search");
        SearchActivity search = start(SearchActivity.class, shadowOf(page).getNextStartedActivity());
        GridView hot = search.findViewById(R.id.search_hot_gv);
        // The hot-tag grid waits for eight tags.
        waitFor(() -> hot.getAdapter().getCount() == 8);
        hot.getAdapter().getView(0, null, hot).findViewById(R.id.tagName).performClick(); // 水彩
        AdapterView<?> results = search.findViewById(R.id.search_result_lv);
        // Tapping a tag searches for it and finds only cat.
        waitFor(() -> results.getCount() == 1);
        assertEquals(cat.id, ((FeedItem) results.getItemAtPosition(0)).id);
        searchFor(search, "素描");
        waitFor(() -> "素描练习".equals(((FeedItem) results.getItemAtPosition(0)).text));
        // History is newest first and includes the tag search: 素描, then 水彩.
        assertEquals("素描 水彩", history(search));
        Intent detail = tap(search, results, 1, 0);
        assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void searchHistoryKeepsTheNewestNineAndMovesARepeatToTheFront() throws Exception {
        SearchActivity search = start(SearchActivity.class);
        for (int i = 0; i < 10; i++) {
            searchFor(search, "k" + i);
        }
        searchFor(search, "k3");
        // Eleven searches with ten distinct words: k0, the oldest, drops off to keep nine, and the
        // repeated k3 moves to the front instead of appearing twice.
        assertEquals("k3 k9 k8 k7 k6 k5 k4 k2 k1", history(search));
    }

    private static void searchFor(SearchActivity search, String keyword) throws Exception {
        Thread.sleep(2); // searches keep their time to the millisecond
        ((EditText) search.findViewById(R.id.search_et)).setText(keyword);
        search.findViewById(R.id.search_btn).performClick();
        // Idles so the search's posted work is done before the caller reads the lists.
        idle();
    }

    private static String history(SearchActivity search) {
        // Joins the history entries' input text with single spaces, in grid order.
        GridView grid = search.findViewById(R.id.search_history_gv);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.append(i == 0 ? "" : " ").append(((HistoryInfo) grid.getItemAtPosition(i)).getInputInfo());
        }
        return out.toString();
    }

    @Test
    public void messagesShowCommentsLikesAndPrivateMessagesToTheUser() throws Exception {
        Comment comment = new Comment();
        comment.feedId = cat.id;
        comment.text = "画得真好";
        this.<SimpleResponse>await(l -> sdk.postComment(comment, l));
        this.<SimpleResponse>await(l -> sdk.postLike(cat.id, l));
        // As the reader, comment on, like and message the author, so the author's message tabs
        // each hold one row.
        this.<ChatMsgResponse>await(l -> sdk.sendChatMessage(author.id, "你好", l));
        // Signing in again as the author makes the messages those of the author.
        signIn(R.id.login_wx);
        Activity page = start(CommentMainAty.class);
        // The command name "messsage" is passed as it stands.
        web(page).gotoNativeActivity("messsage");
        NewMsgAty messages = start(NewMsgAty.class, shadowOf(page).getNextStartedActivity());
        ListView list = messages.findViewById(R.id.msg_list);
        // The comment tab shows first, without a tab click.
        assertEquals("画得真好", row(list));
        messages.findViewById(R.id.msg_tab_like).performClick();
        assertEquals("赞了你的动态", row(list));
        messages.findViewById(R.id.msg_tab_private).performClick();
        assertEquals("你好", row(list));
        Intent chat = tap(messages, list, 1, 0);
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens for the reader, the sender of the private message.
        assertEquals(reader.id, chat.getStringExtra("uid"));
    }

    /** The text of the list's only row, once it is there. */
    private static String row(ListView list) throws Exception {
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The row is built directly from the adapter, so it need not be laid out on screen.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.msg_item_text)).getText().toString();
    }

    @Test
    public void privateChatSendsAndShowsTheConversation() throws Exception {
        Intent intent = new Intent().putExtra("uid", author.id).putExtra("userName", author.name);
        MessageChatActivity chat = start(MessageChatActivity.class, intent);
        assertEquals(author.name, ((TextView) chat.findViewById(R.id.h_ui1_chat_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.h_ui1_chat_input)).setText("周末一起画画吗");
        chat.findViewById(R.id.h_ui1_chat_send).performClick();
        ListView list = chat.findViewById(R.id.h_ui1_chat_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Reopening with the same extras loads the same conversation, with the sent message as its
        // one row.
        MessageChatActivity reopened = start(MessageChatActivity.class, intent);
        ListView again = reopened.findViewById(R.id.h_ui1_chat_list);
        waitFor(() -> again.getAdapter().getCount() == 1);
        View row = again.getAdapter().getView(0, null, again);
        assertEquals("周末一起画画吗", ((TextView) row.findViewById(R.id.h_ui1_chat_msg_content)).getText().toString());
    }

    @Test
    public void webFollowToUserFollowsOnceThenSaysAlreadyFollowed() throws Exception {
        Activity page = start(CommentMainAty.class);
        String json = "{\"fuid\":\"" + author.id + "\"}";
        web(page).gotoNativeActivity("follow2user", json);
        // The first follow shows the success toast and is saved on the server.
        waitFor(() -> ResFinder.getString("umeng_comm_follow_user_success").equals(toast()));
        assertTrue(this.<ProfileResponse>await(l -> sdk.fetchUserProfile(author.id, l)).result.isFollowed);
        web(page).gotoNativeActivity("follow2user", json);
        // A repeat follow shows the already-followed toast instead.
        waitFor(() -> ResFinder.getString("umeng_comm_user_has_focused").equals(toast()));
    }

    @Test
    public void webLikeSaysLikedThenAlreadyLiked() throws Exception {
        Activity page = start(CommentMainAty.class);
        String json = "{\"feedid\":\"" + cat.id + "\"}";
        web(page).gotoNativeActivity("like2feed", json);
        waitFor(() -> ResFinder.getString("umeng_comm_discuss_like_success").equals(toast()));
        web(page).gotoNativeActivity("like2feed", json);
        waitFor(() -> ResFinder.getString("umeng_comm_liked").equals(toast()));
        // The second like does not raise the count, which stays 1.
        assertEquals(1, this.<FeedItemResponse>await(l -> sdk.fetchFeedWithId(cat.id, l)).result.likeCount);
    }

    @Test
    public void loggedOutLikeAndTopicFollowOpenLogin() throws Exception {
        // The stored token is cleared and the SDK is logged out, so both gates see a logged-out
        // user.
        SPUtil.getInstance().clearToken();
        await(l -> sdk.logout(RuntimeEnvironment.getApplication(), new com.umeng.comm.core.login.LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser user) {
                // Forwards the boxed status code, which is never null, so await's wait always
                // ends.
                l.onComplete(stCode);
            }
        }));
        // the web calls' gates are in JsBridgeTest; these are the screens' own
        FeedDetailActivity detail = start(FeedDetailActivity.class, new Intent().putExtra("feed", cat));
        detail.findViewById(R.id.feed_detail_like).performClick();
        // Liking while logged out starts the login screen.
        assertEquals(LoginAty.class.getName(), nextStarted(detail));
        TopicDetailActivity topic = start(TopicDetailActivity.class, new Intent().putExtra("topic", shuicai));
        topic.findViewById(R.id.topic_detail_follow).performClick();
        // Following a topic while logged out also starts the login screen.
        assertEquals(LoginAty.class.getName(), nextStarted(topic));
    }

    @Test
    public void anotherUsersFeedsHaveNoDelete() throws Exception {
        UserInfoActivity other = start(UserInfoActivity.class, new Intent().putExtra("user", author));
        ListView feeds = other.findViewById(R.id.feed_list_lv);
        // The reader views the author's profile, whose two feeds follow the header rows.
        waitFor(() -> feeds.getAdapter().getCount() == feeds.getHeaderViewsCount() + 2);
        // The first data row of another user's feed hides its delete control.
        assertEquals(View.GONE, feeds.getAdapter().getView(feeds.getHeaderViewsCount(), null, feeds)
                .findViewById(R.id.feed_item_delete).getVisibility());
    }

    @Test
    public void favouritesAfterRecreationKeepOneListAndTheBack() throws Exception {
        ActivityController<FavoritesActivity> c = Robolectric.buildActivity(FavoritesActivity.class).setup();
        c.recreate();
        idle();
        FavoritesActivity favourites = c.get();
        // After recreation the screen holds one fragment, not one from before and one from after.
        assertEquals(1, favourites.getSupportFragmentManager().getFragments().size());
        favourites.findViewById(R.id.favorites_back).performClick();
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void albumSurvivesRecreationAndReloadsOnResume() throws Exception {
        ActivityController<AlbumActivity> c = Robolectric.buildActivity(AlbumActivity.class,
                new Intent().putExtra("user_id", author.id)).setup();
        c.recreate();
        GridView grid = c.get().findViewById(ResFinder.getId("umeng_comm_user_albun_gv"));
        // The recreated album reloads the author's three images.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        SwipeRefreshLayout layout = c.get().findViewById(ResFinder.getId("umeng_comm_album_swipe_layout"));
        c.pause().resume(); // back from another screen: a new load ends the spinner
        waitFor(() -> !layout.isRefreshing());
        // A pause and resume starts a new load that ends the spinner and leaves three images, not
        // a doubled list.
        assertEquals(3, grid.getAdapter().getCount());
    }
}
