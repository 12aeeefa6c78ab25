/*
 * Entry screen for signing in. It sends a user already marked logged in to the dashboard,
 * otherwise shows the login fragment, and relays Facebook sign-in results to social fragments. Its
 * launch intent clears the task, so other screens use it to return to a clean login state.
 */
package com.teldalin.android.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.teldalin.android.BaseFullscreenActivity;
import com.teldalin.android.R;
import com.teldalin.android.SocialFragment;
import com.teldalin.android.dashboard.DashboardActivity;
import com.teldalin.android.utils.PrefsHelper;
import com.teldalin.android.utils.QLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple activity used to wrap LoginFragment
 */
public class LoginActivity extends BaseFullscreenActivity {

    private LoginFragment loginFragment;

    public static Intent getIntent(Context ctx) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every activity already in the task, leaving
        // login as the only screen, so Back cannot return to the screen that launched it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrefsHelper prefsHelper = new PrefsHelper(this);
        // The stored login flag decides the route, but execution continues past this branch either
        // way, so the layout and fragment below are still set up.
        if (prefsHelper.isUserLoggedIn()) {
            QLog.d("Skipping to dashboard, user logged in");
            startActivity(DashboardActivity.getIntent(this));
        } else {
            // Clears the flag that SkipLoginActivity sets when a user starts without logging in.
            prefsHelper.setSkippingLogIn(false);
        }

        setContentView(R.layout.activity_login);

        // Reuse the existing fragment when state is being restored
        if (savedInstanceState == null) {
            loginFragment = new LoginFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.root, loginFragment, "loginfragment.tag");
            fragmentTransaction.commit();
        } else {
            loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("loginfragment.tag");
        }

    }

    @Override
    protected List<Object> getModules() {
        return new ArrayList<>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forward social login results to the social fragments
        if (requestCode == SocialFragment.FACEBOOK_REQUEST_CODE) {
            // Every SocialFragment the manager currently holds gets the result; other fragments,
            // and any null entries the list may hold, fail the instanceof check.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof SocialFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

}
