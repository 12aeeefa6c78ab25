package com.teldalin.android.profile;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldalin.android.LocalServerRule;
import com.teldalin.android.R;
import com.teldalin.android.dashboard.DashboardActivity;
import com.teldalin.android.login.Idle;
import com.teldalin.android.model.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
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
        Idle.until(() -> activity.findViewById(R.id.content).getVisibility() == View.VISIBLE);

        assertEquals("72", ((TextView) activity.findViewById(R.id.hypo)).getText().toString());
        assertEquals("216", ((TextView) activity.findViewById(R.id.hyper)).getText().toString());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.firstName)).getText().toString());

        ((TextView) activity.findViewById(R.id.year_of_diagnosis)).setText("1999");
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        Idle.until(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent() != null && DashboardActivity.class.getName().equals(next.getComponent().getClassName());
        });

        User user = Users.loggedIn();
        assertEquals(1999, user.getYearOfDiagnosis());
        assertEquals(4, user.getHypoInMmol(), 0.05);
        assertEquals(12, user.getHyperInMmol(), 0.05);
        assertEquals(1999, rule.server().getUser(id).get("YearOfDiagnosis").getAsInt());
        assertEquals(User.BloodUnit.MGDL, user.getBloodUnit());
    }
}
