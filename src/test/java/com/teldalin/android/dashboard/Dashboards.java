package com.teldalin.android.dashboard;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.teldalin.android.DiabetesApplication;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.PrefsHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;

/** Shared steps of the dashboard tests: a logged-in registered user and waiting for loads. */
final class Dashboards {

    private Dashboards() {
    }

    static <T> T get(Class<T> type) {
        return DiabetesApplication.getObjectGraph().get(type);
    }

    /**
     * Saves a registered user with a finished profile and the given tiles and logs them in. With
     * synced, the last sync is now, so the dashboard loads without asking the server.
     */
    static User logIn(boolean synced, Dashboard.Type... tiles) {
        User user = new User();
        user.setWebId(UUID.randomUUID().toString());
        user.setFirstName("Ann");
        user.setEmail("ann@example.com");
        user.setHypo(4);
        user.setHyper(10);
        user.setDashboardList(new ArrayList<>(Arrays.asList(tiles)));
        UserAccess userAccess = get(UserAccess.class);
        userAccess.saveAndUpdate(user);
        userAccess.setLoggedIn(user);
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        prefs.setUserLoggedIn(true);
        prefs.setUserLogInComplete(user, true);
        prefs.setLastLoginMillis(user, synced ? System.currentTimeMillis() : 0);
        return user;
    }

    static DashboardActivity openDashboard() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** The dashboard's tiles (its profile header not counted). */
    static DashboardAdapter tiles(DashboardActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        return (DashboardAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
