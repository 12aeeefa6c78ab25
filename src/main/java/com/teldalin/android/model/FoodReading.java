/*
 * Models one logged meal as a reading with carbohydrate and calorie amounts, a free-text meal and
 * an optional meal type. A new reading is stamped with the user's ids, the current time and a
 * random web id. It is written to the database through toContentValues and rebuilt by fromCursor,
 * which reads the same column names. The chart methods turn it into a dated value for one of two
 * series, chosen by the ordinal of Series, and Gson maps the exposed fields under the capitalised
 * names given in SerializedName.
 */
package com.teldalin.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.teldalin.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class FoodReading extends BaseReading {
    @SerializedName("Carbohydrates")
    @Expose
    private double carbohydrates;
    @SerializedName("Calories")
    @Expose
    private double calories;
    @SerializedName("Meal")
    @Expose
    private String meal;
    /**
     * Null means no meal type was chosen; it comes back from the database as a missing or empty
     * mealType column.
     */
    @SerializedName("MealType")
    @Expose
    private
    @Nullable
    MealType mealType;

    public FoodReading() {
    }

    /**
     * The user must be non-null, since both of its ids are copied; the date is the moment of
     * construction in epoch milliseconds.
     */
    public FoodReading(User user, double carbohydrates, double calories, String meal, @Nullable MealType mealType) {
        super();
        this.setUserDbId(user.getDbId());
        this.setUserWebId(user.getWebId());
        this.setDate(System.currentTimeMillis());
        this.setWebId(UUID.randomUUID().toString());
        this.carbohydrates = carbohydrates;
        this.calories = calories;
        this.meal = meal;
        this.mealType = mealType;
    }

    public double getCarbohydrates() {
        return carbohydrates;
    }

    public void setCarbohydrates(double carbohydrates) {
        this.carbohydrates = carbohydrates;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public String getMeal() {
        return meal;
    }

    public void setMeal(String meal) {
        this.meal = meal;
    }

    public
    @Nullable
    MealType getMealType() {
        return mealType;
    }

    public void setMealType(@Nullable MealType mealType) {
        this.mealType = mealType;
    }

    @Override
    public ReadingType getReadingType() {
        return ReadingType.FOOD;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = super.toContentValues();
        cv.put("calories", getCalories());
        cv.put("carbohydrates", getCarbohydrates());
        cv.put("meal", getMeal());
        // A null meal type writes no mealType key at all, so the row gets whatever the table gives
        // that column on insert.
        if (mealType != null) {
            cv.put("mealType", mealType.name());
        }
        return cv;
    }

    public static FoodReading fromCursor(Cursor c) {
        // The two-argument fromCursor is handed a fresh instance before the food-specific columns
        // are read into it.
        FoodReading r = fromCursor(new FoodReading(), c);

        int colMeal = c.getColumnIndex("meal");
        int colMealType = c.getColumnIndex("mealType");
        int colCarbs = c.getColumnIndex("carbohydrates");
        int colCals = c.getColumnIndex("calories");

        String mealType = c.getString(colMealType);
        // Null or empty text leaves mealType null; any other text must equal a constant name such
        // as BREAKFAST, or valueOf throws IllegalArgumentException.
        if (mealType != null && mealType.length() > 0) {
            r.setMealType(MealType.valueOf(mealType));
        }
        r.setMeal(c.getString(colMeal));
        r.setCarbohydrates(c.getDouble(colCarbs));
        r.setCalories(c.getDouble(colCals));
        return r;
    }

    @Override
    public KeyValue<Date, Double> getDataPoint(int seriesToGet, User user) {
        // seriesToGet is an ordinal: 0 gives CALORIES and 1 gives CARBS; any other index throws
        // ArrayIndexOutOfBoundsException before the switch, so the default branch is never
        // reached.
        Series series = Series.values()[seriesToGet];
        KeyValue<Date, Double> dataPoint;
        switch (series) {
            case CALORIES:
                dataPoint = new KeyValue<>(new Date(getDate()), getCalories());
                break;
            case CARBS:
                dataPoint = new KeyValue<>(new Date(getDate()), getCarbohydrates());
                break;
            default:
                throw new IllegalStateException("Impossible to reach");
        }

        return dataPoint;
    }

    @Override
    public KeyValue<Date, Double> getPercentageDataPoint(int seriesToGet, double maxValue, User user) {
        Series series = Series.values()[seriesToGet];
        KeyValue<Date, Double> dataPoint;
        switch (series) {
            case CALORIES:
                // The value is divided by maxValue with no check, e.g. 450 calories over a
                // maxValue of 900 gives 0.5; a maxValue of 0 gives Infinity, or NaN when the value
                // is also 0.
                dataPoint = new KeyValue<>(new Date(getDate()), getCalories() / maxValue);
                break;
            case CARBS:
                dataPoint = new KeyValue<>(new Date(getDate()), getCarbohydrates() / maxValue);
                break;
            default:
                throw new IllegalStateException("Impossible to reach");
        }

        return dataPoint;
    }

    public enum Series {
        CALORIES, CARBS;
    }

    /**
     * Each constant carries a string resource for its title and a drawable resource. JSON uses the
     * SerializedName spelling, such as Breakfast, while the database stores name(), such as
     * BREAKFAST.
     */
    public enum MealType {
        @SerializedName("Breakfast")
        BREAKFAST(R.string.breakfast, R.drawable.bg_breakfast_icon),
        @SerializedName("Lunch")
        LUNCH(R.string.lunch, R.drawable.bg_lunch),
        @SerializedName("Snack")
        SNACK(R.string.snack, R.drawable.bg_snack),
        @SerializedName("Dinner")
        DINNER(R.string.dinner, R.drawable.bg_dinner),
        @SerializedName("Drink")
        DRINK(R.string.drink, R.drawable.bg_drink);

        public int titleId;
        public int drawableId;

        MealType(int titleId, int drawableId) {
            this.titleId = titleId;
            this.drawableId = drawableId;
        }
    }
}
