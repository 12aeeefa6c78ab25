/*
 * Checks the forgot-password screen against the local server rule. The email passed in the launch
 * intent must prefill the field. Pressing reset must make the screen finish, after which the
 * server must hold a sent password for that address.
 */
package com.teldalin.android.login;

import android.widget.EditText;

import com.teldalin.android.LocalServerRule;
import com.teldalin.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Rule
    public LocalServerRule rule = new LocalServerRule();

    @Test
    public void resetPostsTheTypedEmailAndCloses() throws Exception {
        // The account is created first so that the reset names an address the server knows.
        rule.server().addUser("ann@example.com", "secret1", "Ann", "Lee");
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class,
                ForgotPasswordActivity.getIntent(RuntimeEnvironment.getApplication(), "ann@example.com")).setup().get();

        assertEquals("ann@example.com", ((EditText) activity.findViewById(R.id.email)).getText().toString());
        activity.findViewById(R.id.reset_password).performClick();
        // The reply comes back on another thread, so the test pumps the main looper until the
        // screen finishes.
        Idle.until(activity::isFinishing);

        assertNotNull(rule.server().getSentPassword("ann@example.com"));
    }
}
