package com.umeng.comm.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cynemex.base.BaseAty;
import com.cynemex.draw.R;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.ui.fragments.FavoritesFragment;

public class FavoritesActivity extends BaseAty{
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites);

		FragmentTransaction bt = getSupportFragmentManager().beginTransaction();

		// After a recreation the restored fragment is kept and only gets the listener again.
		FavoritesFragment mFavoritesFragment = (FavoritesFragment) getSupportFragmentManager().findFragmentById(R.id.favorites);
		if (mFavoritesFragment == null) {
			mFavoritesFragment = FavoritesFragment.newFavoritesFragment();
		}
		// Any result from the fragment, whatever the error code, closes this activity.
		mFavoritesFragment.setOnResultListener(new Listeners.OnResultListener() {
			@Override
			public void onResult(int errorCode) {
				finish();
			}
		});
		// A new fragment is added into the favorites container inflated just above.
		if (!mFavoritesFragment.isAdded()) {
			bt.add(R.id.favorites, mFavoritesFragment);
		}
		bt.commit();
	}


}
