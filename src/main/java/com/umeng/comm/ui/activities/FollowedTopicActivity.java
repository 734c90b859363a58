package com.umeng.comm.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.draw.R;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.ui.fragments.FindFragment;

/**
 * The topics the user "user_id" follows: FindFragment's list with the followed-topics fetch, so a
 * tap opens the topic and an unfollow made there shows on coming back.
 */
public class FollowedTopicActivity extends BaseAty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_ui2_fragment_host);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.h_ui2_fragment_container, new FollowedTopicFragment()).commit();
    }

    /** FindFragment under a title bar, listing the followed topics. */
    public static class FollowedTopicFragment extends FindFragment {

        @Override
        protected int getFragmentLayout() {
            return R.layout.h_ui2_list_page;
        }

        @Override
        protected void initWidgets() {
            super.initWidgets();
            ((TextView) findViewById(R.id.tvTitle)).setText("关注的话题");
        }

        @Override
        protected void fetchTopics(Listeners.FetchListener<TopicResponse> listener) {
            String userId = getActivity().getIntent().getStringExtra("user_id");
            CommunityFactory.getCommSDK(getActivity()).fetchFollowedTopics(userId, listener);
        }
    }
}
