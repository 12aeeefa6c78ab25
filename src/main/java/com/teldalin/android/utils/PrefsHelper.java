/*
 * Stores app-wide flags and per-user settings in one private SharedPreferences file. Each getter
 * supplies a default when the key is missing. Each setter writes synchronously with commit, except
 * the button choice, which uses apply. Per-user keys are built by formatting a template with the
 * user's database id or web id, so set, get and wipe must format with the same id. wipe clears a
 * chosen subset of keys for one user in a single edit.
 */
package com.teldalin.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldalin.android.model.User;
import com.teldalin.android.reading.base.HistoryFragment;

public class PrefsHelper {

    /**
     * Filled with User.getDbId(); for example, id 7 gives "7_last_login".
     */
    private static final String PREF_LAST_LOGIN = "%s_last_login";
    private static final String PREF_USER_LOGGED_IN = "logged_in.pref";
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned.pref";
    private static final String PREF_IS_SKIPPING = "skipped_login.pref";
    private static final String PREF_MEDICATION_LIST_VER = "med_list_ver";
    /**
     * Filled with the web id rather than the database id, unlike the other per-user templates.
     */
    private static final String PREF_LOG_IN_COMPLETE = "log_in_complete%s.pref";
    /**
     * Filled with the database id and then the Dashboard.Type name, which gives one key for each
     * user and type.
     */
    private static final String PREF_BUTTON_FAV = "%s_%s_button_fav";
    /**
     * Holds an int counter rather than a boolean; shouldAnimateHistory compares it with 4.
     */
    private static final String PREF_HISTORY_ANIMATED = "history_animated";

    private SharedPreferences preferences;

    public PrefsHelper(Context ctx) {
        // Every instance opens the same file name, so a value written through one PrefsHelper is
        // seen by the others.
        this.preferences = ctx.getSharedPreferences("general_prefs", Context.MODE_PRIVATE);
    }

    public boolean isUserLoggedIn() {
        return this.preferences.getBoolean(PREF_USER_LOGGED_IN, false);
    }

    public void setUserLoggedIn(boolean value) {
        this.preferences.edit().putBoolean(PREF_USER_LOGGED_IN, value).commit();
    }

    public boolean hasUserLearnedDrawer() {
        return this.preferences.getBoolean(PREF_USER_LEARNED_DRAWER, false);
    }

    public void setUserLearnedDrawer(boolean value) {
        this.preferences.edit().putBoolean(PREF_USER_LEARNED_DRAWER, value).commit();
    }

    public boolean isSkippingLogIn() {
        return this.preferences.getBoolean(PREF_IS_SKIPPING, false);
    }

    public void setSkippingLogIn(boolean value) {
        this.preferences.edit().putBoolean(PREF_IS_SKIPPING, value).commit();
    }

    public long getLastLoginMillis(User user) {
        // Returns 0 when no login time has been stored for this user.
        return this.preferences.getLong(String.format(PREF_LAST_LOGIN, user.getDbId()), 0);
    }

    public void setLastLoginMillis(User user, long val) {
        this.preferences.edit().putLong(String.format(PREF_LAST_LOGIN, user.getDbId()), val).commit();
    }

    public HistoryFragment.ButtonPosition getButtonLastChosen(User user, Dashboard.Type type) {
      // Defaults to LEFT when nothing is stored; valueOf throws IllegalArgumentException if the
      // stored string is not a ButtonPosition constant name.
      return HistoryFragment.ButtonPosition.valueOf(this.preferences.getString(String.format(PREF_BUTTON_FAV, user.getDbId(), type.name()), HistoryFragment.ButtonPosition.LEFT.name()));
    }

    public void setButtonLastChosen(User user, Dashboard.Type type, HistoryFragment.ButtonPosition pos) {
        // apply writes to disk asynchronously, whereas every other setter here uses a blocking
        // commit.
        this.preferences.edit().putString(String.format(PREF_BUTTON_FAV, user.getDbId(), type.name()), pos.name()).apply();
    }

    public boolean shouldAnimateHistory() {
        // A missing counter reads as 0, so this returns true for counts 0 to 3 and false once four
        // increments have stored 4.
        return this.preferences.getInt(PREF_HISTORY_ANIMATED, 0) < 4;
    }

    public void incrementHistoryAnimated() {
        // Reads the current count and writes it plus one; a missing key counts as 0, so the first
        // call stores 1.
        this.preferences.edit().putInt(PREF_HISTORY_ANIMATED,this.preferences.getInt(PREF_HISTORY_ANIMATED, 0) + 1).commit();
    }

    public void setMedListVersion(float ver) {
        this.preferences.edit().putFloat(PREF_MEDICATION_LIST_VER, ver).commit();
    }

    public float getMedListVersion() {
        // Returns 0 until a version has been stored.
        return this.preferences.getFloat(PREF_MEDICATION_LIST_VER, 0);
    }

    public boolean isUserLogInComplete(User user) {
        return this.preferences.getBoolean(String.format(PREF_LOG_IN_COMPLETE, user.getWebId()), false);
    }

    public void setUserLogInComplete(User user, boolean b) {
        this.preferences.edit().putBoolean(String.format(PREF_LOG_IN_COMPLETE, user.getWebId()), b).commit();
    }

    /**
     * Batches all removals into one editor and commits once; the drawer-learned and
     * medication-list-version keys are not removed and survive.
     */
    public void wipe(User user) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.remove(PREF_HISTORY_ANIMATED);
        edit.remove(PREF_USER_LOGGED_IN);
        edit.remove(PREF_IS_SKIPPING);
        // Loops over every Dashboard.Type, so each per-type button key for this user is cleared.
        for (Dashboard.Type type : Dashboard.Type.values()) {
            edit.remove(String.format(PREF_BUTTON_FAV, user.getDbId(), type.name()));
        }
        edit.remove(String.format(PREF_LOG_IN_COMPLETE, user.getWebId()));
        edit.remove(String.format(PREF_LAST_LOGIN, user.getDbId()));
        edit.commit();
    }
}
