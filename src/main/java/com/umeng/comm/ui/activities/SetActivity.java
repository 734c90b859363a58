/*
 * Settings screen that sends taps on nine rows to other activities, clears the app cache, or
 * starts a third-party logout. initUI registers the activity itself as the click listener for
 * every row, so all taps arrive in onClick. onClick calls the BaseAty handler first and then
 * dispatches on the view id.
 */
package com.umeng.comm.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.SettingManager;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.community.example.Utils.ThirdLoginOutRequestUtils;

public class SetActivity extends BaseAty {
	private DatabaseAPI mDatabaseAPI = DatabaseAPI.getInstance();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);

		showTitle("设置");
		initUI();
	}

	private void initUI() {
		findViewById(R.id.opinion_tv).setOnClickListener(this);
		findViewById(R.id.agreement_tv).setOnClickListener(this);
		findViewById(R.id.guide_tv).setOnClickListener(this);
		findViewById(R.id.cache_tv).setOnClickListener(this);
		findViewById(R.id.more_tv).setOnClickListener(this);
		findViewById(R.id.polite_tv).setOnClickListener(this);
		findViewById(R.id.about_tv).setOnClickListener(this);
		findViewById(R.id.banben_tv).setOnClickListener(this);
		findViewById(R.id.quit_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs before the switch for every click, including ids that have no case
		// here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.about_tv:
				startActivity(new Intent(this,AboutActivity.class));
				break;

			case R.id.agreement_tv://用户协议
				startActivity(new Intent(this,AgreementActivity.class));
				break;

			case R.id.banben_tv:
				startActivity(new Intent(this, BanBenActivity.class));
				break;

			case R.id.cache_tv:
				try {
					// The cache is cleared only when its size string differs from "0K"; otherwise
					// the user is only told it is already clear.
					if (!SettingManager.getTotalCacheSize(SetActivity.this).equals("0K")) {
						SettingManager.clearAllCache(SetActivity.this);
						ToastUtil.getInstance().toast("清除成功");
					}else {
						ToastUtil.getInstance().toast("已清除");
					}

				}catch (Exception e1) {
					// Any exception from measuring or clearing the cache is only printed, so no
					// toast appears in that case.
					e1.printStackTrace();
				}
				break;

			case R.id.guide_tv:
				startActivity(new Intent(this, GuideSetActivity.class));
				break;

			case R.id.more_tv:
				startActivity(new Intent(this, MoreActivity.class));
				break;

			case R.id.opinion_tv:
				startActivity(new Intent(SetActivity.this, OpinionActivity.class));
				break;

			case R.id.polite_tv:
				startActivity(new Intent(this,PoliteActivity.class));
				break;

			case R.id.quit_tv://退出当前账号
				showLoading();
				ThirdLoginOutRequestUtils.getInstance(this,this).ThirdLoginOut();
				break;
		}
	}

	
}
