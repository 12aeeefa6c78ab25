/*
 * Drives the dashboard screen against the local API server. The tests cover the tiles built from
 * stored readings, syncs that pull readings and medication preferences from the server, drawer
 * navigation, login redirects and the cutout views' layout. Most tests log in through
 * Dashboards.logIn and open a dashboard. Those that need the tiles then wait until they are shown.
 * synced true lets the dashboard load without asking the server, and false makes it sync on open.
 */
package com.teldalin.android.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldalin.android.LocalServerRule;
import com.teldalin.android.R;
import com.teldalin.android.dashboard.customise.CustomiseDashboardActivity;
import com.teldalin.android.dashboard.faq.FaqsActivity;
import com.teldalin.android.database.dao.BloodGlucoseAccess;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.database.dao.WeightAccess;
import com.teldalin.android.login.LoginActivity;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.BloodGlucoseReading;
import com.teldalin.android.model.User;
import com.teldalin.android.model.WeightReading;
import com.teldalin.android.profile.EditProfileActivity;
import com.teldalin.android.reading.MedicationListActivity;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.PrefsHelper;
import com.teldalin.android.view.CutoutLinearLayout;
import com.teldalin.android.view.CutoutTextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void tileShowsStoredReadingInHyperColour() throws Exception {
        User user = Dashboards.logIn(true, Dashboard.Type.BLOOD_GLUCOSE);
        // 12.5 is above the hyper limit of 10 that logIn gives the user, which is why the level is
        // expected in red.
        Dashboards.get(BloodGlucoseAccess.class).save(new BloodGlucoseReading(user, 12.5, "", ""));

        final DashboardActivity activity = Dashboards.openDashboard();
        Dashboards.waitFor("the tiles", () -> Dashboards.tiles(activity).getCount() == 1);

        ListView list = (ListView) activity.findViewById(R.id.list);
        // The row is taken from the tile adapter itself, not from the list's wrapping adapter, so
        // index 0 is the first tile rather than the profile header.
        TextView level = (TextView) Dashboards.tiles(activity).getView(0, null, list).findViewById(R.id.reading_info1);
        assertEquals("12.5", level.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.red), level.getCurrentTextColor());
    }

    @Test
    public void weightTileShowsStonesAndPoundsOfOneWeight() throws Exception {
        User user = Dashboards.logIn(true, Dashboard.Type.WEIGHT);
        // The unit is saved on the user before the reading is stored, so the tile formats the
        // weight with it.
        user.setWeightUnit(User.WeightUnit.STONE_POUNDS);
        Dashboards.get(UserAccess.class).saveAndUpdate(user);
        // 63.4 kg is 139.8 lb, which rounds to 140 lb: 10 st 0 lb.
        Dashboards.get(WeightAccess.class).save(new WeightReading(user, 63.4, 0, 0));

        final DashboardActivity activity = Dashboards.openDashboard();
        Dashboards.waitFor("the tiles", () -> Dashboards.tiles(activity).getCount() == 1);

        ListView list = (ListView) activity.findViewById(R.id.list);
        TextView weight = (TextView) Dashboards.tiles(activity).getView(0, null, list).findViewById(R.id.reading_info1);
        assertEquals("10st 0lb", weight.getText().toString());
    }

    @Test
    public void syncBringsServerReadingToTheDatabase() throws Exception {
        // synced false leaves the last login at 0, so opening the dashboard syncs with the server
        // and brings in the reading put there below.
        final User user = Dashboards.logIn(false, Dashboard.Type.BLOOD_GLUCOSE);
        putGlucoseReadingOnServer(user, 6.5);

        final DashboardActivity activity = Dashboards.openDashboard();
        Dashboards.waitFor("the tiles", () -> Dashboards.tiles(activity).getCount() == 1);

        BloodGlucoseReading saved = Dashboards.get(BloodGlucoseAccess.class).getLatest(user.getDbId());
        assertNotNull(saved);
        // The level is read back through the user twice, once from the database and once from the
        // first tile. Each must be within 0.001 of 6.5.
        assertEquals(6.5, saved.getLevel(user), 0.001);
        assertEquals(6.5, ((BloodGlucoseReading) Dashboards.tiles(activity).getItem(0)).getLevel(user), 0.001);
    }

    @Test
    public void syncBringsServerPreferenceToTheMedicationList() throws Exception {
        final User user = Dashboards.logIn(false, Dashboard.Type.MEDICATION);
        // The type at index 2 of the server's list is expected to be sitagliptin, as the row text
        // asserted below shows. The preference posted for it marks it a favourite with a dose of
        // 1.5 tablets.
        String sitagliptin = server.server().getMedicationTypes().get(2).get("Id").getAsString();
        server.post("/medicationtype/preferences", "{\"Id\":\"" + UUID.randomUUID() + "\",\"UserId\":\"" + user.getWebId()
                + "\",\"MedicationId\":\"" + sitagliptin + "\",\"IsFavourite\":true,\"PreferedUnit\":\"tablets\",\"Dose\":1.5}");

        final DashboardActivity activity = Dashboards.openDashboard();
        Dashboards.waitFor("the tiles", () -> Dashboards.tiles(activity).getCount() == 1);

        // The medication list is built only once the tiles are shown, so the sync that brings in
        // the preference has had its chance to run first.
        MedicationListActivity medications = Robolectric.buildActivity(MedicationListActivity.class).setup().get();
        ListView list = (ListView) medications.findViewById(R.id.list);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Sitagliptin", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("1.5 " + activity.getString(R.string.tablets), ((TextView) first.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        Dashboards.logIn(true, Dashboard.Type.MOOD);
        DashboardActivity activity = Dashboards.openDashboard();
        Dashboards.waitFor("the tiles", () -> Dashboards.tiles(activity).getCount() == 1);
        // The dashboard starts nothing on its own, so each intent taken in the loop below belongs
        // to the click just made.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // There is one entry per drawer row, in order. null marks the row that fires a VIEW intent
        // with a market link for this app's package instead of opening one of its screens.
        Class<?>[] screens = {ProgressActivity.class, ReportsActivity.class, null, CustomiseDashboardActivity.class, FaqsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            View item = drawer.getAdapter().getView(i, null, drawer);
            drawer.performItemClick(item, i, i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (screens[i] == null) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals("market://details?id=com.teldalin.android", started.getDataString());
            } else {
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void upClosesReportsOpenedFromTheDrawer() throws Exception {
        Dashboards.logIn(true, Dashboard.Type.MOOD);
        DashboardActivity dashboard = Dashboards.openDashboard();
        ListView drawer = (ListView) dashboard.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Row 1 of the drawer opens the reports screen, as the order in the previous test shows.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);

        // The intent the click started is handed to a new ReportsActivity, so the activity starts
        // just as the drawer started it.
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // Up is the home menu item, and pressing it is expected to finish the reports screen.
        shadowOf(reports).clickMenuItem(android.R.id.home);
        assertTrue(reports.isFinishing());
    }

    /** A dashboard that sends its user to log in or to their details closes, so Back cannot reach it. */
    @Test
    public void redirectingDashboardCloses() throws Exception {
        User user = Dashboards.logIn(true, Dashboard.Type.MOOD);
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        // An incomplete login sends the dashboard to the profile editor. Logging out afterwards
        // sends the next dashboard to the login screen instead.
        prefs.setUserLogInComplete(user, false);
        DashboardActivity incomplete = Dashboards.openDashboard();
        assertEquals(EditProfileActivity.class.getName(), shadowOf(incomplete).getNextStartedActivity().getComponent().getClassName());
        assertTrue(incomplete.isFinishing());

        prefs.setUserLoggedIn(false);
        DashboardActivity loggedOut = Dashboards.openDashboard();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loggedOut.isFinishing());
    }

    /** A sync that cannot reach the server is made again, from the same time, on the next visit. */
    @Test
    public void failedSyncIsMadeAgainNextTime() throws Exception {
        User user = Dashboards.logIn(false, Dashboard.Type.BLOOD_GLUCOSE);
        // The rule's proxy port is kept so it can be put back after the offline visit.
        String serverPort = System.getProperty("http.proxyPort");
        // A free port is taken and its socket closed at once. The proxy then points at a port with
        // nothing listening, so the sync cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        DashboardActivity offline = Dashboards.openDashboard();
        // Waiting for the tiles lets the failed sync run its course before the port is put back.
        Dashboards.waitFor("the tiles", () -> Dashboards.tiles(offline).getCount() == 1);
        System.setProperty("http.proxyPort", serverPort);

        // The reading goes on the server only after the failed visit, and it is dated an hour
        // back, before that visit. Finding 7.5 afterwards therefore shows that the second visit
        // synced from the time before the failure.
        putGlucoseReadingOnServer(user, 7.5);
        DashboardActivity online = Dashboards.openDashboard();
        Dashboards.waitFor("the tiles", () -> Dashboards.tiles(online).getCount() == 1);

        assertEquals(7.5, Dashboards.get(BloodGlucoseAccess.class).getLatest(user.getDbId()).getLevel(user), 0.001);
    }

    @Test
    public void loadWithoutUserReportsOnTheMainThread() throws Exception {
        Dashboards.logIn(true, Dashboard.Type.MOOD);
        DashboardActivity activity = Dashboards.openDashboard();
        // A one-element array lets the anonymous callback record its thread, since it can capture
        // only effectively final locals.
        Thread[] reportedOn = new Thread[1];
        // Only onNoUserLoggedIn records anything, so the wait below ends only once that report has
        // arrived.
        Dashboards.get(LoadProfileAndDashboardTask.class).setCallback(new LoadProfileAndDashboardTask.ProfileCallback(activity) {
            @Override
            public void onSuccess(User user, List<BaseReading> readings, int hypo, int hyper) {
            }

            @Override
            public void onNoUserLoggedIn() {
                reportedOn[0] = Thread.currentThread();
            }
        }).execute();
        Dashboards.waitFor("the report", () -> reportedOn[0] != null);
        // The report is compared with the main looper's thread, to show it was delivered on the
        // main thread and not on a worker.
        assertEquals(Looper.getMainLooper().getThread(), reportedOn[0]);
    }

    /** The tiles' cutout views: the inner padding as given, and no drawable at all. */
    @Test
    public void cutoutViewsTakeInnerPaddingAndLayOutWithoutDrawable() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The attributes are given as raw strings, and the views resolve them as they would from a
        // layout file.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cutoutDrawable, "@drawable/dash_mood")
                .addAttribute(R.attr.maxImageWidth, "20px")
                .addAttribute(R.attr.innerPadding, "4px")
                .addAttribute(R.attr.outerPadding, "10px")
                .build();
        // The image column is inner + image + outer padding wide.
        assertEquals(34, layOut(new CutoutLinearLayout(ctx, attrs)).getPaddingLeft());
        // The text view is expected to give the same column width: 4 + 20 + 10 = 34 px.
        assertEquals(34, layOut(new CutoutTextView(ctx, attrs)).getPaddingLeft());

        // Built with no attributes, both views still measure and lay out, and each is expected to
        // end up with a background.
        assertNotNull(layOut(new CutoutLinearLayout(ctx)).getBackground());
        assertNotNull(layOut(new CutoutTextView(ctx)).getBackground());
    }

    /** A blood glucose reading of the given level, taken an hour ago, held by the server. */
    private void putGlucoseReadingOnServer(User user, double level) {
        // The field names follow the server's JSON. Date is local time to the second, written with
        // no zone and no fraction.
        JsonObject reading = new JsonObject();
        reading.addProperty("Id", UUID.randomUUID().toString());
        reading.addProperty("UserId", user.getWebId());
        reading.addProperty("Date", LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        reading.addProperty("Level", level);
        reading.addProperty("IsDeleted", false);
        server.server().putReading("BloodGlucose", reading);
    }

    private static View layOut(View view) {
        // The view is measured at exactly 200 by 100 px and laid out in the same box, so its
        // padding and background are set as in a real layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        return view;
    }
}
