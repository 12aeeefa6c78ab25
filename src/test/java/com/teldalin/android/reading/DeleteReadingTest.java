/*
 * Tests deleting a listed reading and the glucose history header, each against a logged-in user
 * made by Readings.logIn. The first test submits a ketones reading through the form and waits,
 * using Readings.waitFor, for the rule's server to hold it and for the history list to show it. It
 * then drives the list's share button, long-press listener and action mode, and checks both the
 * server's record and the local store. The second test saves glucose readings straight into the
 * database before opening the activity and reads the header text. The private helpers reach
 * HistoryFragment's action mode through reflection.
 */
package com.teldalin.android.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ActionMode;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldalin.android.DiabetesApplication;
import com.teldalin.android.LocalServerRule;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.BloodGlucoseAccess;
import com.teldalin.android.database.dao.KetonesAccess;
import com.teldalin.android.model.BloodGlucoseReading;
import com.teldalin.android.model.KetonesReading;
import com.teldalin.android.model.User;
import com.teldalin.android.reading.adapter.BaseReadingAdapter;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.utils.Dashboard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * A listed reading is shared as text, then deleted by long press: paging away closes the delete
 * mode, and its delete item marks the reading deleted locally and posts /readings/delete.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteReadingTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void longPressDeletesTheReadingHereAndOnTheServer() throws Exception {
        final User user = Readings.logIn();
        ReadingActivity activity = Readings.open(Dashboard.Type.KETONES);
        Readings.type(Readings.form(activity).getView(), R.id.reading, "2.5");
        Readings.submit(activity);
        final HistoryFragment<?> history = Readings.history(activity);
        // The post runs off the main thread, so waitFor idles the main looper and polls every 20
        // ms, for up to 15 seconds, until the server holds exactly one reading for this user.
        Readings.waitFor("the post", () -> server.server().getReadings(user.getWebId(), null).size() == 1);
        // listed() returns null until the list has an adapter, so the null check must come first;
        // the count leaves out the header row.
        Readings.waitFor("the list", () -> Readings.listed(history) != null && Readings.listed(history).getCount() == 1);
        ListView list = (ListView) history.getView().findViewById(R.id.list);

        // share
        View row = list.getAdapter().getView(1, null, list);
        // Position 1 of the list's own adapter is the first reading, because the
        // HeaderViewListAdapter puts the header at 0.
        row.findViewById(R.id.share).performClick();
        // Robolectric records the share intent rather than starting another app, so the test can
        // read its action and text.
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text must contain the value typed into the form.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("2.5"));

        // a long press starts delete mode; paging back to the form closes it
        longPress(list);
        // The field is set once the long press has been handled, so a non-null mode shows that
        // delete mode started.
        ActionMode first = actionMode(history);
        assertNotNull(first);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        // Idling runs the work queued by the page change before the pager moves back.
        Readings.idle();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        Readings.idle();
        longPress(list);
        ActionMode second = actionMode(history);
        // A different object shows the fragment made a new mode after paging away, instead of
        // keeping the first one.
        assertNotSame(first, second);
        // the selection outlives a closed mode, so this press may have unselected the row: a tap
        // in delete mode selects it, as the user would
        if (((BaseReadingAdapter<?>) Readings.listed(history)).getDeleteSelection().isEmpty()) {
            // The tap uses the same position 1 as the long press, so it selects the same reading.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        }

        second.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // get(0) is the reading posted earlier; the earlier wait proved there is exactly one.
        final String id = server.server().getReadings(user.getWebId(), null).get(0).get("Id").getAsString();
        Readings.waitFor("the delete post", () -> {
            JsonObject reading = server.server().getReading(id);
            // JsonObject.get returns null for a missing key, so has() must be checked before
            // getAsBoolean.
            return reading.has("IsDeleted") && reading.get("IsDeleted").getAsBoolean();
        });
        Readings.waitFor("the list to empty", () -> Readings.listed(history).getCount() == 0);
        // getSinceWithDeleted is called with 0 so that the result also holds rows marked deleted.
        List<KetonesReading> kept = DiabetesApplication.getObjectGraph().get(KetonesAccess.class)
                .getSinceWithDeleted(user.getDbId(), 0);
        assertEquals(1, kept.size());
        // Exactly one row is kept, and it is flagged deleted rather than removed.
        assertTrue(kept.get(0).isDeleted());
    }

    /** The glucose header counts the user's own kept readings only. */
    @Test
    public void glucoseHeaderCountsOnlyThisUsersKeptReadings() throws Exception {
        // The thresholds come from Readings.logIn; a reading counts as a hypo below 4 and as a
        // hyper above 10.
        User user = Readings.logIn(); // hypo 4, hyper 10
        BloodGlucoseAccess readings = DiabetesApplication.getObjectGraph().get(BloodGlucoseAccess.class);
        BloodGlucoseReading othersLow = new BloodGlucoseReading(user, 3, "", "");
        // Giving the reading a user id one above this user's files it under another user, so its 3
        // must not count as a hypo.
        othersLow.setUserDbId(user.getDbId() + 1);
        readings.save(othersLow);
        BloodGlucoseReading othersHigh = new BloodGlucoseReading(user, 12, "", "");
        othersHigh.setUserDbId(user.getDbId() + 1);
        readings.save(othersHigh);
        // save returns the stored reading, which is deleted at once: this user's own 3 is kept but
        // deleted.
        readings.delete(Collections.singletonList(readings.save(new BloodGlucoseReading(user, 3, "", ""))));
        // Only this 12 is both this user's and not deleted, so it is the one hyper. Totals: the
        // readings 3 and 12 belong to the other user, 3 is deleted, so 0 hypos and 1 hyper.
        readings.save(new BloodGlucoseReading(user, 12, "", ""));

        ReadingActivity activity = Readings.open(Dashboard.Type.BLOOD_GLUCOSE);
        final HistoryFragment<?> history = Readings.history(activity);
        // The header is read only once the list has an adapter.
        Readings.waitFor("the list", () -> Readings.listed(history) != null);
        assertEquals("0 hypos (below 4)", ((TextView) history.getView().findViewById(R.id.hypo)).getText().toString());
        assertEquals("1 hypers (above 10)", ((TextView) history.getView().findViewById(R.id.hyper)).getText().toString());
    }

    /**
     * The listener is called directly with the reading's position 1, and the looper is idled so
     * the action mode's setup runs.
     */
    private static void longPress(ListView list) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 0);
        Readings.idle();
    }

    /**
     * The field is looked up on HistoryFragment itself, where it is declared, not on the runtime
     * subclass; it throws NoSuchFieldException if the field is missing.
     */
    private static ActionMode actionMode(HistoryFragment<?> history) throws Exception {
        Field field = HistoryFragment.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        return (ActionMode) field.get(history);
    }
}
