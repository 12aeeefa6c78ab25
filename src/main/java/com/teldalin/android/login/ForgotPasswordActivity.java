/*
 * Hosts the forgot-password fragment full screen and passes it the email that the caller put in
 * the launch intent. The fragment reports back through two callbacks: when it finishes, the
 * activity closes, and when it finds no logged-in user, it opens the login screen.
 */
package com.teldalin.android.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.BaseFullscreenActivity;
import com.teldalin.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple activity used to wrap ForgotPasswordFragment
 */
public class ForgotPasswordActivity extends BaseFullscreenActivity implements BaseFragment.FinishedCallback {

    ForgotPasswordFragment fragment;

    private static final String ARG_EMAIL = "email";

    /**
     * Callers launch through this method so that onCreate can read the email extra and hand it to
     * the fragment.
     */
    public static Intent getIntent(Context ctx, String email) {
        Intent intent = new Intent(ctx, ForgotPasswordActivity.class);
        intent.putExtra(ARG_EMAIL, email);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // Reuse the existing fragment when state is being restored
        if (savedInstanceState == null) {
            String email = getIntent().getStringExtra(ARG_EMAIL);
            fragment = ForgotPasswordFragment.newInstance(email);
            getSupportFragmentManager().beginTransaction().add(R.id.root, fragment, "forgotpassword.tag").commit();
        } else {
            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up by the same tag instead of adding a second copy.
            fragment = (ForgotPasswordFragment) getSupportFragmentManager().findFragmentByTag("forgotpassword.tag");
        }

    }

    @Override
    protected List<Object> getModules() {
        return new ArrayList<>();
    }

    @Override
    public void onFinished(Fragment frag) {
        finish();
    }

    @Override
    public void onNotLoggedIn() {
        // LoginActivity's intent clears the task, so this activity does not stay behind the login
        // screen.
        startActivity(LoginActivity.getIntent(this));
    }
}
