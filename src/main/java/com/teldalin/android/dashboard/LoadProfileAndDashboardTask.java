/*
 * Loads a user's dashboard off the UI thread and hands the result back on the UI thread. Execute
 * the task with a User. doInBackground fetches the latest reading for each dashboard type, in the
 * order of the user's dashboard list, and for blood glucose it also counts readings below the hypo
 * threshold and above the hyper threshold. onPostExecute then passes the user, the readings and
 * both counts to the ProfileCallback. The fields readings, hypo, hyper and user carry state from
 * the background step to the UI step.
 */
package com.teldalin.android.dashboard;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.teldalin.android.database.dao.BloodGlucoseAccess;
import com.teldalin.android.database.dao.BloodPressureAccess;
import com.teldalin.android.database.dao.CholesterolAccess;
import com.teldalin.android.database.dao.ExerciseAccess;
import com.teldalin.android.database.dao.FoodAccess;
import com.teldalin.android.database.dao.Hba1cAccess;
import com.teldalin.android.database.dao.InsulinAccess;
import com.teldalin.android.database.dao.KetonesAccess;
import com.teldalin.android.database.dao.MedicineAccess;
import com.teldalin.android.database.dao.MoodAccess;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.database.dao.WeightAccess;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.InsulinReading;
import com.teldalin.android.model.User;
import com.teldalin.android.network.callbacks.ReliableCallback;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LoadProfileAndDashboardTask extends AsyncTask<User, Void, Boolean> {

    /**
     * Filled only by doInBackground and passed as the same list instance to onSuccess. A new task
     * starts with it empty, and the capacity of 15 is only a sizing hint.
     */
    List<BaseReading> readings = new ArrayList<>(15);

    /**
     * Both counts stay 0 when BLOOD_GLUCOSE is not in the user's dashboard list.
     */
    int hypo;
    int hyper;

    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs the first before the
     * second.
     */
    User user;
    ProfileCallback callback;

    private final UserAccess userAccess;
    private final InsulinAccess insulinAccess;
    private final CholesterolAccess cholesterolAccess;
    private final FoodAccess foodAccess;
    private final ExerciseAccess exerciseAccess;
    private final WeightAccess weightAccess;
    private final MoodAccess moodAccess;
    private final MedicineAccess medicineAccess;
    private final KetonesAccess ketonesAccess;
    private final Hba1cAccess hba1cAccess;
    private final BloodGlucoseAccess bloodGlucoseAccess;
    private final BloodPressureAccess bloodPressureAccess;

    /**
     * Only stores the data-access objects; all queries happen later in doInBackground.
     */
    @Inject
    public LoadProfileAndDashboardTask(
            UserAccess userAccess,
            InsulinAccess insulinAccess,
            CholesterolAccess cholesterolAccess,
            FoodAccess foodAccess,
            ExerciseAccess exerciseAccess,
            WeightAccess weightAccess,
            MoodAccess moodAccess,
            MedicineAccess medicineAccess,
            KetonesAccess ketonesAccess,
            Hba1cAccess hba1cAccess,
            BloodGlucoseAccess bloodGlucoseAccess,
            BloodPressureAccess bloodPressureAccess) {
        this.userAccess = userAccess;
        this.insulinAccess = insulinAccess;
        this.cholesterolAccess = cholesterolAccess;
        this.foodAccess = foodAccess;
        this.exerciseAccess = exerciseAccess;
        this.weightAccess = weightAccess;
        this.moodAccess = moodAccess;
        this.medicineAccess = medicineAccess;
        this.ketonesAccess = ketonesAccess;
        this.hba1cAccess = hba1cAccess;
        this.bloodGlucoseAccess = bloodGlucoseAccess;
        this.bloodPressureAccess = bloodPressureAccess;
    }

    /**
     * Returns this so it can be chained, as in task.setCallback(cb).execute(user). It must be set
     * before execute, or no result is reported.
     */
    public LoadProfileAndDashboardTask setCallback(ProfileCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected Boolean doInBackground(User... params) {

        // Running with no User argument means no one is logged in. Returning false makes
        // onPostExecute call onNoUserLoggedIn, on the UI thread, instead of onSuccess.
        if (params.length == 0) {
            return false;
        }

        user = params[0];

        // This list decides both which queries run and the order of readings. An empty list yields
        // no readings and still returns true, and a repeated type adds its reading twice.
        List<Dashboard.Type> dashboardList = user.getDashboardList();

        for (Dashboard.Type type : dashboardList) {

            // Any type without a case here adds nothing, because the switch has no default; each
            // continue simply moves on to the next type.
            switch (type) {
                case INSULIN: {
                    // Insulin is the only query that takes a type argument; BOTH is passed for
                    // every dashboard load.
                    readings.add(insulinAccess.getLatest(user.getDbId(), InsulinReading.Type.BOTH));
                    continue;
                }
                case FOOD: {
                    readings.add(foodAccess.getLatest(user.getDbId()));
                    continue;
                }
                case CHOLESTEROL: {
                    readings.add(cholesterolAccess.getLatest(user.getDbId()));
                    continue;
                }
                case WEIGHT: {
                    readings.add(weightAccess.getLatest(user.getDbId()));
                    continue;
                }
                case EXERCISE: {
                    readings.add(exerciseAccess.getLatest(user.getDbId()));
                    continue;
                }
                case MOOD: {
                    readings.add(moodAccess.getLatest(user.getDbId()));
                    continue;
                }
                case MEDICATION: {
                    readings.add(medicineAccess.getLatest(user.getDbId()));
                    continue;
                }
                case KETONES: {
                    readings.add(ketonesAccess.getLatest(user.getDbId()));
                    continue;
                }
                case HBA1C: {
                    readings.add(hba1cAccess.getLatest(user.getDbId()));
                    continue;
                }
                case BLOOD_GLUCOSE: {
                    readings.add(bloodGlucoseAccess.getLatest(user.getDbId()));
                    // Each count compares against the user's threshold in mmol and uses a time
                    // bound from Utils.getMillisBeforeNow(0, 7). The bound is computed again for
                    // each call, so the hypo and hyper bounds can differ by the time between the
                    // two calls.
                    hypo = bloodGlucoseAccess.getCountWithValueBelow(user.getDbId(), user.getHypoInMmol(), Utils.getMillisBeforeNow(0, 7));
                    hyper = bloodGlucoseAccess.getCountWithValueAbove(user.getDbId(), user.getHyperInMmol(), Utils.getMillisBeforeNow(0, 7));
                    continue;
                }
                case BLOOD_PRESSURE: {
                    readings.add(bloodPressureAccess.getLatest(user.getDbId()));

                    continue;
                }
            }



        }


        // True means a user was given, even if no dashboard type matched a case.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        // Both callbacks are skipped when the callback is null or its shouldCancel() reports true.
        if (success) {
            if (callback != null && !callback.shouldCancel()) {
                callback.onSuccess(user, readings, hypo, hyper);
            }
        } else if (callback != null && !callback.shouldCancel()) {
            callback.onNoUserLoggedIn();
        }
    }

    /**
     * Both constructors pass true to ReliableCallback; shouldCancel, which onPostExecute checks,
     * comes from that base class.
     */
    public static abstract class ProfileCallback extends ReliableCallback {

        protected ProfileCallback(Activity activity) {
            super(activity, true);
        }

        protected ProfileCallback(Fragment fragment) {
            super(fragment, true);
        }

        /**
         * The readings list is the task's own field, in dashboard order, with one entry per type
         * that has a case.
         */
        public abstract void onSuccess(User user, List<BaseReading> readings, int hypo, int hyper);

        public abstract void onNoUserLoggedIn();
    }

}
