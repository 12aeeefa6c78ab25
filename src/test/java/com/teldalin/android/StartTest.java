/*
 * Boots the app with the local API server up and checks its start: no user logged in, and a
 * database key file that can open the database again. It then resolves the manifest's launcher
 * activity, builds it and prints the text its first screen shows.
 */
package com.teldalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalin.android.database.DbOpenHelper;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * Starts the app as Android does: the application, then the manifest's launcher activity, with the
 * local API server up. Prints what the first screen shows (the README's start command runs this).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void appStartsAtTheLoginScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof DiabetesApplication);

        // The graph opens the database through its key file, which a second open reads back.
        UserAccess users = DiabetesApplication.getObjectGraph().get(UserAccess.class);
        assertNull(users.getLoggedIn());
        assertTrue(new File(context.getFilesDir(), "db.key").exists());
        new DbOpenHelper(context, BuildConfig.DATABASE).getWritableDatabase(context).close();

        // setPackage keeps the lookup to this app, so the first match is taken as its own
        // launcher.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(LoginActivity.class.getName(), launchers.get(0).activityInfo.name);

        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views are attached to the window before they are walked.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        StringBuilder screen = new StringBuilder();
        describe(activity.getWindow().getDecorView(), screen);
        System.out.println("First screen (" + activity.getClass().getSimpleName() + "):\n" + screen);
        assertTrue(screen.length() > 0);
    }

    private static void describe(View view, StringBuilder out) {
        // A hidden or gone view ends the walk on that branch, so nothing beneath it is printed
        // even if its children are marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field falls back to its hint. When text and hint are both empty, nothing is
            // appended for that view.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  [").append(view.getClass().getSimpleName()).append("] ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
