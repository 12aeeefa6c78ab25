/*
 * Exercises the login screen against the local server. It covers password login with and without
 * completed details, a wrong password, and Facebook login for a new and a known account. setUp
 * builds a fresh LoginActivity for each test, logIn and facebookLogIn drive its buttons, and
 * awaitStartedActivity waits for the next activity it starts. Results are read from the user
 * stored in the app's object graph and from PrefsHelper flags. Facebook sign-in is configured
 * through system properties, which tearDown clears along with the active session so that tests
 * stay independent.
 */
package com.teldalin.android.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.Session;
import com.teldalin.android.DiabetesApplication;
import com.teldalin.android.LocalServerRule;
import com.teldalin.android.R;
import com.teldalin.android.dashboard.DashboardActivity;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.model.User;
import com.teldalin.android.profile.EditProfileActivity;
import com.teldalin.android.profile.RegistrationActivity;
import com.teldalin.android.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public LocalServerRule rule = new LocalServerRule();

    private LoginActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // A fresh process has no session and no Facebook user
        Session.setActiveSession(null);
        // These are exactly the Facebook user properties facebookLogIn sets, and the two proxy
        // properties below are cleared for the same reason.
        for (String field : new String[]{"id", "first_name", "last_name", "email"}) {
            System.clearProperty("facebook.user." + field);
        }
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void logInOpensDashboardWithUserStored() throws Exception {
        String id = rule.server().addUser("ann@example.com", "secret1", "Ann", "Lee");
        // Posting the completed details with a diabetes type finishes the registration. The next
        // test leaves this step out.
        rule.post("/registration/completedetails", "{\"UserId\":\"" + id + "\",\"DiabetesType\":\"Type 1\"}");

        logIn("ann@example.com", "secret1");
        Intent next = awaitStartedActivity();

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        User user = DiabetesApplication.getObjectGraph().get(UserAccess.class).getLoggedIn();
        assertEquals(id, user.getWebId());
        assertTrue(new PrefsHelper(activity).isUserLoggedIn());
        // Both flags are set: the general logged-in flag and the one marking this user's login as
        // complete.
        assertTrue(new PrefsHelper(activity).isUserLogInComplete(user));
    }

    /** An account known only from its initial registration is asked for its details first. */
    @Test
    public void logInWithoutDetailsAsksForThem() throws Exception {
        rule.server().addUser("ann@example.com", "secret1", "Ann", "Lee");

        logIn("ann@example.com", "secret1");
        // The started intent is run as a real DashboardActivity, so its own check of the user can
        // be seen as the activity it starts next.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, awaitStartedActivity()).setup().get();

        assertEquals(EditProfileActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordStaysWithError() throws Exception {
        rule.server().addUser("ann@example.com", "secret1", "Ann", "Lee");

        logIn("ann@example.com", "secret2");
        // A refused login shows an alert instead of starting an activity, so the test waits for
        // the dialog.
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Incorrect email or password", shadowOf(dialog).getMessage().toString());
        // Nothing was started, no user is stored and the logged-in flag stays off.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(DiabetesApplication.getObjectGraph().get(UserAccess.class).getLoggedIn());
        assertFalse(new PrefsHelper(activity).isUserLoggedIn());
    }

    @Test
    public void facebookNewUserGoesToRegistration() throws Exception {
        facebookLogIn("fb-new", "new@example.com");
        Intent next = awaitStartedActivity();

        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        // The login flow creates the new account on the server, and its server id is handed to
        // RegistrationActivity under the facebook extra.
        String id = rule.server().findUserByEmail("new@example.com").get("Id").getAsString();
        assertEquals(id, next.getStringExtra("facebook"));
        assertFalse(new PrefsHelper(activity).isUserLoggedIn());
    }

    @Test
    public void facebookKnownUserOpensDashboard() throws Exception {
        String id = rule.server().addUser("known@example.com", "secret1", "Kim", "Ray");
        // The facebookuserid field links fb-known to this account, so the Facebook login matches
        // an existing user.
        rule.post("/registration/completedetails", "{\"UserId\":\"" + id + "\",\"DiabetesType\":\"Type 1\",\"facebookuserid\":\"fb-known\"}");

        facebookLogIn("fb-known", "known@example.com");
        Intent next = awaitStartedActivity();

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        User user = DiabetesApplication.getObjectGraph().get(UserAccess.class).getLoggedIn();
        assertEquals(id, user.getWebId());
        assertEquals(User.Diabetes.TYPE_1, user.getDiabetesType());
        assertTrue(new PrefsHelper(activity).isUserLoggedIn());
    }

    private void logIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.log_in).performClick();
    }

    /**
     * Clicks the Facebook button, runs the sign-in screen it starts and hands its result back
     * under the request code it was started with.
     */
    private void facebookLogIn(String fbId, String email) {
        // These properties give the Facebook user that the sign-in screen run below is to return.
        System.setProperty("facebook.user.id", fbId);
        System.setProperty("facebook.user.first_name", "Fay");
        System.setProperty("facebook.user.last_name", "Book");
        System.setProperty("facebook.user.email", email);
        // The picture is asked of the local server too, which has none
        System.setProperty("https.proxyHost", "127.0.0.1");
        // HTTPS requests then go through the local server's port.
        System.setProperty("https.proxyPort", String.valueOf(rule.server().getPort()));
        activity.findViewById(R.id.facebook_log_in).performClick();

        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The Facebook button starts sign-in for a result under request code 1001.
        assertEquals(1001, signIn.requestCode);
        // An activity started for a result also appears in the started-activities queue. Taking it
        // off here keeps awaitStartedActivity from returning the sign-in intent.
        assertEquals(signIn.intent, shadowOf(activity).getNextStartedActivity());
        // Only create is run, and the result code and intent are read from the shadow straight
        // afterwards.
        com.facebook.LoginActivity screen = Robolectric.buildActivity(com.facebook.LoginActivity.class, signIn.intent).create().get();
        // receiveResult matches the result to the original intent, so the same intent object is
        // passed back.
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private Intent awaitStartedActivity() throws InterruptedException {
        // peek leaves the intent queued, so the get below returns that same intent.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
