/*
 * Lets the user enter a new weight reading in stone and pounds, pounds or kilos, shows a live BMI,
 * then validates and saves it. onCreateView binds the fields, attaches a BmiUpdater to each weight
 * field and sets up the DateTimeFragment child. onActivityCreated then picks the flipper page for
 * the user's unit. isValid() and submitReading() override NewReadingFragment hooks. getKg()
 * converts whichever unit is active into kilograms for both the BMI display and the saved reading.
 * submitReading() saves locally first, then posts to the server and queues some failed posts for
 * RequestRetryService.
 */
package com.teldalin.android.reading;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.WeightAccess;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.model.WeightReading;
import com.teldalin.android.network.BasePostReadingRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.profile.EditProfileActivity;
import com.teldalin.android.reading.base.DateTimeFragment;
import com.teldalin.android.reading.base.NewReadingFragment;
import com.teldalin.android.retry.RequestRetryService;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.utils.FocusOnClickListener;
import com.teldalin.android.utils.PrefsHelper;
import com.teldalin.android.utils.Utils;

import javax.inject.Inject;

public class WeightNewReadingFragment extends NewReadingFragment {
    /**
     * Package-visible so the generated inject adapter can assign it; it is null until injection.
     */
    @Inject
    WeightAccess weightAccess;

    /**
     * isValid() and getKg() read only the fields for the user's current unit; bmi is a display
     * field written by BmiUpdater.
     */
    private EditText stlbPound;
    private EditText stlbStone;
    private EditText pounds;
    private EditText kilos;
    private EditText bodyFat;
    private TextView bmi;
    private ViewFlipper weightFlipper;

    /**
     * Child fragment supplying the reading's date and time; it must be set before isValid() or
     * submitReading() run.
     */
    private DateTimeFragment fragment;

    public static WeightNewReadingFragment newInstance() {
        return new WeightNewReadingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_weight_new_reading, container, false);

        stlbPound = (EditText) view.findViewById(R.id.stlb_pounds);
        stlbStone = (EditText) view.findViewById(R.id.stlb_stone);
        pounds = (EditText) view.findViewById(R.id.lb);
        kilos = (EditText) view.findViewById(R.id.kg);
        bodyFat = (EditText) view.findViewById(R.id.bodyfat_reading);
        bmi = (TextView) view.findViewById(R.id.bmi);

        weightFlipper = (ViewFlipper) view.findViewById(R.id.weight_flipper);

        // Tapping a label moves focus to its field.
        view.findViewById(R.id.stlb_pounds_label).setOnClickListener(new FocusOnClickListener(this, stlbPound));
        view.findViewById(R.id.stlb_stone_label).setOnClickListener(new FocusOnClickListener(this, stlbStone));
        view.findViewById(R.id.kg_label).setOnClickListener(new FocusOnClickListener(this, kilos));
        view.findViewById(R.id.lb_label).setOnClickListener(new FocusOnClickListener(this, pounds));
        view.findViewById(R.id.body_fat_label).setOnClickListener(new FocusOnClickListener(this, bodyFat));

        // Only the four weight fields get a watcher; body fat has none because the BMI here uses
        // only weight and height.
        stlbPound.addTextChangedListener(new BmiUpdater());
        stlbStone.addTextChangedListener(new BmiUpdater());
        pounds.addTextChangedListener(new BmiUpdater());
        kilos.addTextChangedListener(new BmiUpdater());

