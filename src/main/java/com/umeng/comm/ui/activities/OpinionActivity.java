/*
 * Lets the logged-in community user send a text message to the administrator through the Umeng
 * feedback SDK's default conversation. onCreate reads the logged-in user from CommConfig before
 * initUI runs, because loadData later puts that user's name in front of every message. Tapping
 * send runs checkInput, disables the button, and then loadData adds a user reply and syncs it.
 * When the SDK reports that the reply was sent, the input is cleared, the form is hidden and the
 * success panel is shown.
 */
package com.umeng.comm.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

public class OpinionActivity extends BaseAty {
	private TextView shou1;
	private TextView shou2;
	private LinearLayout successLay;
	private EditText mEtidea;
	protected CommUser mUser;
	private Conversation comversation;
	private TextView suc;
	private LinearLayout opinionLay;
	private TextView sendBtn;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.opinion);

		mUser = CommConfig.getConfig().loginedUser;

		initUI();
	}

	private void initUI() {

		showTitle("管理员私信");
		FeedbackAgent fb = new FeedbackAgent(this);
		comversation = fb.getDefaultConversation();
		successLay = (LinearLayout) findViewById(R.id.successLay);
		suc = (TextView) findViewById(R.id.opinion_success);
		shou1 = (TextView) findViewById(R.id.opinion_shouming1);
		shou2 = (TextView) findViewById(R.id.opinion_shouming2);
		// The success panel starts hidden and the form starts visible; only a confirmed send swaps
		// them.
		successLay.setVisibility(View.GONE);
		opinionLay = (LinearLayout) findViewById(R.id.opinionLay);
		mEtidea = (EditText) findViewById(R.id.opinion_et);

		sendBtn = (TextView) findViewById(R.id.opinion_send_btn);

		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					// The button is disabled before the sync so repeated taps cannot send the same
					// text twice; it becomes clickable again only in onSendUserReply.
					sendBtn.setClickable(false);
					loadData();
				}
			}
		});

		opinionLay.setVisibility(View.VISIBLE);
	}

	private void loadData() {

		// For user alice typing hello, the stored reply text is "alice : hello".
		String up = mUser.name + " : "+ mEtidea.getText().toString();

		comversation.addUserReply(up);

		comversation.sync(new SyncListener() {

			@Override
			public void onSendUserReply(List<Reply> replyList) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				mEtidea.getEditableText().clear();
				opinionLay.setVisibility(View.GONE);
				sendBtn.setClickable(true);
				successLay.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
				
			}
		});
	}

	private boolean checkInput() {
		if (TextUtils.isEmpty(mEtidea.getText().toString())) {
			ToastUtil.getInstance().toast("请输入反馈内容");
			return false;
		}

		// Length is counted in Java chars, so a message of 400 characters passes and one of 401 is
		// rejected with a toast.
		if (mEtidea.getText().toString().length() > 400) {
			ToastUtil.getInstance().toast("超过字数，请重新编辑");
			return false;
		}
		return true;
	}
}
