/*
 * Base fragment that attaches itself to a hosting BaseAty and hands most of its work to that
 * activity. onAttach casts the activity and stores it in mContext. onCreateView inflates the
 * layout id a subclass returns and keeps it in mView, and the title, top-left icon and loading
 * helpers find or create their views lazily afterwards. Network calls go through RequestUtil on a
 * Volley queue kept on the activity and created on first use. Each success, failure or
 * token-invalid callback goes straight back to the activity, so an activity and its fragments
 * share one queue and one result handler.
 */
package com.cynemex.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.cynemex.base.loading.LoadingControl;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestCallback;
import com.cynemex.base.request.RequestUtil;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.comm.ui.imagepicker.fragments.BaseFragment;

import java.util.HashMap;

public class BaseFrg extends BaseFragment implements RequestCallback, View.OnClickListener {


	protected BaseAty mContext;
	public TextView tvTitle;
	public ImageView imgTopLeft;

	protected LoadingControl mControl;

	protected View mView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast makes hosting by a BaseAty a precondition; any other activity throws
		// ClassCastException here.
		mContext = (BaseAty) activity;
		ToastUtil.init(mContext);
	}

	@Override
	protected int getFragmentLayout() {
		// Returns 0 here; subclasses override it to supply the layout that onCreateView inflates.
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with the inflater inherited from BaseFragment rather than the parameter, and
		// keeps the root in mView, so the lazy view lookups below only work after this has run.
		mView = mLayoutInflater.inflate(getFragmentLayout(), container, false);
		return mView;
	}

	protected void hideTopLeft() {
		// Looked up once and cached in the field; a subclass may also assign the field itself
		// before this runs.
		if (imgTopLeft == null) {
			imgTopLeft = (ImageView) mView.findViewById(R.id.imgTopLeft);
		}
		imgTopLeft.setVisibility(View.INVISIBLE);
	}

	protected View getRootView() {
		return mContext.getRootView();
	}

	/**
	 * 设置标题
	 */
	protected void showTitle(int strId) {
		String str = getResources().getString(strId);
		showTitle(str);
	}

	/**
	 * 设置标题
	 */
	protected void showTitle(String str) {
		if (tvTitle == null) {
			tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
		}
		tvTitle.setText(str);
	}

	/**
	 * 显示loading
	 */
	public void showLoading() {
		showLoading(false);
	}

	public void showLoading(boolean isFullScreen) {
		// Lazily creates this fragment's own LoadingControl, which is separate from the activity
		// loading that requestData shows.
		findLoading();
		mControl.showLoading(new Config().setIsFullScreen(isFullScreen));
	}

	/**
	 * 隐藏loading
	 */
	public void hideLoading() {
		// The null check lets hideLoading run before any showLoading without failing.
		if (mControl != null) {
			mControl.hideLoading();
		}
	}

	protected void findLoading() {
		if (mControl == null) {
			mControl = new LoadingControl(mContext);
		}
	}

	/**
	 * 显示loading并发起请求
	 */
	protected void requestData(String requestTag, String url, RM method, Class<? extends RequestBean> bean,
							   HashMap<String, String> params) {
		if (mContext == null) {
			LogUtil.e("BaseFrg --- mContext为空！");
			return;
		}
		mContext.showLoading();
		// The queue lives on the activity, so the first request from it or any of its fragments
		// creates the queue and later requests reuse it.
		if (mContext.mRequest == null) {
			mContext.mRequest = Volley.newRequestQueue(mContext);
		}
		RequestUtil.requestData(mContext.mRequest, requestTag, url, method, bean, params, this);
	}

	/**
	 * 显示loading（可全屏）并发起请求
	 */
	protected void requestData(String requestTag, String url, RM method, Class<? extends RequestBean> bean,
							   HashMap<String, String> params, boolean isFullScreen) {
		// Shows the activity's loading, inset or full screen as asked, before queuing the request
		// on the shared queue.
		mContext.showLoading(isFullScreen);
		if (mContext.mRequest == null) {
			mContext.mRequest = Volley.newRequestQueue(mContext);
		}
		RequestUtil.requestData(mContext.mRequest, requestTag, url, method, bean, params, this);
	}

	/**
	 * requestDataWithoutLoading
	 */
	protected void requestDataWithoutLoading(String requestTag, String url, RM method,
											 Class<? extends RequestBean> bean, HashMap<String, String> params) {
		if (mContext == null) {
			LogUtil.e("BaseFrg --- mContext为空！");
			return;
		}
		if (mContext.mRequest == null) {
			mContext.mRequest = Volley.newRequestQueue(mContext);
		}
		// The Config with showLoading false tells RequestUtil not to show a loading indicator for
		// this request.
		RequestUtil.requestData(mContext.mRequest, requestTag, url, method, bean, params, this,
				new Config().setShowLoading(false));
	}

	/**
	 * 当requese请求成功时
	 */
	@Override
	public void requestSuccess(RequestBean baseBean, Config config) {
		// All three result callbacks are handled by the activity, so a subclass that wants its own
		// handling overrides them.
		mContext.requestSuccess(baseBean, config);
	}

	@Override
	public void requestFail(RequestBean baseBean, Config config) {

		mContext.requestFail(baseBean, config);
	}

	@Override
	public void requestTokenInvalid(String requestTag, Config config) {

		mContext.requestTokenInvalid(requestTag, config);
	}

	/**
	 * 防止按钮多重点击
	 */
	protected boolean ifPressed() {

		// Delegates to the activity, so the guard against repeated taps is shared with it.
		return mContext.ifPressed();
	}

	protected void toast(int strId) {

		toast(getString(strId));
	}

	protected void toast(String str) {

		ToastUtil.getInstance().toast(str);
	}

	protected void setEmptyText(int strId) {

		mContext.setEmptyText(strId);
	}

	protected void setEmptyText(String emptyText) {
		mContext.setEmptyText(emptyText);
	}

	@Override
	public void onClick(View v) {

	}

}
