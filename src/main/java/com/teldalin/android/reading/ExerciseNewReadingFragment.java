/*
 * Lets the user log an exercise session: they pick an activity from a grid, type a duration in
 * minutes, and choose a date and time in a child DateTimeFragment. The grid click listener and the
 * duration TextWatcher both recompute the estimated calories from the user's BMR. That BMR needs
 * the latest weight reading, which is loaded in onActivityCreated. isValid checks the date and
 * time, then the activity, then the duration, in that order. submitReading then saves an
 * ExerciseReading locally, resets the form and posts the reading, queuing it for retry on certain
 * failures.
 */
package com.teldalin.android.reading;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.ExerciseAccess;
import com.teldalin.android.database.dao.WeightAccess;
import com.teldalin.android.model.ExerciseReading;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.model.WeightReading;
import com.teldalin.android.network.BasePostReadingRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.reading.adapter.ToggleGridViewAdapter;
import com.teldalin.android.reading.base.DateTimeFragment;
import com.teldalin.android.reading.base.NewReadingFragment;
import com.teldalin.android.retry.RequestRetryService;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.utils.FocusOnClickListener;
import com.teldalin.android.utils.TypeFaceCache;
import com.teldalin.android.utils.Utils;

import javax.inject.Inject;

public class ExerciseNewReadingFragment extends NewReadingFragment {

    @Inject
    ExerciseAccess exerciseAccess;
    @Inject
    WeightAccess weightAccess;

    /**
     * Child fragment that supplies the reading's date and time and its own validity check;
     * onCreateView either creates it or looks it up.
     */
    private DateTimeFragment fragment;

    /**
     * Grid adapter whose first checked position indexes ExerciseReading.Exercise.values(), both in
     * the calorie estimate and in submitReading.
     */
    private ToggleGridViewAdapter adapter;
    private EditText duration;
    /**
     * Null until onActivityCreated runs; while it is null, both listeners call
     * showNoWeightReadingError instead of showing a calorie figure.
     */
    private WeightReading latestWeight;
    private TextView title;
    private TextView calorieLabel;
    private TextView calories;

    public static ExerciseNewReadingFragment newInstance() {
        return new ExerciseNewReadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_exercise_new_reading, container, false);

        duration = (EditText) view.findViewById(R.id.reading);
        calorieLabel = (TextView) view.findViewById(R.id.calories_label);
        calories = (TextView) view.findViewById(R.id.calories_burnt);
        title = (TextView) view.findViewById(R.id.grid_title);
        view.findViewById(R.id.reading_label).setOnClickListener(new FocusOnClickListener(this, duration));

        // Resolves each icon resource id from the typed array before recycling it; an entry with
        // no resource yields 0. The adapter pairs the icons by index with R.array.activity.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.activity_icon);
        int[] iconArray = new int[typedArray.length()];

