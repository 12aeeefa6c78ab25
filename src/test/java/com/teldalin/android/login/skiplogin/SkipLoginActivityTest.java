/*
 * Walks the skip-login questionnaire held in a ViewPager: an email page, then diabetes type,
 * insulin and blood-testing answers. The first test checks that an invalid email keeps the pager
 * on its first page. It then checks that full answers store a local user with the blood glucose
 * tile, hypo 4 and hyper 12, set the skipping flag and open the dashboard. The second test
 * recreates the screen with an empty email and checks that answering the last page jumps back to
 * page one with its error.
 */
package com.teldalin.android.login.skiplogin;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.teldalin.android.DiabetesApplication;
import com.teldalin.android.R;
import com.teldalin.android.dashboard.DashboardActivity;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.login.Idle;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkipLoginActivityTest {

    @Test
    public void skipStoresLocalUserWithGlucoseTileWhenTesting() throws Exception {
        SkipLoginActivity activity = Robolectric.buildActivity(SkipLoginActivity.class,
                SkipLoginActivity.getIntent(RuntimeEnvironment.getApplication(), "not-an-email")).setup().get();
        // The pages are not all present right after setup, so the test waits until the last page's
        // button exists.
        Idle.until(() -> activity.findViewById(R.id.blood_yes) != null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);

        EditText email = (EditText) activity.findViewById(R.id.email);
        // The email prefilled from the intent is "not-an-email", so next sets an error and the
        // pager stays on item 0.
        activity.findViewById(R.id.next).performClick();
        assertNotNull(email.getError());
        assertEquals(0, pager.getCurrentItem());

        email.setText("sam@example.com");
        activity.findViewById(R.id.next).performClick();
        activity.findViewById(R.id.diabetes_type2).performClick();
        activity.findViewById(R.id.insulin_no).performClick();
        // Answering the last page finishes the flow and starts DashboardActivity.
        activity.findViewById(R.id.blood_yes).performClick();
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        User user = DiabetesApplication.getObjectGraph().get(UserAccess.class).getLoggedIn();
        assertEquals("sam@example.com", user.getEmail());
        assertTrue(user.getDashboardList().contains(Dashboard.Type.BLOOD_GLUCOSE));
        // A delta of 0 requires the exact values 4.0 and 12.0.
        assertEquals(4.0, user.getHypo(), 0);
        assertEquals(12.0, user.getHyper(), 0);
        assertTrue(new PrefsHelper(activity).isSkippingLogIn());
    }

    /** After the screen is recreated, answering the last page without an email shows page one's error. */
    @Test
    public void missingEmailAfterRecreationShowsItsError() throws Exception {
        ActivityController<SkipLoginActivity> controller = Robolectric.buildActivity(SkipLoginActivity.class,
                SkipLoginActivity.getIntent(RuntimeEnvironment.getApplication(), "")).setup();
        // recreate destroys and rebuilds the activity, so the check runs on the rebuilt screen and
        // its restored pages.
        SkipLoginActivity activity = controller.recreate().get();
        Idle.until(() -> activity.findViewById(R.id.blood_yes) != null);

        activity.findViewById(R.id.blood_yes).performClick();
        // Item 0 is the email page, so answering last with no email sends the user back there.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        EditText email = (EditText) activity.findViewById(R.id.email);
        assertEquals(activity.getString(R.string.please_enter_email), String.valueOf(email.getError()));
    }
}
