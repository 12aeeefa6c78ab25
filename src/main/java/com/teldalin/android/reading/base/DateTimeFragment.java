/*
 * Lets the user enter a date and a time in two text views; tapping either opens a picker dialog,
 * and two more views reset one field to the current moment. The text in the views is the only
 * state. setToNow and the pickers write it through dateFormatter and timeFormatter, and
 * getDateTimeMillis and isValid parse it back with the same formatters. onResume fills both fields
 * with the current time, so parsing works once the view has been created and resumed. isValid
 * flags the date field when the combined value is in the future or before 1 January 1900.
 */
package com.teldalin.android.reading.base;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.R;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/*
 * Allows dates and times to be entered.
 * Provides helper methods to check validity of entered date e.g. it is not too early etc.
 */
public class DateTimeFragment extends BaseFragment
        implements View.OnClickListener {

    public static final String TAG = "datetime.TAG";

    TextView dateNow;
    TextView timeNow;
    TextView date;
    TextView time;

    /** DateTimeFormatter is thread safe */
    DateTimeFormatter dateFormatter = DateTimeFormat.forPattern(
            DateTimeFormat.patternForStyle("S-", Locale.getDefault()).replaceAll("y+", "yyyy"));
    /**
     * Short locale formats, the date's with a four-digit year so that it reads back in the right
     * century. The text of date and time is what getDateTimeMillis parses, so anything written
     * there must use these same formatters.
     */
    DateTimeFormatter timeFormatter = DateTimeFormat.shortTime();

    public static DateTimeFragment newInstance() {
        return new DateTimeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_datetime, container, false);

        dateNow = (TextView) v.findViewById(R.id.date_now);
        timeNow = (TextView) v.findViewById(R.id.time_now);

        date = (TextView) v.findViewById(R.id.date);
        time = (TextView) v.findViewById(R.id.time);

        dateNow.setOnClickListener(this);
        timeNow.setOnClickListener(this);

        date.setOnClickListener(this);
        time.setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a date or time picked before leaving the screen is replaced by
        // now.
        setToNow();
    }

    public void setToNow() {
        // E.g. in a US English locale the short date pattern M/d/yy is widened to M/d/yyyy.
        date.setText(dateFormatter.print(System.currentTimeMillis()));
        time.setText(timeFormatter.print(System.currentTimeMillis()));
    }

    /**
     * Combines the year, month and day parsed from the date text with the hour and minute parsed
     * from the time text, and returns local epoch milliseconds. Throws if either text does not
     * match its formatter. The value is built in UTC, where no hour is skipped, before its fields
     * are kept in the default zone. Joda throws when a local time falls into a daylight-saving
     * gap, so building it directly in the default zone could fail.
     */
    public long getDateTimeMillis() {
        DateTime date = dateFormatter.parseDateTime(this.date.getText().toString());
        int year = date.getYear();
        int month = date.getMonthOfYear();
        int day = date.getDayOfMonth();

        DateTime time = timeFormatter.parseDateTime(this.time.getText().toString());
        int hour = time.getHourOfDay();
        int min = time.getMinuteOfHour();

        // seconds are taken from the current time; milliseconds are left at 0. A time that clocks
        // skip when they go forward moves on by the skipped span: 01:30 becomes 02:30 when clocks
        // go from 01:00 to 02:00.
        return new DateTime(year, month, day, hour, min, DateTime.now().getSecondOfMinute(), DateTimeZone.UTC)
                .withZoneRetainFields(DateTimeZone.getDefault()).getMillis();
    }

    /**
     * Clears earlier errors, then rejects a value later than now or earlier than midnight on 1
     * January 1900. Both errors go on the date field. Returns true only when neither check fails.
     */
    public boolean isValid() {
        boolean isValid = false;

        date.setError(null);
        time.setError(null);

        DateTime selectedDate = new DateTime(getDateTimeMillis());
        // Replacing the year, month and day with 1900-01-01 and moving to midnight gives the
        // earliest accepted moment in the default zone, whatever date was entered.
        DateTime startDate = new DateTime(getDateTimeMillis())
                .withYear(1900)
                .withMonthOfYear(1)
                .withDayOfMonth(1)
                .withTimeAtStartOfDay();
        if (selectedDate.getMillis() > System.currentTimeMillis()) {
            date.setError(getString(R.string.date_too_late));
        } else if (startDate.getMillis() > selectedDate.getMillis()) {
            date.setError(getString(R.string.date_too_early, startDate.toString(DateTimeFormat.shortDate())));
        } else {
            isValid = true;
        }

        return isValid;
    }

    @Override
    public void onClick(View view) {
        // Compares with the four views registered in onCreateView. The two now views rewrite only
        // their own field.
        if (dateNow.equals(view)) {
            date.setText(dateFormatter.print(System.currentTimeMillis()));
        } else if (timeNow.equals(view)) {
            time.setText(timeFormatter.print(System.currentTimeMillis()));
        } else if (date.equals(view)) {
            showDateDialog();
        } else if (time.equals(view)) {
            showTimeDialog();
        }
    }

    private void showDateDialog() {
        // Opens the dialog at the date in the field. DatePickerDialog counts months from 0 and
        // Joda from 1, hence month - 1 here and monthOfYear + 1 in the listener. E.g. March is 3
        // in Joda and 2 in the picker.
        DateTime date = dateFormatter.parseDateTime(this.date.getText().toString());
        int year = date.getYear();
        int month = date.getMonthOfYear();
        int day = date.getDayOfMonth();

        // open datepicker dialog.
        // set date picker to the entered date
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                R.style.DatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        DateTimeFragment.this.date.setError(null);
                        // The time part does not matter because only the date pattern is printed.
                        DateTime date = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0);
                        DateTimeFragment.this.date.setText(dateFormatter.print(date));
                    }
                }, year, month - 1, day);
        datePickerDialog.show();
    }

    private void showTimeDialog() {
        // Opens the picker at the time in the field, in 24-hour mode when the device is set to it.
        DateTime time = timeFormatter.parseDateTime(this.time.getText().toString());
        int hour = time.getHourOfDay();
        int min = time.getMinuteOfHour();

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                getActivity(),
                R.style.DatePickerDialog,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        DateTimeFragment.this.time.setError(null);
                        // Any date works here because only the hour and minute are printed.
                        DateTime time = new DateTime(2000, 1, 1, hour, minute);
                        DateTimeFragment.this.time.setText(timeFormatter.print(time));
                    }
                },
                hour,
                min,
                DateFormat.is24HourFormat(getActivity())
        );
        timePickerDialog.show();
    }
}
