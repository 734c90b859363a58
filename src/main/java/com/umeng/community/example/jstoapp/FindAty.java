/*
 * Hosts FindFragment inside the R.id.jsaty container of the js_aty layout, adding it only on a
 * first creation. Callers start the screen with actionStart, passing just a Context, and no extras
 * are carried.
 */
package com.umeng.community.example.jstoapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cynemex.base.BaseAty;
import com.cynemex.draw.R;
import com.umeng.comm.ui.fragments.FindFragment;

public class FindAty extends BaseAty {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.js_aty);
		// A recreated screen gets its fragment back from the saved state.
		if (arg0 == null) {
			FragmentTransaction bt = getSupportFragmentManager()
					.beginTransaction();
			FindFragment f = new FindFragment();
			bt.add(R.id.jsaty, f);
			bt.commit();
		}

	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, FindAty.class);
		context.startActivity(intent);
	}

}
