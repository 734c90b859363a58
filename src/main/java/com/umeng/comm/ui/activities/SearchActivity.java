/*
 * Puts a SearchFragment into the shared fragment-host layout. onCreate adds a new fragment every
 * time it runs and does not look for one the fragment manager restored.
 */
package com.umeng.comm.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cynemex.base.BaseAty;
import com.cynemex.draw.R;
import com.umeng.comm.ui.fragments.SearchFragment;

/**
 * Hosts a SearchFragment, which brings its own search bar.
 */
public class SearchActivity extends BaseAty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_ui2_fragment_host);

        // Added and committed at once; nothing goes on the back stack.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.h_ui2_fragment_container, new SearchFragment());
        transaction.commit();
    }
}
