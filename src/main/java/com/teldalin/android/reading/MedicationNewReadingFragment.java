package com.teldalin.android.reading;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.MedicationPrefAccess;
import com.teldalin.android.database.dao.MedicineAccess;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.model.Medication;
import com.teldalin.android.model.MedicationPref;
import com.teldalin.android.model.MedicineReading;
import com.teldalin.android.network.BasePostReadingRequest;
import com.teldalin.android.network.PostMedicationPrefRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.reading.base.DateTimeFragment;
import com.teldalin.android.reading.base.NewReadingFragment;
import com.teldalin.android.retry.RequestRetryService;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.utils.Utils;

import javax.inject.Inject;

/**
 * Form for one medication reading. Tapping the medication opens MedicationListActivity; the chosen
 * medication fills in the dose and unit from the user's preference for it, or its default unit,
 * and tapping the unit chooses another. The reading is saved locally, then posted, and the dose and
 * unit become the user's favourite preference for that medication, saved and posted too; a failed
 * post is queued for retry.
 */
public class MedicationNewReadingFragment extends NewReadingFragment {

    private static final int REQUEST_MEDICATION = 1;

    @Inject
    MedicineAccess medicineAccess;
    @Inject
    MedicationPrefAccess medicationPrefAccess;

    private TextView medicationName;
    private EditText dose;
    private TextView unit;
    private DateTimeFragment fragment;
    private Medication medication;
    private Medication.Unit chosenUnit;

    public static MedicationNewReadingFragment newInstance() {
        return new MedicationNewReadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_medication_new_reading, container, false);

        medicationName = (TextView) view.findViewById(R.id.medication);
        dose = (EditText) view.findViewById(R.id.reading);
        unit = (TextView) view.findViewById(R.id.reading_label);

        medicationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(MedicationListActivity.getIntent(getActivity()), REQUEST_MEDICATION);
            }
        });
        unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseUnit();
            }
        });

        // As in the other forms, a restored child manager already holds the date/time fragment.
        if (savedInstanceState == null) {
            fragment = DateTimeFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.datetime_fragment_container, fragment, DateTimeFragment.TAG).commit();
        } else {
            fragment = (DateTimeFragment) getChildFragmentManager().findFragmentByTag(DateTimeFragment.TAG);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Up in the list returns RESULT_CANCELED and leaves the form as it was.
        if (requestCode == REQUEST_MEDICATION && resultCode == Activity.RESULT_OK) {
            medication = (Medication) data.getSerializableExtra(MedicationListActivity.ARG_MEDICATION);
            medicationName.setText(medication.getName());
            medicationName.setError(null);
            if (medication.getPref() != null) {
                dose.setText(Conversion.formatter.format(medication.getPref().getDose()));
            }
            setUnit(getUnit());
        }
    }

    /**
     * A list of the units' titles; the one tapped is shown and used for the reading.
     */
    private void chooseUnit() {
        final Medication.Unit[] units = Medication.Unit.values();
        String[] titles = new String[units.length];
        for (int i = 0; i < units.length; i++) {
            titles[i] = getString(units[i].titleId);
        }
        new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setUnit(units[which]);
                    }
                })
                .show();
    }

    private void setUnit(Medication.Unit chosen) {
        chosenUnit = chosen;
        unit.setText(chosen.titleId);
    }

    /**
     * The user's preferred unit for the chosen medication, else its default unit.
     */
    private Medication.Unit getUnit() {
        if (medication.getPref() != null) {
            return medication.getPref().getPreferredUnit();
        }
        return medication.getDefaultUnit();
    }

    @Override
    public boolean isValid() {
        boolean valid = false;

        medicationName.setError(null);
        dose.setError(null);

        if (medication == null) {
            medicationName.setError(getString(R.string.please_choose_medication));
        } else if (fragment.isValid()) {
            double value = Utils.getNumberSafely(dose.getText().toString().trim());
            // Above 0, so half a tablet passes, up to 5000 inclusive.
            if (value > 0 && value <= 5000) {
                valid = true;
            } else {
                dose.setError(getString(R.string.please_enter_number_between, 0, 5000));
            }
        }

        return valid;
    }

    @Override
    public void submitReading() {
        double value = Utils.getNumberSafely(dose.getText().toString().trim());
        MedicineReading reading = new MedicineReading(user, value, chosenUnit);
        reading.setMedicineName(medication.getName());
        reading.setDate(fragment.getDateTimeMillis());
        // Saved locally before the post, so the reading is kept even if the post fails.
        medicineAccess.save(reading);

        // The user's preference for this medication, kept under its existing id when there is one.
        MedicationPref pref = medication.getPref() != null ? medication.getPref() : new MedicationPref(user);
        pref.setUser(user);
        pref.setMedId(medication.getWebId());
        pref.setDose(value);
        pref.setPreferredUnit(chosenUnit);
        pref.setFavourite(true);
        medicationPrefAccess.save(pref);

        // The form is cleared for the next entry.
        medication = null;
        medicationName.setText("");
        dose.setText("");
        unit.setText("");
        fragment.setToNow();

        BasePostReadingRequest<MedicineReading> request =
                new BasePostReadingRequest<MedicineReading>(BuildConfig.URL, reading) {};
        request.execute(queueOnFailure(request.getUrl(), request.getBodyString()));
        PostMedicationPrefRequest prefRequest = new PostMedicationPrefRequest(BuildConfig.URL, pref);
        prefRequest.execute(queueOnFailure(prefRequest.getUrl(), prefRequest.getBodyString()));
    }

    private GenericPostCallback queueOnFailure(final String url, final String body) {
        return new GenericPostCallback(this, false) {
            @Override
            public void onSuccess(boolean unattached) {

            }

            @Override
            public void onFailure(Failure failure, boolean unattached) {
                // As in the other forms, these failures are queued with the URL and body for a
                // later retry, and the retry service is started while still attached.
                switch (failure) {
                    case CONFLICT:
                    case NO_RESPONSE:
                    case NETWORK_ERROR:
                    case SERVER_ERROR:
                        requestAccess.addRequest(new FailedRequest(url, body));
                        if (!unattached) {
                            RequestRetryService.startService(getActivity().getApplicationContext());
                        }
                        break;
                }
            }
        };
    }
}
