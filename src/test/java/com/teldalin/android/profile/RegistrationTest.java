/*
 * Robolectric tests of RegistrationActivity against the local server from LocalServerRule: a full
 * registration with a cropped photo, field validation, an email the server already holds, and a
 * Facebook sign-in that pre-fills the form. The helpers fill fields (fillForm ends by calling
 * fillDetails), drive the photo chooser and crop screen through their result intents, and wait for
 * a given screen to be started. tearDown clears the active Facebook session and every system
 * property the Facebook test and facebookLogIn set, so one test's sign-in identity and proxy never
 * carry into the next.
 */
package com.teldalin.android.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Session;
import com.google.gson.JsonObject;
import com.teldalin.android.DiabetesApplication;
import com.teldalin.android.LocalServerRule;
import com.teldalin.android.R;
import com.teldalin.android.dashboard.DashboardActivity;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.login.Idle;
import com.teldalin.android.login.LoginActivity;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.PrefsHelper;
import com.teldalin.android.view.LabelSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Each test reaches its server through rule.server(), both to seed users and to inspect what
     * was posted.
     */
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    @Before
    public void setUp() {
        // Both storage permissions are granted before every test, so the activities see them as
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Session.setActiveSession(null);
        // These five names match the facebook.user properties set in facebookLogIn.
        for (String field : new String[]{"id", "first_name", "last_name", "email", "gender"}) {
            System.clearProperty("facebook.user." + field);
        }
        // The proxy properties are set only by the Facebook test, but clearing absent properties
        // is harmless.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void registersWithPhotoAndOpensDashboard() throws Exception {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();

        // The picked image is 300 by 200, yet the crop saved as test.jpg must be square at
        // round_image_size on both sides.
        choosePhoto(activity);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.round_image_size);
        BufferedImage cropped = ImageIO.read(new File(activity.getFilesDir(), "test.jpg"));
        assertEquals(size, cropped.getWidth());
        assertEquals(size, cropped.getHeight());
        // The image view must hold a bitmap of that same width, so the crop result is what is
        // displayed.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.social_profile_image)).getDrawable()).getBitmap();
        assertEquals(size, shown.getWidth());
        fillForm(activity, "Ann", "ann@example.com", "secret1");
        // Drags the hyper thumb, the one nearer the right end, to the top of the range
        View bar = ((ViewGroup) activity.findViewById(R.id.range_seeker_container)).getChildAt(0);
        // Down and up are sent at the same point, one pixel inside the right edge and halfway down
        // the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
        // The hyper field must now read 40, and the submitted user is later expected to hold that
        // hyper value.
        assertEquals("40", ((TextView) activity.findViewById(R.id.hyper)).getText().toString());
        // Submitting goes through the options menu item, as a user would trigger it.
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        awaitStartedActivity(activity, DashboardActivity.class);

        // The server record is found by email; its Id must become the local user's web id, and its
        // last name is the "Lee" that fillForm types.
        JsonObject server = rule.server().findUserByEmail("ann@example.com");
        User user = Users.loggedIn();
        assertEquals(server.get("Id").getAsString(), user.getWebId());
        assertEquals("Lee", server.get("LastName").getAsString());
        assertEquals(User.Diabetes.TYPE_2, user.getDiabetesType());
        // TYPE_2 and 175 come from fillDetails choosing spinner position 1 and typing 175 cm.
        assertEquals(175, user.getHeightCentimetres(), 0);
        // Hypo is never touched by the test, so 4 is the value it is expected to keep.
        assertEquals(4, user.getHypo(), 0.01);
        assertEquals(40, user.getHyper(), 0.01);
        // The chosen photo must be stored under profile_images in the cache directory, under the
        // name the user records.
        assertTrue(new File(activity.getCacheDir(), "profile_images/" + user.getProfilePicture()).isFile());
        assertTrue(new PrefsHelper(activity).isUserLoggedIn());
        // Besides creating the account, registration must also post the profile update.
        assertTrue(rule.server().getRequests().contains("POST /api/registration/updateprofile"));
    }

    @Test
    public void emptyAndInvalidFieldsShowErrors() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();

        // Submitting an untouched form must flag each required field below.
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        assertError(activity, R.id.firstName, activity.getString(R.string.please_enter_first_name));
        assertError(activity, R.id.email, activity.getString(R.string.please_enter_email));
        assertError(activity, R.id.password, activity.getString(R.string.please_enter_password));
        assertEquals(activity.getString(R.string.please_select_diabetes_type),
                ((LabelSpinner) activity.findViewById(R.id.type_of_diabetes)).getLabel().getError().toString());
        // The blood-testing error is set on the yes button, not on a text field.
        assertError(activity, R.id.blood_testing_yes, activity.getString(R.string.please_set_testing));

        // Three new faults: "ann@" is not a valid email, 200 lies outside 1 to 150, and the
        // confirmation differs from the password.
        fillForm(activity, "Ann", "ann@", "secret1");
        text(activity, R.id.age, "200");
        text(activity, R.id.confirm_password, "secret2");
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        assertError(activity, R.id.age, activity.getString(R.string.please_enter_number_between, "1", "150"));
        assertError(activity, R.id.email, activity.getString(R.string.please_enter_valid_email));
        assertError(activity, R.id.confirm_password, activity.getString(R.string.confirm_password_must_match));
        // A field that is now valid must have its earlier error cleared.
        assertNull(((TextView) activity.findViewById(R.id.firstName)).getError());
        // Neither invalid submit may reach the server.
        assertTrue(rule.server().getRequests().isEmpty());
    }

    @Test
    public void takenEmailIsReported() throws Exception {
        // Seeding the server with this email makes the registration below fail as taken.
        rule.server().addUser("ann@example.com", "secret1", "Ann", "Lee");
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();

        fillForm(activity, "Ann", "ann@example.com", "secret1");
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        // The server's refusal arrives later as an alert dialog, so the test waits for one to
        // exist.
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the server's message text as it is.
        assertEquals("Email already taken", shadowOf(dialog).getMessage().toString());
        assertNull(Users.loggedIn());
        assertFalse(new PrefsHelper(activity).isUserLoggedIn());
    }

    @Test
    public void facebookUserIsFilledInAndKeepsServerId() throws Exception {
        // The profile picture request stays on this machine as well
        System.setProperty("https.proxyHost", "127.0.0.1");
        // The proxy port is the local server's own port.
        System.setProperty("https.proxyPort", String.valueOf(rule.server().getPort()));
        // The returned registration intent carries, under "facebook", the web id that the test
        // expects to be kept.
        Intent registration = facebookLogIn("fb-new", "fay@example.com");
        String id = registration.getStringExtra("facebook");
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, registration).setup().get();
        // The form is filled in from the Facebook data after creation, so the test waits until the
        // first name appears.
        Idle.until(() -> "Fay".equals(((TextView) activity.findViewById(R.id.firstName)).getText().toString()));

        assertEquals("fay@example.com", ((TextView) activity.findViewById(R.id.email)).getText().toString());
        // Female is selected from the gender property that facebookLogIn sets.
        assertTrue(activity.findViewById(R.id.female).isSelected());
        // Age is typed by hand, since none of the Facebook properties supplies one.
        text(activity, R.id.age, "30");
        fillDetails(activity);
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        awaitStartedActivity(activity, DashboardActivity.class);

        // The web id from the log in intent must be kept, both in memory and in the user stored
        // under the Facebook id "fb-new".
        assertEquals(id, Users.loggedIn().getWebId());
        assertEquals(id, DiabetesApplication.getObjectGraph().get(UserAccess.class).get("fb-new").getWebId());
        // The account must not be created twice: the server holds one user and got no
        // initial-registration post.
        assertEquals(1, rule.server().getUsers().size());
        assertFalse(rule.server().getRequests().contains("POST /api/registration/initialregistration"));
        // The server's last name is the "Book" given by the Facebook properties.
        assertEquals("Book", rule.server().getUser(id).get("LastName").getAsString());
    }

    /** A label spinner made in code shows its answer in the text colour, not a transparent one. */
    @Test
    public void labelSpinnerMadeInCodeShowsItsAnswer() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Built in code rather than inflated from a layout, which is the case this test covers.
        LabelSpinner spinner = new LabelSpinner(activity);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, new String[]{"One", "Two"}));
        spinner.setSelection(1);
        // With position 1 chosen, the label's current text colour must equal primary_text.
        assertEquals(activity.getResources().getColor(R.color.primary_text), spinner.getLabel().getCurrentTextColor());
    }

    /**
     * Taps the picture and picks a wide image from the gallery; the crop screen that the app
     * starts runs and its result is handed back.
     */
    private void choosePhoto(Activity activity) throws Exception {
        // Tapping the image must start a chooser for a result.
        activity.findViewById(R.id.social_profile_image).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // A blank 300 by 200 PNG is served as the content behind the picked URI.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image.toByteArray()));
        // Returning the picked URI makes the activity start its crop screen for a result.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The crop class is read from the intent's component, built with only create(), and its
        // result code and intent are handed back as the activity's result.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity cropScreen = Robolectric.buildActivity(Class.forName(crop.getComponent().getClassName()).asSubclass(Activity.class), crop).create().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    }

    /**
     * Fills every field with valid values: last name "Lee", age 40 and female are fixed, and
     * fillDetails adds the diabetes answers.
     */
    static void fillForm(Activity activity, String firstName, String email, String password) {
        text(activity, R.id.firstName, firstName);
        text(activity, R.id.lastName, "Lee");
        text(activity, R.id.email, email);
        text(activity, R.id.age, "40");
        text(activity, R.id.password, password);
        text(activity, R.id.confirm_password, password);
        activity.findViewById(R.id.female).performClick();
        fillDetails(activity);
    }

    /**
     * Sets year 2001, type spinner position 1, insulin position 0, 175 cm and blood testing yes;
     * the Facebook test calls it alone because the name and email are already filled in.
     */
    private static void fillDetails(Activity activity) {
        text(activity, R.id.year_of_diagnosis, "2001");
        ((LabelSpinner) activity.findViewById(R.id.type_of_diabetes)).setSelection(1);
        ((LabelSpinner) activity.findViewById(R.id.insulin)).setSelection(0);
        text(activity, R.id.cm, "175");
        activity.findViewById(R.id.blood_testing_yes).performClick();
    }

    /**
     * Replaces the whole text of the EditText with the given id.
     */
    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Compares the error as a string; an absent error compares as null, so passing null asserts
     * that none is shown.
     */
    private static void assertError(Activity activity, int id, String error) {
        CharSequence shown = ((TextView) activity.findViewById(id)).getError();
        assertEquals(error, shown == null ? null : shown.toString());
    }

    /** Logs in with Facebook as a new user; returns the registration screen it asks for. */
    private Intent facebookLogIn(String fbId, String email) throws Exception {
        // These properties give the identity the test expects the Facebook sign-in to return:
        // first name Fay, last name Book, female, and the given id and email.
        System.setProperty("facebook.user.id", fbId);
        System.setProperty("facebook.user.first_name", "Fay");
        System.setProperty("facebook.user.last_name", "Book");
        System.setProperty("facebook.user.email", email);
        System.setProperty("facebook.user.gender", "female");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The button starts the Facebook sign-in screen for a result; that screen is built with
        // create only and its result is handed back to the login screen.
        login.findViewById(R.id.facebook_log_in).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        com.facebook.LoginActivity screen = Robolectric.buildActivity(com.facebook.LoginActivity.class, signIn.intent).create().get();
        shadowOf(login).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // For a new user the login screen then starts RegistrationActivity, whose intent is
        // returned.
        return awaitStartedActivity(login, RegistrationActivity.class);
    }

    /** Waits for the activity to start the given screen, passing over the others it started. */
    private static Intent awaitStartedActivity(Activity activity, Class<?> screen) throws InterruptedException {
        // A one-slot array lets the lambda hand the matching intent out.
        Intent[] started = new Intent[1];
        Idle.until(() -> {
            // getNextStartedActivity removes each intent it returns, so any other screens started
            // first are consumed and skipped.
            started[0] = shadowOf(activity).getNextStartedActivity();
            // Intents with no component are passed over as well.
            return started[0] != null && started[0].getComponent() != null
                    && screen.getName().equals(started[0].getComponent().getClassName());
        });
        return started[0];
    }
}
