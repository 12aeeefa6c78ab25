/*
 * Hosts EditProfileFragment and keeps the user on it until the profile counts as done: back and up
 * both close the screen only when canExit allows it, and otherwise show a message. When the
 * fragment finishes, completion is recorded for its user in PrefsHelper and the dashboard is
 * opened.
 */
package com.teldalin.android.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.teldalin.android.BaseActionBarActivity;
import com.teldalin.android.R;
import com.teldalin.android.dashboard.DashboardActivity;
import com.teldalin.android.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class EditProfileActivity extends BaseActionBarActivity {
    public static final String TAG = "editprofileactivity.tag";

    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, EditProfileActivity.class);
    }

    EditProfileFragment fragment;
    PrefsHelper prefsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAndTitle(R.layout.activity_fragment_container, R.string.title_edit_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Needed by canExit and onFinished.
        prefsHelper = new PrefsHelper(this);

        // A restored fragment is found by its tag rather than added again.
        if (savedInstanceState == null) {
            fragment = EditProfileFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment, TAG).commit();
        } else {
            fragment = (EditProfileFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does nothing further when exit is refused.
        if(canExit()) {
            finish();
        }
        else {
            new AlertDialog.Builder(this).setPositiveButton("OK", null).setMessage("You need to fill out this screen to continue").show();
        }
    }

    @Override
    protected List<Object> getModules() {
        return new ArrayList<>();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if(canExit()) {
                finish();
            }
            else {
                new AlertDialog.Builder(this).setPositiveButton("OK", null).setMessage("You need to fill out this screen to continue").show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean canExit() {
        // Exit is allowed when log-in is being skipped or the fragment's user already has log-in
        // marked complete. getUser returns null until the fragment has loaded the user.
        return prefsHelper.isSkippingLogIn() || prefsHelper.isUserLogInComplete(fragment.getUser());
    }

    @Override
    public void onFinished(Fragment finishedFragment) {
        // Records completion for the same user that canExit checks; this activity itself is not
        // finished here.
        prefsHelper.setUserLogInComplete(fragment.getUser(), true);
        startActivity(DashboardActivity.getIntent(this));
    }
}
