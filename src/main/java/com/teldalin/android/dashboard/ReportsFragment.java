/*
 * Lets the user pick a start date and an end date and then queues a PDF report download for that
 * range. Tapping a date opens a picker whose result goes through checkAndSetDate; an accepted date
 * sets its flag. Submit first checks that the start date is not after the end date, then that both
 * flags are set, and only then builds the server URL with the user's web id and both dates. After
 * handing the request to DownloadManager it calls activityCallback.onFinished, which
 * ReportsActivity uses to close.
 */
package com.teldalin.android.dashboard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.model.User;

import java.io.File;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ReportsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * ReportsActivity uses this tag to find the fragment again after a recreation.
     */
    public static final String TAG = "reports.tag";

    private TextView dateFrom;
    private TextView dateTo;
    private TextView submit;

    /**
     * Formats both query parameters and the file name as zero-padded year-month-day.
     */
    private DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");

    /**
     * Both start at creation time and serve as the picker's initial date. Each picked value keeps
     * the time of day of the value it replaces.
     */
    private long millisFrom = System.currentTimeMillis();
    private long millisTo = System.currentTimeMillis();

    /**
     * Set once a date is chosen that checkAndSetDate accepts; a future one is rejected and leaves
     * the earlier date and flag as they were.
     */
    private boolean fromDateSet;
    private boolean toDateSet;

    @Inject UserAccess userAccess;

    public static ReportsFragment newInstance() {
        ReportsFragment fragment = new ReportsFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The view is inflated with attachToRoot false because the fragment manager attaches it.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports, container, false);

        dateFrom = (TextView) view.findViewById(R.id.date_from);
        dateTo = (TextView) view.findViewById(R.id.date_to);
        submit = (TextView) view.findViewById(R.id.submit);


        dateFrom.setOnClickListener(this);
        dateTo.setOnClickListener(this);
        submit.setOnClickListener(this);

        return view;
    }

    @Override public void onClick(View v) {
        if (dateFrom.equals(v)) {
            showDateFrom();
        } else if (dateTo.equals(v)) {
            showDateTo();
        } else if (submit.equals(v)) {
            // The order check runs before isValid, so reversed dates get an alert; if either date
            // was never set, nothing happens at all.
            if (millisFrom > millisTo) {
                new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog)
                        .setMessage("Date from must be before date to")
                        .setPositiveButton("OK", null)
                        .show();
            } else {
                if (isValid()) {
                    submit();
                }
            }
        }
    }

    private boolean isValid() {
        // The non-short-circuit & gives the same result as && on two booleans.
        return toDateSet & fromDateSet;
    }

    private void submit() {
        DownloadManager mdDownloadManager = (DownloadManager)getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        User user = userAccess.getLoggedIn();
        // With no logged-in user, nothing is queued and the activity is told instead.
        if (user == null) {
            activityCallback.onNotLoggedIn();
        } else {
            String url = BuildConfig.DOMAIN + "/Home/ReportPDF";

            // appendQueryParameter encodes each value, and dtto and dtfrom use the yyyy-MM-dd
            // formatter.
            Uri uri = Uri.parse(url).buildUpon()
                    .appendQueryParameter("userID", user.getWebId())
                    .appendQueryParameter("dtto", formatter.print(millisTo))
                    .appendQueryParameter("dtfrom", formatter.print(millisFrom))
                    .build();

            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedOverRoaming(false);
            request.setDescription("Downloading PDF report");
            // The download notification shows while it runs and stays after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle("DiabetesPA");

            //Save the downloaded file to the public downloads directory
            File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Creates the Downloads directory if it is missing; the return value is ignored.
            fileDir.mkdirs();

            // Only the start date goes into the name, so two reports with the same start date get
            // the same file name.
            String filename = "Diabetes report starting " + formatter.print(millisFrom) + ".pdf";

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

            request.setMimeType("application/pdf");

            //Enqueue a new download
            mdDownloadManager.enqueue(request);

            Toast.makeText(getActivity(), "Downloading...", Toast.LENGTH_SHORT).show();
            // Called only after enqueue; in ReportsActivity this finishes the screen.
            activityCallback.onFinished(this);
        }
    }


    /**
     * Shows an accepted date with Joda's locale-dependent short date format, not the yyyy-MM-dd
     * one sent to the server.
     */
    private boolean checkAndSetDate(TextView textView, long millis) {
        // Times up to and including now are accepted. The caller restores a rejected date.
        if (millis <= DateTime.now().getMillis()) {
            textView.setText(DateTimeFormat.shortDate().print(millis));
            return true;
        } else {
            new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog)
                    .setMessage("Please choose a date in the past")
                    .setPositiveButton("OK", null)
                    .show();
            return false;
        }
    }

    private void showDateFrom() {
        // The dialog's base date is the current millisFrom, captured once, and it also serves to
        // restore a rejected pick.
        final DateTime dateTime = new DateTime(millisFrom);

        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The selection is acted on only while the picker view is shown.
                if (view.isShown()) {
                    // DatePicker months run from 0 to 11 and Joda months from 1 to 12, hence +1
                    // here and -1 when opening; for example, Joda month 3 is picker month 2.
                    millisFrom = dateTime.withYear(year)
                            .withMonthOfYear(monthOfYear + 1)
                            .withDayOfMonth(dayOfMonth)
                            .getMillis();

                    if (checkAndSetDate(dateFrom, millisFrom)) {
                        fromDateSet = true;
                    } else {
                        // A rejected future date falls back to the value from before the dialog
                        // opened.
                        millisFrom = dateTime.getMillis();
                    }
                }
            }
        }, dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());



        dialog.show();
    }

    private void showDateTo() {
        final DateTime dateTime = new DateTime(millisTo);

        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

            @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The selection is acted on only while the picker view is shown.
                if (view.isShown()) {
                    DateTime chosen = dateTime.withYear(year)
                            .withMonthOfYear(monthOfYear + 1)
                            .withDayOfMonth(dayOfMonth);
                    // The new millisTo keeps the time of day of the old one, as with the start
                    // date.
                    millisTo = chosen.getMillis();

                    // a "to" date of today is clamped to just before now
                    if (chosen.year().equals(DateTime.now().year()) && chosen.dayOfYear().equals(DateTime.now().dayOfYear())) {
                        // Example: if the picker opens when the old value's time is 18:00 and the
                        // user picks today at 15:00, the raw value would lie in the future and be
                        // rejected. Clamping it to one second before now lets today pass
                        // checkAndSetDate.
                        millisTo = DateTime.now().minusSeconds(1).getMillis();
                    }

                    if (checkAndSetDate(dateTo, millisTo)) {
                        toDateSet = true;
                    } else {
                        // A rejected pick restores the end date from before the dialog opened, and
                        // toDateSet keeps its earlier value.
                        millisTo = dateTime.getMillis();
                    }
                }
            }
        }, dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());

        dialog.show();
    }
}
