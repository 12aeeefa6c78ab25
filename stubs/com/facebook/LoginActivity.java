// Stand-in for the Facebook Android SDK 3.x sign-in screen com.facebook.LoginActivity, which an app
// declares in its manifest and Session starts for a result. There is no Facebook to sign in to
// here: the user is the one the settings name, the JVM system properties
//   facebook.user.id, facebook.user.first_name, facebook.user.last_name, facebook.user.email,
//   facebook.user.gender, facebook.user.birthday (MM/dd/yyyy)
// Without facebook.user.id nobody signs in and the result is RESULT_CANCELED.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LoginActivity extends Activity {

    static final String EXTRA_USER = "com.facebook.user";

    private static final String[] FIELDS = {"id", "first_name", "last_name", "email", "gender", "birthday"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (System.getProperty("facebook.user.id") == null) {
            setResult(RESULT_CANCELED);
        } else {
            Bundle user = new Bundle();
            for (String field : FIELDS) {
                user.putString(field, System.getProperty("facebook.user." + field));
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_USER, user));
        }
        finish();
    }
}
