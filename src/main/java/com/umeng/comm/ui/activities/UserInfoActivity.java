package com.umeng.comm.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cynemex.base.BaseAty;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.ui.fragments.UserInfoFragment;

/**
 * Profile page of the CommUser passed as "user". The fragment brings its own title bar.
 */
public class UserInfoActivity extends BaseAty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_ui2_fragment_host);

        CommUser user = getIntent().getParcelableExtra("user");
        // After a recreation the restored fragment is kept and only gets the user again.
        UserInfoFragment fragment = (UserInfoFragment) getSupportFragmentManager()
                .findFragmentById(R.id.h_ui2_fragment_container);
        if (fragment == null) {
            fragment = new UserInfoFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.h_ui2_fragment_container, fragment);
            transaction.commit();
        }
        fragment.setIsOther(true);
        fragment.setUser(user);
    }
}
