/*
 * Records a new blood glucose reading from a form. The form has a numeric entry, a grid of
 * meal-type toggles, a before/during/after time-of-day group, and a child DateTimeFragment for the
 * timestamp. The NewReadingFragment base drives it: isValid gates submission, and submitReading
 * saves the reading in mmol through the injected BloodGlucoseAccess, resets the form, then posts
 * the reading to the server. Posts that fail with a network, server, no-response or conflict
 * failure are stored through requestAccess for RequestRetryService to resend.
 */
package com.teldalin.android.reading;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.BloodGlucoseAccess;
import com.teldalin.android.model.BloodGlucoseReading;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.network.BasePostReadingRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.reading.adapter.ToggleGridViewAdapter;
import com.teldalin.android.reading.base.DateTimeFragment;
import com.teldalin.android.reading.base.NewReadingFragment;
import com.teldalin.android.retry.RequestRetryService;
import com.teldalin.android.utils.ClearBoldToggleListener;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.utils.FocusOnClickListener;
import com.teldalin.android.utils.ToggleSelectableGroup;
import com.teldalin.android.utils.Utils;

import javax.inject.Inject;

public class BloodGlucoseNewReadingFragment extends NewReadingFragment {

    @Inject
    BloodGlucoseAccess bloodGlucoseAccess;
    private EditText reading;
    private TextView readingLabel;
    private ToggleGridViewAdapter adapter;
    private ToggleSelectableGroup timeOfDayGroup;
    /**
     * Holds the child date/time picker. onCreateView and isValid both set it, so submitReading can
     * rely on it.
     */
    private DateTimeFragment fragment;

    public static BloodGlucoseNewReadingFragment newInstance() {
        return new BloodGlucoseNewReadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_blood_glucose_new_reading, container, false);

        // The icon array is read index by index to match the meal_type string array. A missing
        // entry falls back to resource id 0.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.meal_type_icon);
        int[] iconArray = new int[typedArray.length()];
        for (int i = 0; i < iconArray.length; i++) {
            iconArray[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();

        // Meal-type labels and icons come from two parallel resource arrays and are paired by
        // position.
        adapter = new ToggleGridViewAdapter(getActivity(), getResources()
                .getStringArray(R.array.meal_type), iconArray);
        adapter.setSelectableCount(2);
        reading = (EditText) view.findViewById(R.id.reading);
        readingLabel = (TextView) view.findViewById(R.id.reading_label);
        GridView grid = (GridView) view.findViewById(R.id.gridView);
        grid.setAdapter(adapter);

        TextView before = (TextView) view.findViewById(R.id.before);
        TextView during = (TextView) view.findViewById(R.id.during);
        TextView after = (TextView) view.findViewById(R.id.after);

        // Tapping the unit label moves focus to the reading field.
        readingLabel.setOnClickListener(new FocusOnClickListener(this, reading));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A click only checks an unchecked item, so tapping a checked meal type leaves it
                // checked. Selections are cleared only by submitReading.
                if (!adapter.isPositionChecked(position)) {
                    adapter.setChecked(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        timeOfDayGroup = new ToggleSelectableGroup(before, during, after);
        timeOfDayGroup.setToggleListener(new ClearBoldToggleListener());

        // On a fresh start a new DateTimeFragment is added. After recreation the existing one is
        // found by its tag, so the user's chosen time survives.
        if (savedInstanceState == null) {
            fragment = DateTimeFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.datetime_fragment_container, fragment, DateTimeFragment.TAG)
                    .commit();
        } else {
            fragment = (DateTimeFragment) getChildFragmentManager()
                    .findFragmentByTag(DateTimeFragment.TAG);
            // Restored state without the tagged fragment still gets a new picker, so the field is
            // never left null.
            if (fragment == null) {
                fragment = DateTimeFragment.newInstance();
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.datetime_fragment_container, fragment, DateTimeFragment.TAG)
                        .commit();
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The label shows the user's blood unit, which is the unit the entered number is taken in.
        int unit = user.getBloodUnit().stringId;
        readingLabel.setText(unit);
    }

    @Override
    public boolean isValid() {
        boolean valid = false;
        // Covers a call made before onCreateView set up the picker, so fragment.isValid below
        // cannot hit null.
        if (fragment == null) {
            fragment = DateTimeFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.datetime_fragment_container, fragment, DateTimeFragment.TAG)
                    .commit();
        }
        if (fragment.isValid()) {
            // The 1 to 999 limit applies to the number as typed, in either unit. For example, 5.5
            // mmol/L or 100 mg/dL pass, while 0.5 is rejected with an error on the field.
            double readingValue = Utils.getNumberSafely(reading.getText().toString().trim());
            if (readingValue >= 1 && readingValue <= 999) {
                // Clears any error left by an earlier failed check.
                reading.setError(null);
                valid = true;
            } else {
                reading.setError(getString(R.string.please_enter_number_between, 1, 999));
            }
        }
        return valid;
    }

    @Override
    public void submitReading() {
        // Values are always saved in mmol. A mg/dL entry is converted first, and a unit matching
        // neither case leaves the value at 0.
        double value = 0;
        switch (user.getBloodUnit()) {
            case MMOL:
                value = Utils.getNumberSafely(this.reading.getText().toString());
                break;
            case MGDL:
                value = Conversion.convertMgDlToMmol(
                        Utils.getNumberSafely(this.reading.getText().toString()));
                break;
        }

        // The meal-type string reflects what is checked in the adapter.
        String mealType = adapter.getCheckedString();
        String timeOfDay = "";
        // With no time-of-day selected, an empty string is stored.
        if (timeOfDayGroup.getSelectedView() != null) {
            timeOfDay = ((TextView) timeOfDayGroup.getSelectedView()).getText().toString().trim();
        }
        BloodGlucoseReading reading = new BloodGlucoseReading(user, value, timeOfDay, mealType);
        reading.setDate(fragment.getDateTimeMillis());
        // The reading is saved locally before any network call, so it is kept whatever the post's
        // outcome.
        bloodGlucoseAccess.save(reading);

        // Resets the entry, meal types, time of day and timestamp so the form is ready for the
        // next reading.
        this.reading.setText("");
        adapter.clearChecked();
        adapter.notifyDataSetChanged();
        timeOfDayGroup.clearChecked();
        fragment.setToNow();
        ClearBoldToggleListener.clearAndSetBold(timeOfDayGroup.getViews(), null);

        // The request is final so the failure callback can read its URL and body for queuing.
        final BasePostReadingRequest<BloodGlucoseReading> readingRequest =
                new BasePostReadingRequest<BloodGlucoseReading>
                        (BuildConfig.URL, reading) {
                };
        readingRequest.execute(new GenericPostCallback(this, false) {
            @Override
            public void onSuccess(boolean unattached) {
            }

            @Override
            public void onFailure(Failure failure, boolean unattached) {
                // Queue the request for a later retry
                switch (failure) {
                    // Only these four failures are queued for retry. Any other failure is dropped
                    // without a retry.
                    case CONFLICT:
                    case SERVER_ERROR:
                    case NO_RESPONSE:
                    case NETWORK_ERROR:
                        BloodGlucoseNewReadingFragment.this.requestAccess.addRequest(
                                new FailedRequest(readingRequest.getUrl(),
                                        readingRequest.getBodyString()));
                        // The retry service is started only while this fragment is still attached,
                        // since the activity is needed for the application context.
                        if (!unattached) {
                            RequestRetryService
                                    .startService(BloodGlucoseNewReadingFragment.this.getActivity()
                                            .getApplicationContext());
                        }
                        break;
                }
            }
        });
    }
}
