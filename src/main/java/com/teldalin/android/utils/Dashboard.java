/*
 * Builds the default, ordered list of dashboard tiles for a user and stores it on the user, with
 * one setter per kind of user. Each of the first two setters starts from a fixed list.
 * addOptionalsIfPresent then adjusts that list for whether the user tests blood sugar and takes
 * insulin. The remaining setters reuse one of those two.
 */
package com.teldalin.android.utils;

import com.teldalin.android.R;
import com.teldalin.android.model.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.teldalin.android.model.User.Insulin.NONE;
import static com.teldalin.android.utils.Dashboard.Type.BLOOD_GLUCOSE;
import static com.teldalin.android.utils.Dashboard.Type.BLOOD_PRESSURE;
import static com.teldalin.android.utils.Dashboard.Type.CHOLESTEROL;
import static com.teldalin.android.utils.Dashboard.Type.EXERCISE;
import static com.teldalin.android.utils.Dashboard.Type.FOOD;
import static com.teldalin.android.utils.Dashboard.Type.HBA1C;
import static com.teldalin.android.utils.Dashboard.Type.INSULIN;
import static com.teldalin.android.utils.Dashboard.Type.KETONES;
import static com.teldalin.android.utils.Dashboard.Type.MEDICATION;
import static com.teldalin.android.utils.Dashboard.Type.MOOD;
import static com.teldalin.android.utils.Dashboard.Type.WEIGHT;

public class Dashboard {

    public enum Type {

        BLOOD_GLUCOSE(R.string.type_blood_glucose),
        INSULIN(R.string.type_insulin),
        MOOD(R.string.type_mood),
        FOOD(R.string.type_food),
        EXERCISE(R.string.type_exercise),
        KETONES(R.string.type_ketones),
        HBA1C(R.string.type_hba1c),
        MEDICATION(R.string.type_medication),
        BLOOD_PRESSURE(R.string.type_blood_pressure),
        CHOLESTEROL(R.string.type_cholesterol),
        WEIGHT(R.string.type_weight);

        /**
         * String resource id of the tile's display name.
         */
        public final int title;

        Type(int title) {
            this.title = title;
        }
    }

    private Dashboard() {
    }

    public static void setType1Defaults(User user) {
        // insulin may be added once it is determined if the user takes insulin or not
        List<Type> defaults = new ArrayList<>(Arrays.asList(BLOOD_GLUCOSE,
                MEDICATION,
                MOOD,
                EXERCISE,
                HBA1C,
                KETONES,
                WEIGHT,
                FOOD,
                BLOOD_PRESSURE));

        addOptionalsIfPresent(user, defaults);

        user.setDashboardList(defaults);
    }

    public static void setType2Defaults(User user) {
        // Differs from the first list in order, with FOOD right after MOOD, and adds CHOLESTEROL.
        List<Type> defaults = new ArrayList<>(Arrays.asList(BLOOD_GLUCOSE,
                MEDICATION,
                MOOD,
                FOOD,
                EXERCISE,
                HBA1C,
                CHOLESTEROL,
                KETONES,
                WEIGHT,
                BLOOD_PRESSURE));

        addOptionalsIfPresent(user, defaults);

        user.setDashboardList(defaults);
    }

    /**
     * Uses the setType2Defaults list; the four setters below use setType1Defaults.
     */
    public static void setGestationalDefaults(User user) {
        setType2Defaults(user);
    }

    public static void setLadaDefaults(User user) {
        setType1Defaults(user);
    }

    public static void setModyDefaults(User user) {
        setType1Defaults(user);
    }

    public static void setSecondaryDefaults(User user) {
        setType1Defaults(user);
    }

    public static void setOtherDefaults(User user) {
        setType1Defaults(user);
    }

    private static void addOptionalsIfPresent(User user, List<Type> defaults) {
        // Both lists already hold BLOOD_GLUCOSE, so only the removal takes effect with them, for
        // users who do not test blood sugar.
        if (user.isBloodSugarTesting() && !defaults.contains(BLOOD_GLUCOSE)) {
            defaults.add(BLOOD_GLUCOSE);
        } else if (!user.isBloodSugarTesting() && defaults.contains(BLOOD_GLUCOSE)) {
            defaults.remove(BLOOD_GLUCOSE);
        }

        if (user.getInsulin() != NONE && !defaults.contains(INSULIN)) {
            // Index 1 puts INSULIN second: after BLOOD_GLUCOSE normally, or after MEDICATION once
            // BLOOD_GLUCOSE has been removed.
            defaults.add(1, INSULIN);
        }
    }
}
