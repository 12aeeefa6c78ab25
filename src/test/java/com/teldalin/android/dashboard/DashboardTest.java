package com.teldalin.android.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.teldalin.android.model.BloodGlucoseReading;
import com.teldalin.android.model.User;
import com.teldalin.android.model.WeightReading;
import com.teldalin.android.reading.MedicationListActivity;
import com.teldalin.android.utils.Dashboard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void tileShowsStoredReadingInHyperColour() throws Exception {
        User user = Dashboards.logIn(true, Dashboard.Type.BLOOD_GLUCOSE);
        Dashboards.get(BloodGlucoseAccess.class).save(new BloodGlucoseReading(user, 12.5, "", ""));

        final DashboardActivity activity = Dashboards.openDashboard();
        Dashboards.waitFor("the tiles", () -> Dashboards.tiles(activity).getCount() == 1);

        ListView list = (ListView) activity.findViewById(R.id.list);
        TextView level = (TextView) Dashboards.tiles(activity).getView(0, null, list).findViewById(R.id.reading_info1);
        assertEquals("12.5", level.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.red), level.getCurrentTextColor());
    }

    @Test
    public void weightTileShowsStonesAndPoundsOfOneWeight() throws Exception {
        User user = Dashboards.logIn(true, Dashboard.Type.WEIGHT);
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
        final User user = Dashboards.logIn(false, Dashboard.Type.BLOOD_GLUCOSE);
        JsonObject reading = new JsonObject();
        reading.addProperty("Id", UUID.randomUUID().toString());
        reading.addProperty("UserId", user.getWebId());
        reading.addProperty("Date", LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        reading.addProperty("Level", 6.5);
        reading.addProperty("IsDeleted", false);
        server.server().putReading("BloodGlucose", reading);

        final DashboardActivity activity = Dashboards.openDashboard();
        Dashboards.waitFor("the tiles", () -> Dashboards.tiles(activity).getCount() == 1);

        BloodGlucoseReading saved = Dashboards.get(BloodGlucoseAccess.class).getLatest(user.getDbId());
        assertNotNull(saved);
        assertEquals(6.5, saved.getLevel(user), 0.001);
        assertEquals(6.5, ((BloodGlucoseReading) Dashboards.tiles(activity).getItem(0)).getLevel(user), 0.001);
    }

    @Test
    public void syncBringsServerPreferenceToTheMedicationList() throws Exception {
        final User user = Dashboards.logIn(false, Dashboard.Type.MEDICATION);
        String sitagliptin = server.server().getMedicationTypes().get(2).get("Id").getAsString();
        server.post("/medicationtype/preferences", "{\"Id\":\"" + UUID.randomUUID() + "\",\"UserId\":\"" + user.getWebId()
                + "\",\"MedicationId\":\"" + sitagliptin + "\",\"IsFavourite\":true,\"PreferedUnit\":\"tablets\",\"Dose\":1.5}");

        final DashboardActivity activity = Dashboards.openDashboard();
        Dashboards.waitFor("the tiles", () -> Dashboards.tiles(activity).getCount() == 1);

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
        assertNull(shadowOf(activity).getNextStartedActivity());

        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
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
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);

        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        shadowOf(reports).clickMenuItem(android.R.id.home);
        assertTrue(reports.isFinishing());
    }
}
