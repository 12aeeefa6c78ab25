/*
 * Hosts ChangePasswordFragment in the shared fragment container with an up button. It closes when
 * the fragment reports it has finished or when up is pressed.
 */
package com.teldalin.android.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.teldalin.android.BaseActionBarActivity;
import com.teldalin.android.R;

import java.util.ArrayList;
import java.util.List;

public class ChangePasswordActivity extends BaseActionBarActivity {
    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, ChangePasswordActivity.class);
    }

    ChangePasswordFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAndTitle(R.layout.activity_fragment_container, R.string.title_change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A new fragment is added only on first creation; after recreation the fragment manager
        // has already restored it, so it is found by its tag instead of being added twice.
        if (savedInstanceState == null) {
            fragment = ChangePasswordFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment, ChangePasswordFragment.TAG).commit();
        } else {
            fragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentByTag(ChangePasswordFragment.TAG);
        }
    }

    @Override
    protected List<Object> getModules() {
        return new ArrayList<>();
    }

    @Override
    public void onFinished(Fragment fragment) {
        // Called by the fragment after a successful password change.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Reached for every item, including home after finish() is requested.
        return super.onOptionsItemSelected(item);
    }
}
