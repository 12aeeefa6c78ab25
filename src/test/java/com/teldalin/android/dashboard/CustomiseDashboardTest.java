/*
 * Logs in a user with blood glucose and mood tiles, then toggles rows on the customise screen by
 * clicking them. It checks the tile list saved for the user and the tiles a newly opened dashboard
 * shows. Rows are found by each type's ordinal, so the adapter is expected to list every
 * Dashboard.Type in declaration order.
 */
package com.teldalin.android.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.teldalin.android.dashboard.customise.CustomiseDashboardActivity;
import com.teldalin.android.dashboard.customise.CustomiseDashboardAdapter;
import com.teldalin.android.dashboard.customise.CustomiseDashboardFragment;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.utils.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CustomiseDashboardTest {

    @Test
    public void togglingRowsChangesTheTiles() throws Exception {
        Dashboards.logIn(true, Dashboard.Type.BLOOD_GLUCOSE, Dashboard.Type.MOOD);
        CustomiseDashboardActivity customise = Robolectric.buildActivity(CustomiseDashboardActivity.class).setup().get();
        ListView rows = (ListView) customise.getSupportFragmentManager()
                .findFragmentByTag(CustomiseDashboardFragment.TAG).getView();
        CustomiseDashboardAdapter adapter = (CustomiseDashboardAdapter) rows.getAdapter();
        assertEquals(Dashboard.Type.values().length, adapter.getCount());
        assertTrue(adapter.getItem(Dashboard.Type.MOOD.ordinal()).isSelected());
        assertFalse(adapter.getItem(Dashboard.Type.WEIGHT.ordinal()).isSelected());

        // The list starts as [BLOOD_GLUCOSE, MOOD]. Clicking weight and then mood is expected to
        // give [BLOOD_GLUCOSE, WEIGHT]: the new tile goes to the end and mood is dropped.
        for (Dashboard.Type type : new Dashboard.Type[]{Dashboard.Type.WEIGHT, Dashboard.Type.MOOD}) {
            int row = type.ordinal();
            rows.performItemClick(adapter.getView(row, null, rows), row, row);
        }
        assertTrue(adapter.getItem(Dashboard.Type.WEIGHT.ordinal()).isSelected());
        assertEquals(Arrays.asList(Dashboard.Type.BLOOD_GLUCOSE, Dashboard.Type.WEIGHT),
                Dashboards.get(UserAccess.class).getLoggedIn().getDashboardList());

        final DashboardActivity dashboard = Dashboards.openDashboard();
        // The tiles appear only after the dashboard loads, so the test waits for two. Index 1 is
        // then weight, after blood glucose.
        Dashboards.waitFor("the tiles", () -> Dashboards.tiles(dashboard).getCount() == 2);
        assertEquals(Dashboard.Type.WEIGHT, Dashboards.tiles(dashboard).getType(1));
    }
}
