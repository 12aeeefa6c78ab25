/*
 * Lists every kind of reading the app handles. Each kind pairs an identifier string, the relative
 * web API path for that reading's endpoint, and a string resource id for its display title.
 * Reading subclasses return one of these from getReadingType.
 */
package com.teldalin.android.model;

import com.teldalin.android.R;

public enum  ReadingType
{
    BASAL("BasalInsulin", "/readings/basalinsulin", R.string.type_basal),
    BOLUS("BolusInsulin", "/readings/bolusinsulin", R.string.type_bolus),
    BLOOD_PRESSURE("BloodPressure", "/readings/bloodpressure", R.string.type_blood_pressure),
    BLOOD_GLUCOSE("BloodGlucose", "/readings/bloodglucose", R.string.type_blood_glucose),
    CHOLESTEROL("Cholesterol", "/readings/cholesterol", R.string.type_cholesterol),
    EXERCISE("Exercise", "/readings/exercise", R.string.type_exercise),
    FOOD("Food", "/readings/food", R.string.type_food),
    HBA1C("HbA1cTest", "/readings/hba1ctest", R.string.type_hba1c),
    WEIGHT("WeightAndBMI", "/readings/weightandbmi", R.string.type_weight),
    KETONES("Ketones", "/readings/ketones", R.string.type_ketones),
    MEDICATION("Medication", "/readings/medication", R.string.type_medication),
    MOOD("Mood", "/readings/mood", R.string.type_mood);

    /**
     * id is the identifier string, for example "WeightAndBMI" for WEIGHT. apiUrl is a path
     * beginning with "/readings/", which is appended to some base address. Both are final, so each
     * constant's values never change.
     */
    public final String id, apiUrl;
    public final int titleId;

    ReadingType(String id, String apiUrl, int titleId){
        this.id = id;
        this.apiUrl = apiUrl;
        this.titleId = titleId;
    }
}
