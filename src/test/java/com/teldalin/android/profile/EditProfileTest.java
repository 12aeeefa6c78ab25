/*
 * Exercises the profile editor against the local server. Each test logs a user in locally with
 * Users.logIn, builds EditProfileActivity and, where needed, waits for its content view to become
 * visible once the user has loaded. The first test checks hypo and hyper conversion for a mg/dL
 * user. The second checks that a save which failed while the proxy port pointed nowhere goes
 * through on a second submit. The third checks that destroying the screen during the load raises
 * no uncaught exception.
 */
package com.teldalin.android.profile;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.teldalin.android.LocalServerRule;
import com.teldalin.android.R;
import com.teldalin.android.dashboard.DashboardActivity;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.login.Idle;
import com.teldalin.android.model.User;
import com.teldalin.android.reading.Readings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Rule
    public LocalServerRule rule = new LocalServerRule();

    /** Hypo and hyper of 4 and 12 mmol/L, for a user who reads mg/dL. */
    @Test
    public void mgDlUserSeesAndKeepsHypoHyper() throws Exception {
        String id = rule.server().addUser("ann@example.com", "secret1", "Ann", "Lee");
        Users.logIn(RuntimeEnvironment.getApplication(), id, "ann@example.com", User.BloodUnit.MGDL);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The content stays hidden until the user has loaded.
        Idle.until(() -> activity.findViewById(R.id.content).getVisibility() == View.VISIBLE);

        // 4 and 12 mmol/L show as 72 and 216, which is a factor of 18 in both cases.
        assertEquals("72", ((TextView) activity.findViewById(R.id.hypo)).getText().toString());
        assertEquals("216", ((TextView) activity.findViewById(R.id.hyper)).getText().toString());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.firstName)).getText().toString());

        ((TextView) activity.findViewById(R.id.year_of_diagnosis)).setText("1999");
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        // getNextStartedActivity removes each intent it returns, so other started activities are
        // skipped until the dashboard appears.
        Idle.until(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent() != null && DashboardActivity.class.getName().equals(next.getComponent().getClassName());
        });

        User user = Users.loggedIn();
        assertEquals(1999, user.getYearOfDiagnosis());
        // The 0.05 tolerance allows for rounding on the way through mg/dL and back.
        assertEquals(4, user.getHypoInMmol(), 0.05);
        assertEquals(12, user.getHyperInMmol(), 0.05);
        assertEquals(1999, rule.server().getUser(id).get("YearOfDiagnosis").getAsInt());
        // Saving keeps the user's unit as mg/dL.
        assertEquals(User.BloodUnit.MGDL, user.getBloodUnit());
    }

    /** Saving while offline fails; saving again once online sends the failed requests. */
    @Test
    public void failedSaveIsSentAgain() throws Exception {
        String id = rule.server().addUser("ann@example.com", "secret1", "Ann", "Lee");
        Users.logIn(RuntimeEnvironment.getApplication(), id, "ann@example.com", User.BloodUnit.MMOL);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        Idle.until(() -> activity.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        ((TextView) activity.findViewById(R.id.year_of_diagnosis)).setText("1999");

        // The working proxy port is kept so that it can be restored for the retry.
        String serverPort = System.getProperty("http.proxyPort");
        // The free port is reserved and then closed at the end of the try, so requests sent to it
        // find no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        // The failed save shows an alert.
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // With the real port restored, the second submit can reach the server.
        System.setProperty("http.proxyPort", serverPort);

        shadowOf(activity).clickMenuItem(R.id.action_submit);
        Idle.until(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent() != null && DashboardActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The year reached the server on the retry.
        assertEquals(1999, rule.server().getUser(id).get("YearOfDiagnosis").getAsInt());
    }

    /** The screen is closed while the user is still loading; the late load does not crash. */
    @Test
    public void closingBeforeTheUserLoadsIsHarmless() throws Exception {
        // No server account is created for "web-1"; the test concerns only the local load.
        Users.logIn(RuntimeEnvironment.getApplication(), "web-1", "ann@example.com", User.BloodUnit.MMOL);
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception left uncaught on any thread, such as the loading thread, is recorded here
        // instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            DatabaseFacade database = Readings.database();
            // The transaction is opened before the screen starts and committed only after it is
            // destroyed, so the load finishes against a destroyed screen.
            database.beginTransaction();
            ActivityController<EditProfileActivity> controller = Robolectric.buildActivity(EditProfileActivity.class).setup();
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            database.commitTransaction();

            // The load either crashes or hands the form to the main thread.
            long end = System.currentTimeMillis() + 20000;
            // The wait ends on a crash, on a task posted to the main looper, or after 20 seconds.
            while (crash[0] == null && shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertNull(crash[0]);
            // Running the posted task lets the hand-off reach the destroyed activity while the
            // crash handler is still in place.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The previous default handler is put back even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
