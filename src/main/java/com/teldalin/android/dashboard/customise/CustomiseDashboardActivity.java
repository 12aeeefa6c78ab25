/*
 * Hosts the dashboard customisation screen. onCreate sets the shared fragment-container layout and
 * title, enables the up arrow and places a CustomiseDashboardFragment in the root container, and
 * pressing the up arrow closes the screen.
 */
package com.teldalin.android.dashboard.customise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.teldalin.android.BaseActionBarActivity;
import com.teldalin.android.R;

import java.util.ArrayList;
import java.util.List;

public class CustomiseDashboardActivity extends BaseActionBarActivity {

    CustomiseDashboardFragment fragment;

    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, CustomiseDashboardActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAndTitle(R.layout.activity_fragment_container, R.string.title_customise);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On a fresh start a new fragment is added under its TAG. After recreation the fragment
        // manager has already restored it, so it is found by the same TAG rather than added a
        // second time.
        if(savedInstanceState == null) {
            fragment = CustomiseDashboardFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment, CustomiseDashboardFragment.TAG).commit();
        } else {
            fragment = (CustomiseDashboardFragment)getSupportFragmentManager().findFragmentByTag(CustomiseDashboardFragment.TAG);
        }
    }

    @Override
    protected List<Object> getModules() {
        return new ArrayList<>();
    }

    @Override
    public void onFinished(Fragment finishedFragment) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, and the item is still passed to the base class
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
