/*
 * An exercise reading records an activity type, a duration and a calorie figure, and it cannot be
 * charted: both data-point methods throw for every series. The type is stored in the database by
 * enum name and read back with valueOf. In JSON, each constant maps to the lower camel-case string
 * in its @SerializedName. Each constant also carries three resource ids, a title string and a
 * small and a large icon, for display.
 */
package com.teldalin.android.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.teldalin.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class ExerciseReading extends BaseReading {


    @Expose
    @SerializedName("Type")
    private Exercise type;

    @Expose
    @SerializedName("DurationMinutes")
    private double duration;

    @Expose
    @SerializedName("CaloriesBurned")
    private double calories;

    public ExerciseReading() {
    }

    /**
     * The type is checked before anything is assigned, so a null type is rejected with no side
     * effects; loggedInUser must also be non-null, and duration and calories are not checked.
     */
    public ExerciseReading(User loggedInUser, Exercise type, double duration, double calories) {
        if (type == null)
            throw new IllegalArgumentException("type can not be null");

        setUserDbId(loggedInUser.getDbId());
        setUserWebId(loggedInUser.getWebId());
        setDate(System.currentTimeMillis());
        setWebId(UUID.randomUUID().toString());

        this.type = type;
        this.duration = duration;
        this.calories = calories;
    }

    public Exercise getType() {
        return type;
    }

    public void setType(Exercise type) {
        this.type = type;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    @Override
    public ReadingType getReadingType() {
        return ReadingType.EXERCISE;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        // type must be set before saving, since calling name() on a null type throws
        // NullPointerException. Saving the Java constant name means renaming a constant stops old
        // rows from loading.
        values.put("type", type.name());
        values.put("duration", duration);
        values.put("calories", calories);
        return values;
    }

    public static ExerciseReading fromCursor(Cursor cursor) {
        ExerciseReading reading = BaseReading.fromCursor(new ExerciseReading(), cursor);

        int durationIndex = cursor.getColumnIndex("duration");
        int typeIndex = cursor.getColumnIndex("type");
        int calIndex = cursor.getColumnIndex("calories");

        reading.setDuration(cursor.getDouble(durationIndex));
        // valueOf throws IllegalArgumentException for a stored name that matches no constant. The
        // database uses the Java names, such as GYM_CYCLING, never the JSON names such as
        // "gymBike".
        reading.setType(Exercise.valueOf(cursor.getString(typeIndex)));
        reading.setCalories(cursor.getDouble(calIndex));

        return reading;
    }

    @Override
    public KeyValue<Date, Double> getDataPoint(int series, User loggedInUser) {
        // This throws whatever the series, so callers must check getReadingType before asking for
        // chart points.
        throw new UnsupportedOperationException("This reading doesn't support charts");
    }

    @Override
    public KeyValue<Date, Double> getPercentageDataPoint(int series, double binMax, User loggedInUser) {
        throw new UnsupportedOperationException("This reading doesn't support charts");
    }


    public enum Exercise {

        //@formatter:off
        @SerializedName("cycling")       CYCLING       (R.string.exercise_cycling, R.drawable.ex_bike,        R.drawable.ex_bike_lrg),
        @SerializedName("swimming")      SWIMMING      (R.string.exercise_swimming, R.drawable.ex_swimming,    R.drawable.ex_swimming_lrg),
        @SerializedName("gymBike")       GYM_CYCLING   (R.string.exercise_gym_cycling, R.drawable.ex_gymbike,     R.drawable.ex_gymbike_lrg),
        @SerializedName("gymRowing")     GYM_ROWING    (R.string.exercise_gym_rowing, R.drawable.ex_rowing,      R.drawable.ex_rowing_lrg),
        @SerializedName("running")       RUNNING       (R.string.exercise_running, R.drawable.ex_running,     R.drawable.ex_running_lrg),
        @SerializedName("stairClimbing") STAIR_CLIMBING(R.string.exercise_stair, R.drawable.ex_stairclimb,    R.drawable.ex_stairclimb_lrg),
        @SerializedName("gymTreadmill")  GYM_TREADMILL (R.string.exercise_gym_treadmill, R.drawable.ex_treadmill,     R.drawable.ex_treadmill_lrg),
        @SerializedName("walking")       WALKING       (R.string.exercise_walking, R.drawable.ex_walking,     R.drawable.ex_walking_lrg),
        @SerializedName("gymWeights")    GYM_WEIGHTS   (R.string.exercise_gym_weights, R.drawable.ex_weights,     R.drawable.ex_weights_lrg),
        @SerializedName("yoga")          YOGA          (R.string.exercise_yoga, R.drawable.ex_yoga,        R.drawable.ex_yoga_lrg),
        @SerializedName("sports")        SPORTS        (R.string.exercise_sports, R.drawable.ex_sports,      R.drawable.ex_sports_lrg),
        @SerializedName("generalExercise")       GENERAL       (R.string.exercise_general, R.drawable.ex_general,      R.drawable.ex_general_lrg),
        @SerializedName("sex")           SEX           (R.string.exercise_sex, R.drawable.ex_sex,          R.drawable.ex_sex_lrg);
        //@formatter:on

        public int titleId;
        /**
         * These hold the values given to the constructor below and are public and not final, so
         * code can read them directly without a getter.
         */
        public int iconId;
        public int iconLrgId;

        Exercise(int titleId, int iconId, int iconLrgId) {
            this.titleId = titleId;
            this.iconId = iconId;
            this.iconLrgId = iconLrgId;
        }

    }

}
