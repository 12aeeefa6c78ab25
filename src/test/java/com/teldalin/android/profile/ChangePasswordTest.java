/*
 * Tests the change-password screen for a logged-in account. A too-short password and a mismatched
 * confirmation each set an error on their field and send nothing to the server. Matching values
 * submit and close the screen, and a fresh LoginRequest with the new password must return the same
 * user id. The login callback stores either the web id or the failure's name in one
 * AtomicReference, so a failure shows up in the final assertion.
 */
package com.teldalin.android.profile;

import android.widget.EditText;
import android.widget.TextView;

import com.teldalin.android.BuildConfig;
import com.teldalin.android.LocalServerRule;
import com.teldalin.android.R;
import com.teldalin.android.login.Idle;
import com.teldalin.android.model.User;
import com.teldalin.android.network.LoginRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.UserCallback;
import com.teldalin.android.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Rule
    public LocalServerRule rule = new LocalServerRule();

    @Test
    public void checksThenChangesPassword() throws Exception {
        String id = rule.server().addUser("ann@example.com", "secret1", "Ann", "Lee");
        // The account is also stored locally as the logged-in user, so the screen opens for it.
        Users.logIn(RuntimeEnvironment.getApplication(), id, "ann@example.com", User.BloodUnit.MMOL);
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        EditText password = (EditText) activity.findViewById(R.id.newpassword);
        EditText confirm = (EditText) activity.findViewById(R.id.newpasswordconfirm);

        password.setText("abc");
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        // The minimum is 6 characters, and "abc" has 3.
        assertEquals(activity.getString(R.string.password_min_length, 6), error(password));
        password.setText("newpass1");
        confirm.setText("newpass2");
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        assertEquals(activity.getString(R.string.confirm_password_must_match), error(confirm));
        // An empty request log shows that both refusals happen before any network call.
        assertTrue(rule.server().getRequests().isEmpty());

        // Only when both fields match does submit reach the server.
        confirm.setText("newpass1");
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        Idle.until(activity::isFinishing);

        AtomicReference<String> login = new AtomicReference<>();
        new LoginRequest(BuildConfig.URL, "ann@example.com", Utils.hashPassword("newpass1"))
                .execute(new UserCallback(activity, false) {
                    @Override
                    public void onSuccess(User user, boolean unattached) {
                        login.set(user.getWebId());
                    }

                    @Override
                    public void onFailure(Failure failure, boolean unattached) {
                        // Storing the failure's name makes the equality check fail and show which
                        // Failure came back, instead of timing out.
                        login.set(failure.name());
                    }
                });
        // The callback sets the reference and this loop reads it, idling the main looper
        // meanwhile.
        Idle.until(() -> login.get() != null);
        assertEquals(id, login.get());
    }

    private static String error(TextView view) {
        // getError returns a CharSequence or null, so it is turned into a String for the
        // comparisons, and stays null when there is no error.
        return view.getError() == null ? null : view.getError().toString();
    }
}
