/*
 * Opens the registration form inside a single fragment container and chooses the form's starting
 * data from the launching intent. The three intent factories put either nothing, an email, or a
 * web id under private extra keys, and onCreate reads them back to pick the matching
 * RegistrationFragment factory. When the fragment reports that it has finished, the dashboard is
 * opened. Pressing back sets a cancelled result.
 */
package com.teldalin.android.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.teldalin.android.BaseActionBarActivity;
import com.teldalin.android.R;
import com.teldalin.android.dashboard.DashboardActivity;

import java.util.ArrayList;
import java.util.List;

public class RegistrationActivity extends BaseActionBarActivity {

    /**
     * Built from the intent extras, or after recreation taken from the fragment manager by tag.
     */
    RegistrationFragment fragment;

    private static final String ARG_WEBID = "facebook";
    private static final String ARG_EMAIL = "email";

    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, RegistrationActivity.class);
    }

    /**
     * Used to open the form with the given email already filled in.
     */
    public static Intent getIntentWithEmail(Context ctx, String email) {
        Intent intent = new Intent(ctx, RegistrationActivity.class);
        intent.putExtra(ARG_EMAIL, email);
        return intent;
    }

    /**
     * The web id is carried as an extra and read back in onCreate.
     */
    public static Intent getIntent(Context ctx, String webId) {
        Intent intent = new Intent(ctx, RegistrationActivity.class);
        intent.putExtra(ARG_WEBID, webId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAndTitle(R.layout.activity_fragment_container, R.string.title_registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A web id extra takes precedence over an email extra. With neither, a blank
        // registration form is used.
        if (getIntent() != null && getIntent().hasExtra(ARG_WEBID)) {
            // A new fragment is built on every onCreate, but it is added only on first creation.
            // After recreation it is replaced by the restored fragment found under the same tag.
            fragment = RegistrationFragment.newInstance(getIntent().getStringExtra(ARG_WEBID));
        } else if ( (getIntent() != null && getIntent().hasExtra(ARG_EMAIL)) ) {
            fragment = RegistrationFragment.newInstanceWithEmail(getIntent().getStringExtra(ARG_EMAIL));
        } else {
            fragment = RegistrationFragment.newInstance();
        }
        if (savedInstanceState == null) {
            // The tag used here must match the one used for the lookup below.
            getSupportFragmentManager().beginTransaction().add(R.id.root, fragment, "registration_fragment.tag").commit();
        } else {
            fragment = (RegistrationFragment) getSupportFragmentManager().findFragmentByTag("registration_fragment.tag");
        }
    }

    @Override
    protected List<Object> getModules() {
        return new ArrayList<>();
    }

    @Override
    public void onFinished(Fragment finishedFragment) {
        // The dashboard is started without finishing this activity.
        startActivity(DashboardActivity.getIntent(this));
    }

    @Override
    public void onBackPressed() {
        // Callers that started this screen for a result see RESULT_CANCELED when the user backs
        // out.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen, and the superclass still receives the item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
