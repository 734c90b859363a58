/*
 * Edits an instructor name. actionStart opens the screen for a result with the current name, and
 * onCreate prefills the field with it. The top-right confirm then returns the edited name under
 * the same key.
 */
package com.umeng.comm.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;

public class TeachActivity extends BaseAty {
	/**
	 * The same extra key carries the incoming name and the edited name sent back.
	 */
	public static final String GUIDE = "name";
	/**
	 * This is result code 1, not RESULT_OK, so callers must compare against this value in
	 * onActivityResult.
	 */
	public static final int Result_Guide = 1;
	private EditText mTvname;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teach);

		name = getIntent().getStringExtra(GUIDE);
		initView();
		mTvname.setText(name);
		// Places the cursor after the prefilled text, for example at index 4 for a four-character
		// name.
		mTvname.setSelection(mTvname.getText().toString().length());
	}

	@Override
	public void topRightClick(View view) {
		super.topRightClick(view);
		// isValid() returns true when the input is accepted, that is, 12 characters or fewer.
		if (isValid()) {
			Intent data = new Intent();
			data.putExtra(GUIDE, mTvname.getText().toString());
			setResult(Result_Guide, data);
			finish();
		}
	}

	private boolean isValid() {
		if (mTvname.getText().length() > 12) {
			ToastUtil.getInstance().toast("指导老师不能超过12个字符");
			return false;
		}
		return true;
	}

	private void initView() {
		showTopRight("确定");
		mTvname = (EditText) findViewById(R.id.teach_name);
	}

	public static void actionStart(Activity context, String guide,
								   int requestCode) {
		Intent intent = new Intent(context, TeachActivity.class);
		intent.putExtra(GUIDE, guide);
		context.startActivityForResult(intent, requestCode);
		// Passing zero for both animation resources turns off the transition when the screen
		// opens.
		context.overridePendingTransition(0, 0);
	}
}
