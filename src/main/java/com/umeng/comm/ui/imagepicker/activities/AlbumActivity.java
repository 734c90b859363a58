/*
 * Hosts an AlbumFragment for the user whose id arrives in the "user_id" extra, under a back button
 * that closes the screen.
 */
package com.umeng.comm.ui.imagepicker.activities;

import android.os.Bundle;
import android.view.View;

import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.ui.imagepicker.fragments.AlbumFragment;

/**
 * The album of the user whose id is the extra "user_id".
 */
public class AlbumActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_ui1_album_activity);
        findViewById(R.id.h_ui1_album_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the id is filled in; the fragment gets a user whose other fields keep their default
        // values.
        CommUser user = new CommUser();
        user.id = getIntent().getStringExtra("user_id");
        // replace rather than add, so the container holds a single album fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.h_ui1_album_container, AlbumFragment.newInstance(user))
                .commit();
    }
}
