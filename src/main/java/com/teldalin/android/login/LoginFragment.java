/*
 * Logs a user in either by email and password through LoginRequest, or through Facebook, where
 * SocialFragment supplies the Facebook user and it is sent in a FacebookLoginRequest. Both server
 * paths end in loggedIn on success or failedRequest on failure, and each moves to the UI thread
 * for its view work. showProgress swaps the form for a progress view while a request runs, and
 * each failure path undoes it. The remaining buttons only start other activities, passing on the
 * typed email.
 */
package com.teldalin.android.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.SocialFragment;
import com.teldalin.android.dashboard.DashboardActivity;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.login.skiplogin.SkipLoginActivity;
import com.teldalin.android.model.User;
import com.teldalin.android.network.FacebookLoginRequest;
import com.teldalin.android.network.LoginRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.UserCallback;
import com.teldalin.android.profile.RegistrationActivity;
import com.teldalin.android.utils.Constants;
import com.teldalin.android.utils.PrefsHelper;
import com.teldalin.android.utils.Utils;
import com.facebook.FacebookRequestError;
import com.facebook.model.GraphUser;

import javax.inject.Inject;

/**
 * Log in with email and password or with Facebook, with links to forgot password, skip login and
 * registration. A logged in user is stored as the logged-in user and the dashboard opens.
 */
public class LoginFragment extends SocialFragment implements View.OnClickListener {

    /**
     * Injected; loggedIn uses it to store the user and mark them as the logged-in user.
     */
    @Inject
    UserAccess userAccess;

    private View content;
    private View progress;
    private EditText email;
    private EditText password;
    private View logIn;
    private View facebookLogIn;
    private View forgotPassword;
    private View skipLogin;
    private View register;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        content = view.findViewById(R.id.content);
        progress = view.findViewById(R.id.progress);
        email = (EditText) view.findViewById(R.id.email);
        password = (EditText) view.findViewById(R.id.password);
        password.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        password.setTransformationMethod(new PasswordTransformationMethod());
        logIn = view.findViewById(R.id.log_in);
        facebookLogIn = view.findViewById(R.id.facebook_log_in);
        forgotPassword = view.findViewById(R.id.forgot_password);
        skipLogin = view.findViewById(R.id.skip_login);
        register = view.findViewById(R.id.register);

        Utils.addErrorTextWatcher(email);
        Utils.addErrorTextWatcher(password);