        // Only a fresh creation adds the child. After a restore the child fragment manager has
        // recreated it, so it is found by tag and not added a second time.
        if (savedInstanceState == null) {
            fragment = DateTimeFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.datetime_fragment_container, fragment, DateTimeFragment.TAG)
                    .commit();
        } else {
            fragment = (DateTimeFragment) getChildFragmentManager().findFragmentByTag(DateTimeFragment.TAG);
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final PrefsHelper prefsHelper = new PrefsHelper(getActivity());

        // A height below 1.0 cm counts as not set. Unless login is being skipped, a dialog sends
        // the user to edit the profile, since BmiUpdater divides by height.
        if (prefsHelper.isSkippingLogIn() == false && user.getHeightCentimetres() < 1.0) {
            new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(EditProfileActivity.getIntent(getActivity()));
                        }
                    }).setMessage("Please enter a height first").show();
        }

        // Page indices 0, 1 and 2 must match the order of children in weight_flipper:
        // stone-pounds, kilos, pounds.
        switch (user.getWeightUnit()) {
            case STONE_POUNDS:
                weightFlipper.setDisplayedChild(0);
                break;
            case KILOS:
                weightFlipper.setDisplayedChild(1);
                break;
            case POUNDS:
                weightFlipper.setDisplayedChild(2);
                break;
        }
    }

    @Override
    public boolean isValid() {
        // An invalid date or time ends validation here, before the weight field errors are cleared
        // or checked.
        if (fragment.isValid() == false) {
            return false;
        }

        // Clearing every error first means only problems found in this pass are shown.
        stlbStone.setError(null);
        stlbPound.setError(null);
        pounds.setError(null);
        kilos.setError(null);
        bodyFat.setError(null);

        // Checks keep running after a failure, so every bad field gets its error in one pass.
        boolean returnVal = true;

        double fat = Utils.getNumberSafely(bodyFat.getText().toString().trim());

        // Body fat is optional: empty passes; otherwise it must be above 0 and below 101, so 25.5
        // passes and 0 fails.
        if (bodyFat.getText().toString().trim().length() == 0 || (fat > 0.0 && fat < 101.0)) {
            bodyFat.setError(null);
        } else {
            bodyFat.setError(getString(R.string.please_enter_number_between, 1, 100));
            returnVal = false;
        }

        double stone;
        double poundUnits;
        double kg;

        // Only the active unit's fields are checked, because the flipper shows just that page.
        switch (user.getWeightUnit()) {
            case STONE_POUNDS:
                stone = Utils.getNumberSafely(stlbStone.getText().toString().trim());
                double pound = Utils.getNumberSafely(stlbPound.getText().toString().trim());

                // Stone must be above 0 and below 121, while pounds may run from 0 to below 14, so
                // 11 st 0 lb passes and 11 st 14 lb fails on pounds.
                if (stone > 0.0 && stone < 121.0) {
                    stlbStone.setError(null);
                } else {
                    stlbStone.setError(getString(R.string.please_enter_number_between, 1, 120));
                    returnVal = false;
                }

                if (pound >= 0.0 && pound < 14.0) {
                    stlbPound.setError(null);
                } else {
                    stlbPound.setError(getString(R.string.please_enter_number_between, 0, 13));
                    returnVal = false;
                }
                break;
            case KILOS:
                kg = Utils.getNumberSafely(kilos.getText().toString().trim());

                // Kilos must be above 0 and below 701, so 0 and 701 both fail.
                if (kg > 0 && kg < 701.0) {
                    kilos.setError(null);
                } else {
                    kilos.setError(getString(R.string.please_enter_number_between, 1, 700));
                    returnVal = false;
                }
                break;
            case POUNDS:
                poundUnits = Utils.getNumberSafely(pounds.getText().toString().trim());

                // Pounds must be above 0 and below 1501.
                if (poundUnits > 0.0 && poundUnits < 1501.0) {
                    pounds.setError(null);
                } else {
                    pounds.setError(getString(R.string.please_enter_number_between, 1, 1500));
                    returnVal = false;
                }
                break;
        }

        return returnVal;
    }

    /**
     * Converts the active unit's input into kilograms; the result stays 0.0 if the unit matches no
     * case.
     */
    private double getKg() {
        double result = 0.0;
        double stone;
        double poundUnits;

        switch (user.getWeightUnit()) {
            case STONE_POUNDS:
                stone = Utils.getNumberSafely(stlbStone.getText().toString().trim());
                double pound = Utils.getNumberSafely(stlbPound.getText().toString().trim());
                result = Conversion.convertStonePoundsToKilos(stone, pound);
                break;
            case KILOS:
                result = Utils.getNumberSafely(kilos.getText().toString().trim());
                break;
            case POUNDS:
                poundUnits = Utils.getNumberSafely(pounds.getText().toString().trim());
                result = Conversion.convertPoundsToKilos(poundUnits);
                break;
        }
        return result;
    }

    @Override
    public void submitReading() {
        double kg = getKg();

        double fat = Utils.getNumberSafely(bodyFat.getText().toString().trim());
        // BMI is read back from the displayed text, so the saved value carries the rounding that
        // Conversion.formatter applied in BmiUpdater.
        double bmiCalc = Utils.getNumberSafely(bmi.getText().toString().trim());

        final WeightReading reading = new WeightReading(user, kg, fat, bmiCalc);
        reading.setDate(fragment.getDateTimeMillis());
        // The reading is stored locally before any network work starts, so it is kept whatever the
        // post's outcome.
        weightAccess.save(reading);

        // bmi is cleared last, because clearing each weight field fires BmiUpdater, which writes
        // the bmi text again.
        fragment.setToNow();
        stlbStone.setText("");
        stlbPound.setText("");
        kilos.setText("");
        pounds.setText("");
        bodyFat.setText("");
        bmi.setText("");

        BasePostReadingRequest<WeightReading> readingRequest = new BasePostReadingRequest<WeightReading>(BuildConfig.URL, reading) { };

        // onSuccess does nothing. Only the four failure kinds listed below are queued; any other
        // failure kind has no effect.
        readingRequest.execute(new GenericPostCallback(this, false) {
            @Override
            public void onSuccess(boolean unattached) {
            }

            @Override
            public void onFailure(Failure failure, boolean unattached) {
                switch (failure) {
                    case NETWORK_ERROR:
                    case NO_RESPONSE:
                    case SERVER_ERROR:
                    case CONFLICT:
                        // Store the failed post so it can be retried later
                        requestAccess.addRequest(new FailedRequest(readingRequest.getUrl(), readingRequest.getBodyString()));

                        // The retry service is started only when the callback reports the fragment
                        // attached, because it needs getActivity() for a context.
                        if (unattached == false) {
                            RequestRetryService.startService(getActivity().getApplicationContext());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Recomputes and shows BMI after every edit to a weight field.
     */
    private class BmiUpdater implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void afterTextChanged(Editable editable) {
            double kg = getKg();

            // BMI is kilograms over height in metres squared: 70 kg at 1.75 m gives 70 / 3.0625,
            // about 22.86 before formatting.
            double bmiCalc = kg / Math.pow(user.getHeightMetres(), 2);
            bmi.setText(Conversion.formatter.format(bmiCalc));
        }
    }
}
