package com.umeng.comm.ui.imagepicker.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base: inflates getFragmentLayout() and then calls initWidgets(), where the subclass
 * looks up its views through findViewById.
 *
 * @param <T> the data the fragment shows
 * @param <P> the presenter the fragment uses
 */
public abstract class BaseFragment<T, P> extends Fragment {

    protected LayoutInflater mLayoutInflater;
    protected View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        mRootView = inflater.inflate(getFragmentLayout(), container, false);
        initWidgets();
        return mRootView;
    }

    /**
     * @return the layout id of the fragment's view
     */
    protected abstract int getFragmentLayout();

    /**
     * Called right after the layout is inflated.
     */
    protected void initWidgets() {
    }

    /**
     * Finds a view in this fragment's view.
     */
    public View findViewById(int id) {
        View root = mRootView != null ? mRootView : getView();
        return root.findViewById(id);
    }
}
