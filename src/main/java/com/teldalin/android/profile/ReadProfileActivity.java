/*
 * Hosts ProfileFragment in a single container under its TAG and adds an edit action to the action
 * bar. Choosing edit closes this screen and opens EditProfileActivity, and up navigation simply
 * closes it.
 */
package com.teldalin.android.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.teldalin.android.BaseActionBarActivity;
import com.teldalin.android.R;

import java.util.ArrayList;
import java.util.List;

public class ReadProfileActivity extends BaseActionBarActivity {

    private ProfileFragment profileFragment;

    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, ReadProfileActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAndTitle(R.layout.activity_fragment_container, R.string.title_read_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores it, and it is looked up by tag.
        if (savedInstanceState == null) {
            profileFragment = new ProfileFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.root, profileFragment, ProfileFragment.TAG).commit();
        } else {
            profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG);
        }
    }

    @Override
    protected List<Object> getModules() {
        // No extra object graph modules are added for this screen.
        return new ArrayList<>();
    }

    @Override
    public void onFinished(Fragment finishedFragment) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            // Finishing first means that pressing back from the edit screen does not return to
            // this one.
            finish();
            startActivity(EditProfileActivity.getIntent(this));
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The superclass still sees every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }
}