        for (int i = 0; i < iconArray.length; i++) {
            iconArray[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();

        adapter = new ToggleGridViewAdapter(getActivity(),
                getResources().getStringArray(R.array.activity), iconArray);
        GridView grid = (GridView) view.findViewById(R.id.gridView);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                title.setError(null);
                // Skips setChecked and the redraw when the tapped item is already checked.
                if (!adapter.isPositionChecked(position)) {
                    adapter.setChecked(position);
                    adapter.notifyDataSetChanged();
                }

                if (latestWeight == null) {
                    showNoWeightReadingError();
                } else {
                    // Uses the current duration text, so picking a different activity updates the
                    // figure without retyping the duration.
                    calories.setText(Conversion.formatter.format(calcCaloriesBurnt(Utils.getNumberSafely(ExerciseNewReadingFragment.this.duration.getText().toString().trim()))));
                }
            }
        });

        // On first creation a new child DateTimeFragment is added. After recreation the child
        // fragment manager restores it, so it is found by tag rather than replaced.
        if (savedInstanceState == null) {
            fragment = DateTimeFragment.newInstance();
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.datetime_fragment_container, fragment, DateTimeFragment.TAG)
                    .commit();
        } else {
            fragment = (DateTimeFragment) getChildFragmentManager().findFragmentByTag(DateTimeFragment.TAG);
        }

        duration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field resets the display to 0, and no weight reading is needed for
                // that.
                if (editable.toString().isEmpty()) {
                    calories.setText("0");
                } else {
                    if (latestWeight == null) {
                        showNoWeightReadingError();
                    } else {
                        calories.setText(Conversion.formatter.format(calcCaloriesBurnt(Utils.getNumberSafely(ExerciseNewReadingFragment.this.duration.getText().toString().trim()))));
                    }
                }
            }
        });

        return view;
    }

    /**
     * Replaces the calorie figure with a message, shrinks the text to 12sp, centres it and hides
     * the label; nothing in this class restores these settings.
     */
    private void showNoWeightReadingError() {
        calories.setText("Need at least one weight reading to calculate calories burnt");
        calories.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        calories.setTypeface(TypeFaceCache.getTypeFace(getActivity(), getString(R.string.font)));
        calories.setGravity(Gravity.CENTER);
        calorieLabel.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The latest weight for the current user is fetched only here, so every estimate made
        // while this fragment is open uses this one reading.
        latestWeight = weightAccess.getLatest(user.getDbId());
    }

    /**
     * Picks a BMR formula by gender from weight in kilograms, height in centimetres and age.
     * Example: male, 80 kg, 180 cm, 30 years gives 66 + 1096 + 900 - 204 = 1858. Female, 60 kg,
     * 165 cm, 40 years gives 655 + 576 + 297 - 188 = 1340. Any other gender value leaves bmr at 0,
     * which makes every estimate 0.
     */
    private double getBmr() {
        double weight = latestWeight.getWeightKilos();
        double height = user.getHeightCentimetres();
        double age = user.getAge();

        double bmr = 0;

        switch (user.getGender()) {
            case MALE:
                bmr = 66 + (13.7 * weight) + 5 * height - (6.8 * age);
                break;
            case FEMALE:
                bmr = 655 + (9.6 * weight) + 1.8 * height - (4.7 * age);
                break;
        }
        return bmr;
    }

    /**
     * Converts minutes to hours, then multiplies the hourly BMR (bmr / 24) by a per-activity
     * factor and by the hours. Example: running for 30 minutes with a BMR of 1858 gives 1858 / 24
     * × 7.5 × 0.5 ≈ 290.3.
     */
    private double calcCaloriesBurnt(double duration) {
        duration /= 60;

        if (adapter.getFirstCheckedPosition() == -1) {
            // No activity selected
            return 0.0;
        }

        double bmr = getBmr();
        double burnt = 0.0;

        // Grid positions map straight onto the enum's declaration order, so R.array.activity must
        // list the activities in the same order as ExerciseReading.Exercise.
        switch (ExerciseReading.Exercise.values()[adapter.getFirstCheckedPosition()]) {
            case RUNNING:
                burnt = (bmr / 24) * 7.5 * duration;
                break;
            case CYCLING:
            case SWIMMING:
            case GYM_ROWING:
            case GYM_TREADMILL:
                burnt = (bmr / 24) * 8 * duration;
                break;
            case GYM_CYCLING:
                burnt = (bmr / 24) * 4 * duration;
                break;
            case GYM_WEIGHTS:
                burnt = (bmr / 24) * 3 * duration;
                break;
            case STAIR_CLIMBING:
                burnt = (bmr / 24) * 5 * duration;
                break;
            case WALKING:
                burnt = (bmr / 24) * 3.8 * duration;
                break;
            case YOGA:
                burnt = (bmr / 24) * 6.8 * duration;
                break;
            case SPORTS:
                burnt = (bmr / 24) * 5.1 * duration;
                break;
            case GENERAL:
            case SEX:
                burnt = (bmr / 24) * 2.5 * duration;
                break;
        }
        return burnt;
    }

    @Override
    public boolean isValid() {
        // Date and time are checked first; if they fail, the activity and duration are not checked
        // and no errors are set on them.
        if (fragment.isValid()) {
            if (adapter.getCheckedString() == null || adapter.getCheckedString().isEmpty()) {
                title.setError(getString(R.string.select_an_option));
                return false;
            }

            double readingValue = Utils.getNumberSafely(duration.getText().toString().trim());
            // Accepts 1 to 1440 minutes inclusive; 0 and 1500 both set the range error and return
            // false.
            if (readingValue >= 1.0 && readingValue <= 1440.0) {
                duration.setError(null);
                return true;
            } else {
                duration.setError(getString(R.string.please_enter_number_between, 1, 1440));
            }
        }
        return false;
    }

    @Override
    public void submitReading() {
        // The int cast truncates both values, so 45.9 minutes is stored as 45. The calorie count
        // is read back from the displayed text, not recomputed.
        int mins = (int) Utils.getNumberSafely(duration.getText().toString().trim());
        int cals = (int) Utils.getNumberSafely(calories.getText().toString().trim());

        final ExerciseReading reading = new ExerciseReading(user, ExerciseReading.Exercise.values()[adapter.getFirstCheckedPosition()], mins, cals);
        reading.setDate(fragment.getDateTimeMillis());
        // The reading is saved locally before the form is reset and before the network post, so it
        // is kept even if the post fails.
        exerciseAccess.save(reading);
        adapter.clearChecked();
        adapter.notifyDataSetChanged();
        fragment.setToNow();
        duration.setText("");

        // An empty anonymous subclass is created and held in a final variable so the failure
        // callback can read its URL and body.
        final BasePostReadingRequest<ExerciseReading> readingRequest = new BasePostReadingRequest<ExerciseReading>(BuildConfig.URL, reading) {
        };
        readingRequest.execute(new GenericPostCallback(this, false) {
            @Override
            public void onSuccess(boolean unattached) {
            }

            @Override
            public void onFailure(Failure failure, boolean unattached) {
                // Only these four failure kinds queue a FailedRequest; any other failure is
                // dropped. The retry service starts only when unattached is false, because it uses
                // the activity's application context.
                switch (failure) {
                    case CONFLICT:
                    case SERVER_ERROR:
                    case NETWORK_ERROR:
                    case NO_RESPONSE:
                        requestAccess.addRequest(new FailedRequest(readingRequest.getUrl(), readingRequest.getBodyString()));
                        if (!unattached) {
                            RequestRetryService.startService(ExerciseNewReadingFragment.this.getActivity().getApplicationContext());
                        }
                        break;
                }
            }
        });

    }
}
