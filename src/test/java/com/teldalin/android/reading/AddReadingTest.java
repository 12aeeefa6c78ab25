/*
 * Parameterized Robolectric tests run once for each Dashboard.Type, each opening ReadingActivity
 * for that kind against the local server. The Readings helpers log in, open the screen, type
 * values and wait; fill gives each kind a bad value and then a good one. Several tests hold a
 * database transaction so that history loads stop partway, find those loads by scanning the stack
 * traces of live threads, and wait with finishLoads for them to end before checking the outcome.
 */
package com.teldalin.android.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldalin.android.DiabetesApplication;
import com.teldalin.android.LocalServerRule;
import com.teldalin.android.R;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.model.Medication;
import com.teldalin.android.model.User;
import com.teldalin.android.reading.base.GenericChartInfo;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.utils.Dashboard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.joda.time.DateTimeZone;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Each kind through ReadingActivity: an out-of-range entry shows its message and is not kept; a
 * good one is saved, posted, listed in history and, where history has a chart, charted.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AddReadingTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Each run is named by its type.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> kinds() {
        List<Object[]> kinds = new ArrayList<>();
        // One parameter array per enum constant, so any new type gets its own run and must have a
        // case in fill.
        for (Dashboard.Type type : Dashboard.Type.values()) {
            kinds.add(new Object[]{type});
        }
        return kinds;
    }

    private final Dashboard.Type type;

    public AddReadingTest(Dashboard.Type type) {
        this.type = type;
    }

    @Test
    public void readingIsCheckedSavedPostedAndShownInHistory() throws Exception {
        final User user = Readings.logIn();
        if (type == Dashboard.Type.MEDICATION) {
            // A medication reading needs an existing medication to choose.
            Readings.addMedication("Metformin", Medication.Unit.MG);
        }
        ReadingActivity activity = Readings.open(type);
        View form = Readings.form(activity).getView();

        // The bad pass returns the id of the field that must now show an error.
        int field = fill(activity, form, true);
        Readings.submit(activity);
        assertNotNull(((TextView) form.findViewById(field)).getError());

        // The good pass types into the same fields, replacing the bad values.
        fill(activity, form, false);
        Readings.submit(activity);

        final HistoryFragment<?> history = Readings.history(activity);
        Readings.waitFor("the post", () -> server.server().getReadings(user.getWebId(), null).size() > 0);
        Readings.waitFor("the history list", () -> Readings.listed(history) != null && Readings.listed(history).getCount() > 0);
        // Exactly one reading reached the server and the history list, so the rejected entry was
        // never kept or posted.
        assertEquals(1, server.server().getReadings(user.getWebId(), null).size());
        assertEquals(1, Readings.listed(history).getCount());

        // Charting is checked only when the chart container is visible for this kind.
        if (history.getView().findViewById(R.id.chartContainer).getVisibility() == View.VISIBLE) {
            Readings.waitFor("the chart", () -> charted(Readings.chartInfo(history)));
        }
    }

    /** After the screen is re-created, as on rotation, a reading is still checked, saved and posted. */
    @Test
    public void readingIsSubmittedAfterTheScreenIsRecreated() throws Exception {
        final User user = Readings.logIn();
        if (type == Dashboard.Type.MEDICATION) {
            Readings.addMedication("Metformin", Medication.Unit.MG);
        }
        // Waiting for the first history load before recreate means the re-creation happens once
        // that load is done.
        ActivityController<ReadingActivity> screen = build();
        final HistoryFragment<?> history = Readings.history(screen.get());
        Readings.waitFor("the history list", () -> Readings.listed(history) != null);
        screen.recreate();
        ReadingActivity activity = screen.get();
        View form = Readings.form(activity).getView();
        // Both passes are needed: for MEDICATION only the bad pass chooses a medication, and for
        // MOOD only the good pass picks one.
        fill(activity, form, true);
        fill(activity, form, false);
        Readings.submit(activity);
        Readings.waitFor("the post", () -> server.server().getReadings(user.getWebId(), null).size() == 1);
    }

    /** A time in the hour that clocks skip in spring is taken as the hour after, not a crash. */
    @Test
    public void readingInTheSkippedHourIsSaved() throws Exception {
        // Both the Java and Joda default zones are saved and restored in finally, so later tests
        // keep their own zone.
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/London"));
        try {
            final User user = Readings.logIn();
            if (type == Dashboard.Type.MEDICATION) {
                Readings.addMedication("Metformin", Medication.Unit.MG);
            }
            ReadingActivity activity = Readings.open(type);
            View form = Readings.form(activity).getView();
            // As in the other tests, the two passes together leave every kind with valid input.
            fill(activity, form, true);
            fill(activity, form, false);
            // 31 March 2024, 01:30: London's clocks went from 01:00 to 02:00
            form.findViewById(R.id.date).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 2, 31);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The time is set through the time dialog after the date dialog has set the date.
            form.findViewById(R.id.time).performClick();
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(1, 30);
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Readings.submit(activity);
            // The reading must be posted once and not crash the screen.
            Readings.waitFor("the post", () -> server.server().getReadings(user.getWebId(), null).size() == 1);
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }

    /** Leaving the screen, home or back, while its history still loads: the load ends without a crash. */
    @Test
    public void leavingWhileHistoryLoadsDoesNotCrash() throws Exception {
        Readings.logIn();
        // The first way keeps the activity with saved state and only stops it; the second destroys
        // it.
        leaveWhileLoading(screen -> screen.pause().saveInstanceState(new Bundle()).stop());
        leaveWhileLoading(screen -> screen.pause().stop().destroy());
    }

    private void leaveWhileLoading(Consumer<ActivityController<ReadingActivity>> leave) throws Exception {
        DatabaseFacade database = Readings.database();
        // The load waits for the database while the test holds it.
        database.beginTransaction();
        ActivityController<ReadingActivity> screen = build();
        // Crashes are recorded from the load threads themselves, so the list must be safe to add
        // to off the test thread.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Any exception a blocked load throws after the screen is left lands in crashes instead of
        // being lost.
        for (Thread load : waitingLoads()) {
            load.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        }
        leave.accept(screen);
        // Committing frees the loads; finishLoads then waits until none remain and runs what they
        // posted to the main thread.
        database.commitTransaction();
        finishLoads();
        assertEquals(Collections.emptyList(), crashes);
    }

    /** A range tapped while another range loads does not mix its series into the chart. */
    @Test
    public void rangeTappedWhileAnotherLoadsKeepsTheChartWhole() throws Exception {
        Readings.logIn();
        ReadingActivity activity = Readings.open(type);
        final HistoryFragment<?> history = Readings.history(activity);
        final View right = history.getView().findViewById(R.id.right);
        // right is enabled once the first load is done, so its state marks when the range buttons
        // may be used.
        Readings.waitFor("the first load", () -> right.isEnabled());
        if (history.getView().findViewById(R.id.range_buttons).getVisibility() != View.VISIBLE) {
            return; // no chart, no range buttons
        }
        // The series count is recorded only after every first load has ended.
        finishLoads();
        int series = Readings.chartInfo(history).getSeries().size();

        DatabaseFacade database = Readings.database();
        database.beginTransaction();
        // Tapping middle starts a load that must block on the held transaction; waitingLoads
        // returns once it does.
        history.getView().findViewById(R.id.middle).performClick();
        waitingLoads();
        // For up to 500 ms the test runs main-thread work and polls whether right has become
        // enabled again.
        long end = System.currentTimeMillis() + 500;
        while (!right.isEnabled() && System.currentTimeMillis() < end) {
            Readings.idle();
            Thread.sleep(20);
        }
        // a user's tap reaches only an enabled button
        if (right.isEnabled()) {
            right.performClick();
        }
        database.commitTransaction();
        finishLoads();
        // The chart must hold the same number of series as after the first load, not series from
        // two ranges at once.
        assertEquals(series, Readings.chartInfo(history).getSeries().size());
    }

    /** A user in mg/dL: HDL, LDL and triglycerides are stored in mmol/L, each by its own factor. */
    @Test
    public void cholesterolInMgDlIsStoredInMmolAndListedInMgDl() throws Exception {
        // Only the cholesterol run checks anything; every other kind passes at once.
        if (type != Dashboard.Type.CHOLESTEROL) {
            return;
        }
        final User user = Readings.logIn();
        // The user is switched to mg/dL and saved before the screen opens.
        user.setBloodUnit(User.BloodUnit.MGDL);
        DiabetesApplication.getObjectGraph().get(UserAccess.class).saveAndUpdate(user);
        ReadingActivity activity = Readings.open(type);
        View form = Readings.form(activity).getView();
        Readings.type(form, R.id.hdl_reading, "58");
        Readings.type(form, R.id.ldl_reading, "116");
        Readings.type(form, R.id.tri_reading, "177");
        Readings.submit(activity);

        Readings.waitFor("the post", () -> server.server().getReadings(user.getWebId(), null).size() == 1);
        JsonObject posted = server.server().getReadings(user.getWebId(), null).get(0);
        // 58 to 1.5 and 116 to 3.0 share a factor near 38.67, while 177 to 2.0 uses one near 88.5.
        assertEquals(1.5, posted.get("HdlReading").getAsDouble(), 0.01);
        assertEquals(3.0, posted.get("LdlReading").getAsDouble(), 0.01);
        assertEquals(2.0, posted.get("Triglycerides").getAsDouble(), 0.01);

        final HistoryFragment<?> history = Readings.history(activity);
        Readings.waitFor("the history list", () -> Readings.listed(history) != null && Readings.listed(history).getCount() == 1);
        // The row is built straight from the list adapter and must show the values in mg/dL, as
        // they were typed.
        View row = Readings.listed(history).getView(0, null, (ViewGroup) history.getView().findViewById(R.id.list));
        assertEquals("58", text(row, R.id.hdl_container));
        assertEquals("116", text(row, R.id.ldl_container));
        assertEquals("177", text(row, R.id.tri_container));
    }

    /**
     * Each reading container holds a TextView with id reading, whose text is returned.
     */
    private static String text(View row, int container) {
        return ((TextView) row.findViewById(container).findViewById(R.id.reading)).getText().toString();
    }

    /**
     * setup runs the full start of the lifecycle; idle then runs the main-thread work it queued.
     */
    private ActivityController<ReadingActivity> build() {
        ActivityController<ReadingActivity> screen = Robolectric.buildActivity(ReadingActivity.class,
                ReadingActivity.getIntent(RuntimeEnvironment.getApplication(), type)).setup();
        Readings.idle();
        return screen;
    }

    /** Waits for the history's load to wait for the database; returns its threads. */
    private static List<Thread> waitingLoads() throws Exception {
        final List<Thread> loads = new ArrayList<>();
        // The list is cleared on every poll so it holds only the latest scan.
        Readings.waitFor("the load to wait", () -> {
            loads.clear();
            loads.addAll(loads(true));
            return !loads.isEmpty();
        });
        return loads;
    }

    /** Waits for every history load to end, then runs what they posted. */
    private static void finishLoads() throws Exception {
        Readings.waitFor("the loads to end", () -> loads(false).isEmpty());
        Readings.idle();
    }

    /** History load threads: all, or only those waiting for the database. */
    private static List<Thread> loads(boolean waiting) {
        List<Thread> loads = new ArrayList<>();
        // Every live thread's stack is checked at the moment of the call.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            boolean load = false;
            boolean database = false;
            for (StackTraceElement frame : thread.getValue()) {
                // A thread counts as a load when any frame's class is in the reading package and
                // its name contains HistoryFragment; it counts as waiting when a frame is in
                // SQLiteConnectionPool.
                load |= frame.getClassName().startsWith("com.teldalin.android.reading.")
                        && frame.getClassName().contains("HistoryFragment");
                database |= frame.getClassName().equals("android.database.sqlite.SQLiteConnectionPool");
            }
            // With waiting false every load thread is returned, whether or not it has reached the
            // database.
            if (load && (database || !waiting)) {
                loads.add(thread.getKey());
            }
        }
        return loads;
    }

    /**
     * A null info means there is no chart yet; otherwise it counts as charted once any series
     * holds data, with each series cast as a LineSeries.
     */
    private static boolean charted(GenericChartInfo info) {
        if (info == null) {
            return false;
        }
        for (GenericChartInfo.Series series : info.getSeries()) {
            if (!((GenericChartInfo.LineSeries<?, ?>) series).seriesData.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the kind's inputs, with one value out of range when bad; returns the field that shows
     * the message.
     */
    private int fill(ReadingActivity activity, View form, boolean bad) {
        // Each case returns the field whose error is checked, e.g. BLOOD_GLUCOSE types 0 when bad
        // and 6.5 when good; for blood pressure and cholesterol only one of the fields is made
        // bad.
        switch (type) {
            case BLOOD_GLUCOSE:
                return Readings.type(form, R.id.reading, bad ? "0" : "6.5");
            case INSULIN:
                return Readings.type(form, R.id.reading, bad ? "1001" : "10");
            case KETONES:
                return Readings.type(form, R.id.reading, bad ? "31" : "1.5");
            case HBA1C:
                return Readings.type(form, R.id.reading, bad ? "301" : "48");
            case WEIGHT:
                return Readings.type(form, R.id.kg, bad ? "701" : "80");
            case FOOD:
                return Readings.type(form, R.id.gram_reading, bad ? "0" : "50");
            case BLOOD_PRESSURE:
                Readings.type(form, R.id.dia_reading, "80");
                Readings.type(form, R.id.bpm_reading, "70");
                return Readings.type(form, R.id.sys_reading, bad ? "601" : "120");
            case CHOLESTEROL:
                Readings.type(form, R.id.hdl_reading, "1.5");
                Readings.type(form, R.id.tri_reading, "2");
                return Readings.type(form, R.id.ldl_reading, bad ? "1000" : "3");
            // A bad mood is one with nothing picked, and its error is checked on grid_title.
            case MOOD:
                if (!bad) {
                    Readings.pick(form, 0);
                }
                return R.id.grid_title;
            case EXERCISE:
                Readings.pick(form, 0);
                return Readings.type(form, R.id.reading, bad ? "1441" : "30");
            case MEDICATION:
                if (bad) {
                    Readings.chooseMedication(activity, 0);
                }
                return Readings.type(form, R.id.reading, bad ? "0" : "500");
        }
        // Reached only for a type with no case above, which fails that run.
        throw new AssertionError(type);
    }
}
