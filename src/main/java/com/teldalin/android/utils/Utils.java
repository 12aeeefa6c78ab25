/*
 * Holds static, stateless helpers: hex digests of a string with a fixed suffix appended, Joda-Time
 * formatting and date arithmetic, lenient number parsing, clearing EditText errors, hiding the
 * keyboard, and reading screen size with an API chosen by SDK level. The methods are independent
 * of one another.
 */
package com.teldalin.android.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.joda.time.DateTime;
import org.joda.time.Instant;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;

public class Utils {

  /**
   * The private constructor stops the class from being instantiated.
   */
  private Utils () {

  }

  /**
   * Appends "salt" and returns the MD5 digest as 32 lowercase hex characters (16 bytes, two
   * characters each).
   */
  public static String hashPassword(String password) {
    String unhashedPassword = password + "salt";
    MessageDigest digest = null;
    String outputString = "";
    try {
      digest = MessageDigest.getInstance("MD5");
      digest.update(unhashedPassword.getBytes());
      byte[] messageDigest = digest.digest();
      StringBuilder hexString = new StringBuilder();
      for (byte aMessageDigest : messageDigest) {
        // 0xFF & turns the signed byte into 0 to 255; byte -1 gives "ff", and value 10 gives "a",
        // which the loop pads to "0a".
        String h = Integer.toHexString(0xFF & aMessageDigest);
        while (h.length() < 2)
          h = "0" + h;
        hexString.append(h);
      }
      outputString = hexString.toString();

    } catch (NoSuchAlgorithmException e) {
      // getInstance throws the checked NoSuchAlgorithmException, which is rethrown as an unchecked
      // exception.
      throw new IllegalStateException("Device does not support MD5");
    }
    return outputString;
  }

  /**
   * Same steps as hashPassword but with SHA-256, which gives 64 hex characters; the two methods
   * never give equal output, so a stored value must be compared using the method that produced it.
   */
  public static String secureHash(String password) {
    String unHashedPassword = password + "salt";
    MessageDigest digest = null;
    String hashPassword = "";
    try {
      digest = MessageDigest.getInstance("SHA-256");
      digest.update(unHashedPassword.getBytes());
      byte[] messageDigest = digest.digest();
      StringBuilder hexString = new StringBuilder();
      for (byte aMessageDigest : messageDigest) {
        String h = Integer.toHexString(0xFF & aMessageDigest);
        while (h.length() < 2)
          h = "0" + h;
        hexString.append(h);
      }
      hashPassword = hexString.toString();

    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException("Device does not support SHA-256");
    }
    return hashPassword;
  }

  public static String getApiFriendlyDate(long mills) {
    // Formats in the default time zone to millisecond precision, with no zone offset in the
    // output.
    return new DateTime(mills).toString("yyyy-MM-dd'T'HH:mm:ss.SSS");
  }

  /**
   *
   * @param months
   *          How many months back is needed
   * @param days
   *          How many days back is needed
   * @return The start of that day in milliseconds.
   */
  public static long getMillisBeforeNow(int months, int days) {

    // Goes back whole months, then days as days*24 hours, then moves to the start of that day in
    // the default zone.
    DateTime startOfDay = DateTime.now().minusMonths(months).minusHours(days * 24).withTimeAtStartOfDay();

    return startOfDay.getMillis();
  }

  /**
   * If the text changes in the edit text remove any previous errors.
   */
  public static void addErrorTextWatcher(final EditText editText) {
    editText.addTextChangedListener(new TextWatcher() {
      // Set in onTextChanged and read in afterTextChanged within the same edit.
      private boolean mFieldLengthChanged;
      private int mLengthBefore;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mLengthBefore = s.length();
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a change in length counts, so a same-length replacement, such as typing over one
        // selected character, keeps the error.
        mFieldLengthChanged = mLengthBefore != s.length();
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (mFieldLengthChanged) {
          // Remove the error text.
          editText.setError(null);
        }
      }
    });
  }

  /**
   * Returns 0.0 for unparseable text; Double.valueOf throws NullPointerException for null, which
   * is not caught here.
   */
  public static double getNumberSafely(String text) {
    double ret = 0.0;
    try {
      ret = Double.valueOf(text);
    } catch (NumberFormatException e) {
      // do nothing
    }
    return ret;
  }

  public static int getAgeFromDateString(String birthday) {
    // Expects MM/dd/yyyy; parseDateTime throws IllegalArgumentException for any other format.
    DateTime dob = DateTimeFormat.forPattern("MM/dd/yyyy").parseDateTime(birthday);
    Period age = new Period(dob.getMillis(), new Instant(System.currentTimeMillis()).getMillis());
    // Gives completed years only, so a date one day short of an anniversary counts one year less.
    return age.getYears();
  }


  public static void hideKeyboard(Activity act) {
    InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
    // getCurrentFocus is null when no view has focus, and then nothing is hidden.
    if (act.getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
    }
  }

  /**
   * Gets the height of the screen in pixels.
   *
   * @param windowManager
   *          The {@link android.view.WindowManager}
   * @return The height in pixels.
   */
  public static int getScreenHeightInPixels(WindowManager windowManager) {
    DisplayMetrics realMetrics = new DisplayMetrics();
    Display display = windowManager.getDefaultDisplay();
    try {

      // getRealMetrics exists from API 17 and reports the full display size, including system
      // decorations.
      if (Build.VERSION.SDK_INT >= 17) {
        display.getRealMetrics(realMetrics);
        return realMetrics.heightPixels;
      } else {
        Method mGetRawH;
        int realHeight = 0;
        try {
          // Older devices use the hidden getRawHeight by reflection; NoSuchMethodException goes to
          // the outer catch, and invoke failures leave realHeight at 0.
          mGetRawH = Display.class.getMethod("getRawHeight");
          realHeight = (Integer) mGetRawH.invoke(display);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
          e.printStackTrace();
        }
        return realHeight;
      }
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Gets the width of the screen in pixels.
   *
   * @param windowManager
   *          The {@link android.view.WindowManager}
   * @return The width in pixels.
   */
  public static int getScreenWidthInPixels(WindowManager windowManager) {
    DisplayMetrics realMetrics = new DisplayMetrics();
    Display display = windowManager.getDefaultDisplay();
    try {

      // Follows the same flow as the height method, using widthPixels and getRawWidth; any failure
      // returns 0.
      if (Build.VERSION.SDK_INT >= 17) {
        display.getRealMetrics(realMetrics);
        return realMetrics.widthPixels;
      } else {
        Method mGetRawW;
        int realWidth = 0;
        try {
          mGetRawW = Display.class.getMethod("getRawWidth");
          realWidth = (Integer) mGetRawW.invoke(display);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
          e.printStackTrace();
        }
        return realWidth;
      }

    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
    return 0;
  }
}
