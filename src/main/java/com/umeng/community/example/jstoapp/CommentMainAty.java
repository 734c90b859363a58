/*
 * Opens a screen titled "展厅" that hosts CommunityMainFragment in the R.id.jsaty container. Other
 * code launches it through actionStart, which needs only a Context. Because the fragment is added
 * only on a first start, a recreated activity does not stack a second copy.
 */
package com.umeng.community.example.jstoapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cynemex.base.BaseAty;
import com.cynemex.draw.R;
import com.umeng.comm.ui.fragments.CommunityMainFragment;

public class CommentMainAty extends BaseAty {

	private View head;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.js_squ_aty);
		showTitle("展厅");
		// A recreated screen gets its fragment back from the saved state.
		if (arg0 == null) {
			FragmentTransaction bt = getSupportFragmentManager()
					.beginTransaction();
			CommunityMainFragment f = new CommunityMainFragment();
			bt.add(R.id.jsaty, f);
			bt.commit();
		}
	}

	/**
	 * If the Context is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK, which is not set
	 * here.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, CommentMainAty.class);
		context.startActivity(intent);
	}

}
