package com.teldalin.android.reading;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.teldalin.android.DiabetesApplication;
import com.teldalin.android.R;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.database.dao.MedicationAccess;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.model.Medication;
import com.teldalin.android.model.User;
import com.teldalin.android.reading.base.GenericChartInfo;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.reading.base.NewReadingFragment;
import com.teldalin.android.utils.Dashboard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Shared steps of the reading tests: a logged-in user, ReadingActivity's two pages, waiting for
 * background loads and posts.
 */
public final class Readings {

    private Readings() {
    }

    /** Saves a user with a profile every form can use and logs them in. */
    static User logIn() {
        UserAccess userAccess = DiabetesApplication.getObjectGraph().get(UserAccess.class);
        User user = new User();
        user.setWebId(UUID.randomUUID().toString());
        user.setFirstName("Ann");
        user.setLastName("Tester");
        user.setEmail("ann@example.com");
        user.setGender(User.Gender.MALE);
        user.setAge(40);
        user.setHeightCentimetres(175);
        user.setHypo(4);
        user.setHyper(10);
        userAccess.saveAndUpdate(user);
        userAccess.setLoggedIn(user);
        return user;
    }

    /** The app's single database connection, as the DAOs hold it. */
    public static DatabaseFacade database() throws Exception {
        UserAccess userAccess = DiabetesApplication.getObjectGraph().get(UserAccess.class);
        Field field = UserAccess.class.getDeclaredField("database");
        field.setAccessible(true);
        return (DatabaseFacade) field.get(userAccess);
    }

    /** Adds a medication to the list the medication form chooses from. */
    static Medication addMedication(String name, Medication.Unit unit) throws Exception {
        final DatabaseFacade database = database();
        Medication medication = new Medication();
        medication.setName(name);
        medication.setDefaultUnit(unit);
        medication.setType(Medication.Type.SYSTEM);
        return new MedicationAccess(() -> database).save(medication);
    }

    static ReadingActivity open(Dashboard.Type type) {
        ReadingActivity activity = Robolectric.buildActivity(ReadingActivity.class,
                ReadingActivity.getIntent(RuntimeEnvironment.getApplication(), type)).setup().get();
        idle();
        return activity;
    }

    static NewReadingFragment form(ReadingActivity activity) {
        return page(activity, NewReadingFragment.class);
    }

    static HistoryFragment<?> history(ReadingActivity activity) {
        return page(activity, HistoryFragment.class);
    }

    private static <F> F page(ReadingActivity activity, Class<F> kind) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " page");
    }

    /** Readings shown in the history list (its header row not counted). */
    static ListAdapter listed(HistoryFragment<?> history) {
        ListView list = (ListView) history.getView().findViewById(R.id.list);
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The chart info the history's chart fragment was made from, or null before it is shown. */
    static GenericChartInfo chartInfo(HistoryFragment<?> history) {
        Fragment chart = history.getChildFragmentManager().findFragmentByTag("chart");
        if (chart == null) {
            return null;
        }
        for (String key : chart.getArguments().keySet()) {
            return (GenericChartInfo) chart.getArguments().getSerializable(key);
        }
        return null;
    }

    static int type(View form, int id, String text) {
        ((android.widget.TextView) form.findViewById(id)).setText(text);
        return id;
    }

    /** Taps a cell of the form's grid (activity, mood). */
    static void pick(View form, int position) {
        GridView grid = (GridView) form.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * Taps the medication on the form, taps the given row of MedicationListActivity and hands its
     * result back to the form. Returns the list screen.
     */
    static MedicationListActivity chooseMedication(ReadingActivity activity, int row) {
        form(activity).getView().findViewById(R.id.medication).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        MedicationListActivity list = Robolectric.buildActivity(MedicationListActivity.class, started.intent).setup().get();
        idle();
        android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.list);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        shadowOf(activity).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        return list;
    }

    /** The submit item of the toolbar's menu, as a user taps it once it shows (after history's first load). */
    static void submit(ReadingActivity activity) throws Exception {
        final android.view.Menu menu = ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        waitFor("the submit item", () -> menu.findItem(R.id.action_submit) != null);
        menu.performIdentifierAction(R.id.action_submit, 0);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; loads and posts run on other threads. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