        // One listener serves all five buttons; onClick tells them apart by view.
        logIn.setOnClickListener(this);
        facebookLogIn.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);
        skipLogin.setOnClickListener(this);
        register.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The links hand on whatever email has been typed so far
        String typedEmail = email.getText().toString().trim();
        if (logIn.equals(v)) {
            logIn();
        } else if (facebookLogIn.equals(v)) {
            // The form is hidden before the session opens. It comes back in onFbUserFailure, in
            // failedRequest or on the registration path.
            showProgress(true);
            facebookLogin();
        } else if (forgotPassword.equals(v)) {
            startActivity(ForgotPasswordActivity.getIntent(getActivity(), typedEmail));
        } else if (skipLogin.equals(v)) {
            startActivity(SkipLoginActivity.getIntent(getActivity(), typedEmail));
        } else if (register.equals(v)) {
            startActivity(RegistrationActivity.getIntentWithEmail(getActivity(), typedEmail));
        }
    }

    /**
     * The password is trimmed and hashed as registration stores it.
     */
    private void logIn() {
        String emailText = email.getText().toString().trim();
        String passwordText = password.getText().toString().trim();
        if (emailText.isEmpty()) {
            email.setError(getString(R.string.please_enter_email));
            return;
        }
        if (passwordText.isEmpty()) {
            password.setError(getString(R.string.please_enter_password));
            return;
        }

        // A throwaway User serves only to hash the password, so the request is sent the hash and
        // not the typed password.
        User details = new User();
        details.setUnhashedPassword(passwordText);

        Utils.hideKeyboard(getActivity());
        showProgress(true);
        // Both outcomes go to loggedIn or failedRequest, which handle their own switch to the UI
        // thread.
        new LoginRequest(BuildConfig.URL, emailText, details.getHashedPassword()).execute(new UserCallback(this, true) {
            @Override
            public void onSuccess(User user, boolean unattached) {
                loggedIn(user);
            }

            @Override
            public void onFailure(Failure failure, boolean unattached) {
                failedRequest(failure);
            }
        });
    }

    /**
     * Sends the Facebook profile to the server. A user who has completed their details there goes
     * to the dashboard; a new one goes to registration under the id the server gave them.
     */
    @Override
    protected void onFbUserAvailable(GraphUser fbUser) {
        // A null Facebook user is reported like a failed Facebook connection, with no error
        // message.
        if (fbUser == null) {
            onFbUserFailure(null);
            return;
        }
        final String fbId = fbUser.getId();
        // Age stays 0 when Facebook gives no birthday or an empty one.
        int age = 0;
        if (fbUser.getBirthday() != null && !fbUser.getBirthday().isEmpty()) {
            age = Utils.getAgeFromDateString(fbUser.getBirthday());
        }
        // Email and gender are sent as null when the profile does not have them.
        String fbEmail = fbUser.getProperty("email") == null ? null : fbUser.getProperty("email").toString();
        String gender = fbUser.getProperty("gender") == null ? null : fbUser.getProperty("gender").toString();

        // Shown again here because this method is also reached from
        // SocialFragment.onActivityCreated for a session that is already open, with no button
        // tapped.
        showProgress(true);
        new FacebookLoginRequest(BuildConfig.URL, fbEmail, fbUser.getFirstName(), fbUser.getLastName(), gender, age, fbId)
                .execute(new UserCallback(this, true) {
                    @Override
                    public void onSuccess(final User user, boolean unattached) {
                        // A null diabetes type sends the user to registration under the server's
                        // web id instead of logging them in here. The progress view is dropped
                        // first, so the form is showing when the user comes back.
                        if (user.getDiabetesType() == null) {
                            final Activity activity = getActivity();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showProgress(false);
                                    startActivity(RegistrationActivity.getIntent(activity, user.getWebId()));
                                }
                            });
                        } else {
                            // The server keeps no hypo and hyper, so the defaults are used
                            user.setFacebookId(fbId);
                            user.setHypo(Constants.DEFAULT_LOWER_HYPO_HYPER_RANGE);
                            user.setHyper(Constants.DEFAULT_HIGHER_HYPO_HYPER_RANGE);
                            loggedIn(user);
                        }
                    }

                    @Override
                    public void onFailure(Failure failure, boolean unattached) {
                        failedRequest(failure);
                    }
                });
    }

    @Override
    protected void onFbUserFailure(FacebookRequestError error) {
        // Called from SocialFragment with the request error, or with null when the session closed
        // with an exception or no user came back.
        showProgress(false);
        new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog)
                .setTitle("Error")
                .setMessage(error != null ? "Unable to connect to Facebook: " + error.getErrorMessage() : "Unable to connect to Facebook")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * The profile picture is not used on this screen; both image callbacks do nothing.
     */
    @Override
    protected void onFbImageAvailable(Bitmap bmp) {

    }

    @Override
    protected void onFbImageFailure() {

    }

    /**
     * Runs on the request's thread, so the user is stored off the UI thread. The dashboard list is
     * kept on the device only, so it starts from the defaults. A user without their details is
     * not complete, so the dashboard asks for them first.
     */
    private void loggedIn(User user) {
        PrefsHelper prefsHelper = new PrefsHelper(getActivity());
        prefsHelper.setUserLoggedIn(true);
        // Log-in is marked complete only when the diabetes type is known: a user with a type gets
        // true and one without gets false.
        prefsHelper.setUserLogInComplete(user, user.getDiabetesType() != null);
        prefsHelper.setSkippingLogIn(false);

        // Defaults are applied before saving, so the stored user has a dashboard list. The user
        // returned by saveAndUpdate is the one marked as logged in.
        user.setDashboardDefaults();
        user = userAccess.saveAndUpdate(user);
        userAccess.setLoggedIn(user);

        final Activity activity = getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(DashboardActivity.getIntent(activity));
            }
        });
    }

    private void failedRequest(final Failure failure) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(false);
                // The dialog is shown only while the fragment is resumed; the form is restored
                // either way.
                if (isResumed()) {
                    // Only USER_DETAILS_INVALID gets the wrong-credentials message; every other
                    // failure asks the user to try again.
                    String message = failure == Failure.USER_DETAILS_INVALID ? "Incorrect email or password" : "Please try again";
                    new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog)
                            .setPositiveButton("OK", null)
                            .setMessage(message)
                            .show();
                }
            }
        });
    }

    private void showProgress(boolean show) {
        // After each call exactly one of the form and the progress view is visible.
        content.setVisibility(show ? View.GONE : View.VISIBLE);
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
