/*
 * Runs feed searches from a text box and shows either the tag panels or the results panel.
 * initWidgets wires three adapters, loads the saved history and asks HotTagRequestUtils for hot
 * tags, which come back through onHot. Taps in the hot-tag and history grids come back through
 * onHotSelecte and onSelecte. Every path ends in search, which trims the keyword, puts it in the
 * box, records it in the history and asks the SDK. Only a successful answer hides the tag panel
 * and shows the results.
 */
package com.umeng.comm.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.umeng.comm.ui.adapters.FeedListAdapter;
import com.umeng.comm.ui.imagepicker.fragments.BaseFragment;
import com.umeng.comm.ui.imagepicker.presenter.impl.NullPresenter;
import com.umeng.community.example.Utils.DataBaseUtils;
import com.umeng.community.example.Utils.HotTagRequestUtils;
import com.umeng.community.example.adapter.HotTagAdapter;
import com.umeng.community.example.adapter.TagAdapter;
import com.umeng.community.example.bean.HistoryInfo;
import com.umeng.community.example.bean.HotTagInfo;

import java.util.List;

/**
 * Search box over the community feeds. Before a search it shows the hot tags (from the server)
 * and the search history (newest first); a tap on either searches for it. Each search is saved to
 * the history and lists the feeds whose text holds the keyword.
 */
public class SearchFragment extends BaseFragment<Void, NullPresenter> {

    private EditText mSearchEt;
    private View mTagsPanel;
    private View mResultPanel;
    private TextView mResultEmpty;
    private HotTagAdapter mHotTagAdapter;
    private TagAdapter mHistoryAdapter;
    private FeedListAdapter mResultAdapter;

    @Override
    protected int getFragmentLayout() {
        return R.layout.h_ui2_search;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        mSearchEt = (EditText) findViewById(R.id.search_et);
        mTagsPanel = findViewById(R.id.search_tags_panel);
        mResultPanel = findViewById(R.id.search_result_panel);
        mResultEmpty = (TextView) findViewById(R.id.search_result_empty);

        mHotTagAdapter = new HotTagAdapter(getActivity());
        // The adapter is given this fragment so it can call back into it.
        mHotTagAdapter.setmFragment(this);
        ((GridView) findViewById(R.id.search_hot_gv)).setAdapter(mHotTagAdapter);

        mHistoryAdapter = new TagAdapter(getActivity());
        mHistoryAdapter.setmFragment(this);
        ((GridView) findViewById(R.id.search_history_gv)).setAdapter(mHistoryAdapter);

        mResultAdapter = new FeedListAdapter(getActivity());
        ListView resultList = (ListView) findViewById(R.id.search_result_lv);
        resultList.setAdapter(mResultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
                // The results list has no header, so the position indexes the adapter directly.
                intent.putExtra("feed", mResultAdapter.getItem(position));
                startActivity(intent);
            }
        });

        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(mSearchEt.getText().toString());
            }
        });
        findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Cancel closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        // The history loads from the local database right away, while the hot tags arrive later
        // through onHot.
        loadHistory();
        HotTagRequestUtils.getInstance(getActivity().getApplicationContext(), getActivity(), this).HotTag();
    }

    /**
     * The hot tags the server sent.
     */
    public void onHot(List<HotTagInfo> list) {
        // The tags can come back after the fragment has left, or as null; either way the grid
        // keeps what it has.
        if (list == null || !isAdded()) {
            return;
        }
        mHotTagAdapter.setData(list);
    }

    /**
     * A hot tag was tapped.
     */
    public void onHotSelecte(String keyWord) {
        search(keyWord);
    }

    /**
     * A history entry was tapped.
     */
    public void onSelecte(String text) {
        search(text);
    }

    private void search(String input) {
        // Null becomes empty and spaces are trimmed, so "  cat " searches for "cat" and input of
        // only spaces just shows the toast.
        final String keyword = input == null ? "" : input.trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.getInstance().toast("请输入搜索内容");
            return;
        }
        // For a tapped tag, or typed text with spaces around it, the box is set to the trimmed
        // keyword with the cursor after its last character.
        if (!keyword.equals(mSearchEt.getText().toString())) {
            mSearchEt.setText(keyword);
            mSearchEt.setSelection(keyword.length());
        }
        hideKeyboard();
        // The keyword is saved before the request, so a failed search still appears in the
        // history; loadHistory then redraws the grid from the database.
        saveHistory(keyword);
        loadHistory();

        CommunityFactory.getCommSDK(getActivity()).searchFeed(keyword, new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(FeedsResponse response) {
                if (!isAdded()) {
                    return;
                }
                // A failure shows a toast and leaves the panels as they were.
                if (response.errCode != Response.NO_ERROR) {
                    ToastUtil.getInstance().toast("搜索失败");
                    return;
                }
                mResultAdapter.setData(response.result);
                // The panels switch only on success, and the empty label shows when no feed
                // matched.
                mTagsPanel.setVisibility(View.GONE);
                mResultPanel.setVisibility(View.VISIBLE);
                mResultEmpty.setVisibility(mResultAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * A keyword searched before keeps one history row, which moves to the front.
     */
    private void saveHistory(String keyword) {
        DataBaseUtils db = DataBaseUtils.getInstance(getActivity());
        HistoryInfo info = null;
        // The match is exact and case-sensitive on the trimmed text, so "Cat" and "cat" don't
        // match each other.
        for (HistoryInfo saved : db.getAllHistoryInfos()) {
            if (keyword.equals(saved.getInputInfo())) {
                info = saved;
                break;
            }
        }
        // A matched record is passed back with only its time changed; otherwise a new record is
        // made for the keyword.
        if (info == null) {
            info = new HistoryInfo();
            info.setInputInfo(keyword);
        }
        // Milliseconds since the epoch, refreshed on every search.
        info.setInputTime(System.currentTimeMillis());
        db.addHistoryInfo(info);
    }

    private void loadHistory() {
        mHistoryAdapter.setData(DataBaseUtils.getInstance(getActivity()).getAllHistoryInfos());
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search box's window token; a flag of 0 asks for no special hiding options.
        imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
    }
}
