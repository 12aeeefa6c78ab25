/*
 * Drives the reports screen under Robolectric with a logged-in user. It picks two past dates
 * through the real date-picker dialogs and presses submit. One test reverses the range and expects
 * an alert and no queued download. The other expects exactly one download request whose URI
 * carries the user's web id and both dates, and expects the screen to finish. The two helpers
 * share no state: pick works through one field's dialog, and downloads reads the shadowed
 * DownloadManager.
 */
package com.teldalin.android.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.teldalin.android.R;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Both dates are relative to today, so earlier always lies ten days before later and both stay
     * in the past.
     */
    private final LocalDate earlier = LocalDate.now().minusDays(20);
    private final LocalDate later = LocalDate.now().minusDays(10);

    @Test
    public void fromAfterToIsRefused() {
        Dashboards.logIn(true, Dashboard.Type.MOOD);
        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();

        // Setting from to the later date and to to the earlier one makes the range reversed.
        pick(activity, R.id.date_from, later);
        pick(activity, R.id.date_to, earlier);
        activity.findViewById(R.id.submit).performClick();

        assertEquals("Date from must be before date to", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A request count of zero shows the refusal happens before anything reaches the
        // DownloadManager.
        assertEquals(0, downloads(activity).getRequestCount());
    }

    @Test
    public void reportDownloadIsRequestedForUserAndDates() {
        User user = Dashboards.logIn(true, Dashboard.Type.MOOD);
        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();

        pick(activity, R.id.date_from, earlier);
        pick(activity, R.id.date_to, later);
        activity.findViewById(R.id.submit).performClick();

        ShadowDownloadManager downloads = downloads(activity);
        assertEquals(1, downloads.getRequestCount());
        // LocalDate.toString gives ISO year-month-day text, so the expected query lists dtto
        // before dtfrom in that form.
        assertEquals("http://api.healthtracker.example/Home/ReportPDF?userID=" + user.getWebId()
                        + "&dtto=" + later + "&dtfrom=" + earlier,
                shadowOf(downloads.getRequest(0)).getUri().toString());
        // The activity closes itself once the download is queued.
        assertTrue(activity.isFinishing());
    }

    /** Opens the date field's picker, sets the date and confirms it. */
    private static void pick(ReportsActivity activity, int field, LocalDate date) {
        // Clicking the field opens its DatePickerDialog, and idling the main looper runs the
        // queued show before the latest dialog is looked up.
        activity.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero while LocalDate months run 1 to 12, so March's 3
        // becomes 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the date-set listener update the field before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowDownloadManager downloads(ReportsActivity activity) {
        // getSystemService returns Object, so the cast is needed before the shadow can be taken.
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }
}
