/*
 * Collects a new blood-pressure reading from three text fields and a child DateTimeFragment. It
 * checks the reading, saves it through BloodPressureAccess and posts it to BuildConfig.URL.
 * onCreateView binds the fields and finds or creates the date-time child, which both isValid and
 * submitReading read, so both need the view created first. If the post fails with one of four
 * failure kinds, the request is stored through requestAccess and RequestRetryService is started so
 * the send can be tried again.
 */
package com.teldalin.android.reading;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.BloodPressureAccess;
import com.teldalin.android.model.BloodPressureReading;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.network.BasePostReadingRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.reading.base.DateTimeFragment;
import com.teldalin.android.reading.base.NewReadingFragment;
import com.teldalin.android.retry.RequestRetryService;
import com.teldalin.android.utils.FocusOnClickListener;
import com.teldalin.android.utils.SingleTextWatcher;
import com.teldalin.android.utils.Utils;

import javax.inject.Inject;

/**
 * Fragment to input a new blood pressure reading
 */
public class BloodPressureNewReadingFragment extends NewReadingFragment {
    /**
     * Filled by the inject adapter; used in submitReading to store the reading locally.
     */
    @Inject
    BloodPressureAccess bloodPressureAccess;
    private EditText sysValue;
    private EditText diaValue;
    private EditText bpmValue;
    /**
     * Child fragment that holds the reading's date and time, and is kept by tag across recreation.
     */
    private DateTimeFragment fragment;

    /**
     * @return A new instance of a BloodPressureNewReadingFragment
     */
    public static BloodPressureNewReadingFragment newInstance() {
        return new BloodPressureNewReadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Lets this fragment take part in the activity's options menu.
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        View mainView = inflater.inflate(R.layout.fragment_blood_pressure_new_reading, container, false);
        //get the inputs and limit their length
        sysValue = (EditText) mainView.findViewById(R.id.sys_reading);
        diaValue = (EditText) mainView.findViewById(R.id.dia_reading);
        bpmValue = (EditText) mainView.findViewById(R.id.bpm_reading);
        // Tapping a label moves focus to its matching input.
        mainView.findViewById(R.id.dia_label).setOnClickListener(new FocusOnClickListener(this, diaValue));
        mainView.findViewById(R.id.sys_label).setOnClickListener(new FocusOnClickListener(this, sysValue));
        mainView.findViewById(R.id.bpm_reading_label).setOnClickListener(new FocusOnClickListener(this, bpmValue));
        sysValue.addTextChangedListener(new SingleTextWatcher(sysValue, 5));
        diaValue.addTextChangedListener(new SingleTextWatcher(diaValue, 5));
        bpmValue.addTextChangedListener(new SingleTextWatcher(bpmValue, 5));
        // On first creation a new DateTimeFragment is added under DateTimeFragment.TAG. After a
        // restore the FragmentManager has already recreated it, so it is looked up by that tag
        // instead of being added a second time.
        if (savedInstanceState == null) {
            fragment = DateTimeFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.datetime_fragment_container, fragment, DateTimeFragment.TAG).commit();
        } else {
            fragment = (DateTimeFragment) getChildFragmentManager().findFragmentByTag(DateTimeFragment.TAG);
        }
        // The systolic field gets focus first, as the first value entered.
        sysValue.requestFocus();
        return mainView;
    }

    @Override
    public boolean isValid() {
        boolean isValid = true;
        // An invalid date or time fails at once and leaves the field errors unchanged. Only
        // systolic and diastolic are range-checked; pulse is not checked here.
        if (!fragment.isValid()) {
            isValid = false;
        } else {
            sysValue.setError(null);
            diaValue.setError(null);
            double sys = Utils.getNumberSafely(sysValue.getText().toString().trim());
            double dia = Utils.getNumberSafely(diaValue.getText().toString().trim());
            //both values must lie between 1 and 600
            if (!(sys > 0 && sys < 601)) {
                sysValue.setError(getString(R.string.please_enter_number_between, 1, 600));
                isValid = false;
            } else {
                sysValue.setError(null);
            }
            if (!(dia > 0 && dia < 601)) {
                diaValue.setError(getString(R.string.please_enter_number_between, 1, 600));
                isValid = false;
            } else {
                diaValue.setError(null);
            }
        }
        return isValid;
    }

    @Override
    public void submitReading() {
        // Each value is cast to int, which drops any fraction: 120.7 is stored as 120.
        final int sys = (int) Utils.getNumberSafely(sysValue.getText().toString().trim());
        final int dia = (int) Utils.getNumberSafely(diaValue.getText().toString().trim());
        final int pulse = (int) Utils.getNumberSafely(bpmValue.getText().toString().trim());
        //create the reading object and save it
        final BloodPressureReading bloodPressureReading = new BloodPressureReading(user, sys, dia, pulse);
        // The date is read before setToNow resets the child, so the saved reading keeps the date
        // the user chose.
        bloodPressureReading.setDate(fragment.getDateTimeMillis());
        // The reading is saved locally before the post, so it is kept even if the request fails.
        bloodPressureAccess.save(bloodPressureReading);
        fragment.setToNow();
        sysValue.setText("");
        diaValue.setText("");
        bpmValue.setText("");
        // Posts the saved reading to BuildConfig.URL; the fields are already cleared, so the form
        // is ready for the next entry while the request runs.
        final BasePostReadingRequest<BloodPressureReading> readingRequest = new BasePostReadingRequest<BloodPressureReading>(BuildConfig.URL, bloodPressureReading) {
        };
        readingRequest.execute(new GenericPostCallback(this, false) {
            @Override
            public void onSuccess(boolean unattached) {
            }

            @Override
            public void onFailure(Failure failure, boolean unattached) {
                // Only these four failures store the request; any other Failure value falls
                // through and nothing is kept.
                switch (failure) {
                    case NETWORK_ERROR:
                    case NO_RESPONSE:
                    case SERVER_ERROR:
                    case CONFLICT:
                        //store the request so it can be retried later
                        requestAccess.addRequest(new FailedRequest(readingRequest.getUrl(), readingRequest.getBodyString()));
                        // Starting the service needs the activity's context, so when unattached is
                        // true the request is stored but the service is not started here.
                        if (!unattached) {
                            RequestRetryService.startService(BloodPressureNewReadingFragment.this.getActivity().getApplicationContext());
                        }
                        break;
                }
            }
        });
    }
}
