/*
 * Static helpers that convert height, weight and blood values between metric and imperial units or
 * between mmol and mg/dL, some of them rounding to whole units.
 */
package com.teldalin.android.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Conversion {

    /**
     * Shows at most one decimal place and drops a zero fraction, so 7.0 prints as 7 and 7.5 as
     * 7.5.
     */
    public static final NumberFormat formatter = new DecimalFormat("0.#");

    private Conversion() {

    }

    public static double convertFeetInchesToCm(double feet, double inches) {
        return (feet * 30.48) + (inches * 2.54);
    }

    /**
     * Feet and remainder share one rounding to whole inches, so they agree: 177.8 cm is 70 in,
     * which gives 5 ft and 10 in.
     */
    public static double convertCmToWholeFeet(double cm) {
        return Math.floor(convertCmToWholeInches(cm) / 12);
    }

    public static double convertCmToRemainderInches(double cm) {
        return convertCmToWholeInches(cm) % 12;
    }

    public static double convertCmToWholeInches(double cm) {
        return Math.round(cm * 0.39370079);
    }

    public static double convertKilosToPounds(double kilos) {
        return kilos * 2.2046;
    }

    public static double convertPoundsToKilos(double pounds) {
        return pounds / 2.2046;
    }

    public static double convertStonePoundsToKilos(double stones, double pounds) {
        return convertPoundsToKilos((stones * 14) + pounds);
    }

    public static double convertKilosToWholeStone(double kilos) {
        // Both stones and remainder come from the same rounded pounds, so they agree: 70 kg gives
        // 154 lb, which is 11 st here and 0 lb from convertKilosToRemainderPounds.
        return Math.floor(Math.round(kilos * 2.204623) / 14);
    }

    public static double convertKilosToRemainderPounds(double kilos) {
        return Math.round(kilos * 2.204623) % 14;
    }

    public static double convertMgDlToMmol(double mgDl) {
        return mgDl * 0.0555;
    }

    /**
     * 5.5 mmol gives 99.1, rounded half up to 99 mg/dL.
     */
    public static double convertMmolToMgDl(double mmol) {
        return new BigDecimal(mmol * 18.0182).setScale(0, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The result is rounded to a whole number: 7 gives 10.929 × 4.85, about 53.0, so 53.
     */
    public static double convertPercentToMmol(double percent) {
        return Math.round(10.929 * (percent - 2.15));
    }

    /**
     * Also rounds to a whole percent, so 53 gives 7.0995 and returns 7.
     */
    public static double convertMmolToPercent(double mmol) {
        return Math.round(2.15 + (0.0915 * mmol));
    }

    /**
     * Cholesterol (HDL, LDL): 1 mmol/L is 38.67 mg/dL. The glucose factor above does not apply.
     */
    public static double convertCholesterolMgDlToMmol(double mgDl) {
        // No rounding here; 200 mg/dL gives about 5.17.
        return mgDl / 38.67;
    }

    public static double convertCholesterolMmolToMgDl(double mmol) {
        // Rounded half up to a whole mg/dL, as for glucose.
        return new BigDecimal(mmol * 38.67).setScale(0, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Triglycerides: 1 mmol/L is 88.57 mg/dL.
     */
    public static double convertTriglycerideMgDlToMmol(double mgDl) {
        return mgDl / 88.57;
    }

    public static double convertTriglycerideMmolToMgDl(double mmol) {
        // 2 mmol gives 177.14, rounded half up to 177.
        return new BigDecimal(mmol * 88.57).setScale(0, RoundingMode.HALF_UP).doubleValue();
    }
}
