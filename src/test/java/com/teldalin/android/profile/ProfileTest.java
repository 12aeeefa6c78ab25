/*
 * Robolectric tests of the profile screen: each stores and logs in a user through Users.logIn,
 * builds ReadProfileActivity, and checks both the values it shows and what confirming log out
 * does. Log out must open LoginActivity, leave no logged-in user in UserAccess and clear the
 * logged-in preference. The second test holds a database transaction open across the confirmation
 * and destroys the screen before committing, so the log out can only finish after its activity is
 * gone. Idle.until polls until a started activity appears, because the log out does not reach
 * LoginActivity within the click itself.
 */
package com.teldalin.android.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.login.Idle;
import com.teldalin.android.login.LoginActivity;
import com.teldalin.android.model.User;
import com.teldalin.android.reading.Readings;
import com.teldalin.android.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void showsProfileAndLogsOut() throws Exception {
        // Users.logIn stores height 170, hypo 4 and hyper 12, the exact texts asserted below; MMOL
        // decides which unit string hyper_unit must show.
        Users.logIn(RuntimeEnvironment.getApplication(), "web-1", "ann@example.com", User.BloodUnit.MMOL);
        ReadProfileActivity activity = Robolectric.buildActivity(ReadProfileActivity.class).setup().get();

        assertEquals("Ann Lee", text(activity, R.id.name));
        // Height is shown as the bare number followed by the centimetre unit string, so 170
        // becomes "170" plus that string.
        assertEquals("170" + activity.getString(R.string.unit_cm), text(activity, R.id.height_value));
        assertEquals("4", text(activity, R.id.hypo));
        assertEquals("12", text(activity, R.id.hyper));
        assertEquals(activity.getString(R.string.blood_mmol), text(activity, R.id.hyper_unit));

        activity.findViewById(R.id.log_out).performClick();
        // The log out button only opens a confirmation dialog; nothing is wiped until its positive
        // button is clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(Users.loggedIn());
        assertFalse(new PrefsHelper(activity).isUserLoggedIn());
    }

    /** The user leaves the screen while the wipe waits for the database; the log out still completes. */
    @Test
    public void logOutCompletesAfterLeavingTheScreen() throws Exception {
        Users.logIn(RuntimeEnvironment.getApplication(), "web-1", "ann@example.com", User.BloodUnit.MMOL);
        ActivityController<ReadProfileActivity> controller = Robolectric.buildActivity(ReadProfileActivity.class).setup();
        ReadProfileActivity activity = controller.get();
        DatabaseFacade database = Readings.database();

        // While the test holds this transaction, the log out's database work has to wait for it.
        database.beginTransaction();
        activity.findViewById(R.id.log_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work so the confirmed log out is under way before the
        // screen is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        // Committing lets the waiting database work go on, now with the activity already
        // destroyed.
        database.commitTransaction();

        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(Users.loggedIn());
        assertFalse(new PrefsHelper(activity).isUserLoggedIn());
    }

    /**
     * Reads the visible text of the view with the given id; the view must be a TextView.
     */
    private static String text(ReadProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
