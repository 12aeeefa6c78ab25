/*
 * Holds a mood the user picked at a moment in time, stored as one Mood constant on top of the
 * shared reading fields. Mood values are written differently in each place. JSON for the web API
 * uses each constant's @SerializedName text, while the database row keeps the constant's name()
 * and fromCursor reads it back with valueOf. Renaming a constant therefore changes stored rows but
 * not the API, and editing an annotation does the reverse. Each Mood also carries the string and
 * drawable resource ids the UI and getShareString use.
 */
package com.teldalin.android.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.teldalin.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class MoodReading extends BaseReading {

    @Expose
    @SerializedName("Type")
    private Mood type;

    public MoodReading() {
        // required for fromCursor
    }

    public MoodReading(User user, Mood type) {
        // The type is checked before anything else, because toContentValues and getShareString
        // dereference it. A null mood fails at construction, before any user field is read.
        if (type == null) {
            throw new IllegalArgumentException("type can not be null");
        }

        // Same stamping as every new reading: user ids, current time in milliseconds, and a fresh
        // UUID as the web id.
        setUserDbId(user.getDbId());
        setUserWebId(user.getWebId());
        setDate(System.currentTimeMillis());
        setWebId(UUID.randomUUID().toString());

        this.type = type;
    }

    public Mood getType() {
        return type;
    }

    public void setType(Mood type) {
        this.type = type;
    }

    @Override
    public ReadingType getReadingType() {
        return ReadingType.MOOD;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        // Writes name(), such as "HYPO", not the serialized "hypoFeeling". This keeps the row in
        // step with the plain valueOf in fromCursor.
        values.put("type", type.name());

        return values;
    }

    /**
     * Use to populate an object from a cursor
     * @param cursor to read
     * @return a populated mood reading
     */
    public static MoodReading fromCursor(Cursor cursor){
        MoodReading reading = BaseReading.fromCursor(new MoodReading(), cursor);

        int indexType = cursor.getColumnIndex("type");

        // No case conversion is done, so the column must hold the exact constant name. A renamed
        // or unknown value throws IllegalArgumentException.
        reading.setType(Mood.valueOf(cursor.getString(indexType)));

        return reading;
    }

    @Override
    public KeyValue<Date, Double> getDataPoint(int seriesId, User user) {
        // Moods are categories with no numeric value, so both chart methods throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("This reading doesn't support charts");
    }

    @Override
    public KeyValue<Date, Double> getPercentageDataPoint(int seriesId, double maxHigh, User user) {
        throw new UnsupportedOperationException("This reading doesn't support charts");
    }

    public String getShareString(Context ctx)
    {
        // Looks up the localized mood title through its titleId and inserts it into the share_mood
        // template with String.format. A reading whose type was set to null throws
        // NullPointerException here.
        return String.format(ctx.getString(R.string.share_mood), ctx.getString(getType().titleId));
    }

    /**
     * The constructor arguments are, in order: the title string, a small icon and a large icon.
     */
    public enum Mood {
        @SerializedName("happy") HAPPY(R.string.mood_happy, R.drawable.mood_happy, R.drawable.mood_happy_lrg),
        @SerializedName("sad") SAD(R.string.mood_sad, R.drawable.mood_sad, R.drawable.mood_sad_lrg),
        @SerializedName("stressed") STRESSED(R.string.mood_stressed, R.drawable.mood_stressed, R.drawable.mood_stressed_lrg),

        @SerializedName("excited") EXCITED(R.string.mood_excited, R.drawable.mood_excited, R.drawable.mood_excited_lrg),
        @SerializedName("angry") ANGRY(R.string.mood_angry, R.drawable.mood_angry, R.drawable.mood_angry_lrg),

        @SerializedName("hypoFeeling") HYPO(R.string.mood_hypo, R.drawable.mood_hypo, R.drawable.mood_hypo_lrg),
        @SerializedName("chilled") CHILLED(R.string.mood_chilled, R.drawable.mood_chilled, R.drawable.mood_chilled_lrg),
        @SerializedName("tired") TIRED(R.string.mood_tired,R.drawable.mood_tired, R.drawable.mood_tired_lrg),

        @SerializedName("hyperFeeling") HYPER(R.string.mood_hyper, R.drawable.mood_hyper, R.drawable.mood_hyper_lrg),
        @SerializedName("dizzy") DIZZY(R.string.mood_dizzy,R.drawable.mood_dizzy, R.drawable.mood_dizzy_lrg),
        @SerializedName("headache") HEADACHE(R.string.mood_headache,R.drawable.mood_headache,R.drawable.mood_headache_lrg),

        @SerializedName("irritable") IRRITABLE(R.string.mood_irritable,R.drawable.mood_irritable,R.drawable.mood_irritable_lrg),
        @SerializedName("anxious") ANXIOUS(R.string.mood_anxious, R.drawable.mood_anxious, R.drawable.mood_anxious_lrg),
        @SerializedName("ill") ILL(R.string.mood_ill,R.drawable.mood_ill,R.drawable.mood_ill_lrg),

        @SerializedName("scared") SCARED(R.string.mood_scared, R.drawable.mood_scared, R.drawable.mood_scared_lrg),
        @SerializedName("nervious") NERVOUS(R.string.mood_nervous, R.drawable.mood_nervous,R.drawable.mood_nervous_lrg),

        @SerializedName("hopeless") HOPELESS(R.string.mood_hopeless, R.drawable.mood_hopeless, R.drawable.mood_hopeless_lrg),
        @SerializedName("depressed") DEPRESSED(R.string.mood_depressed, R.drawable.mood_depressed, R.drawable.mood_depressed_lrg);

        /**
         * Resource ids looked up at runtime through a Context, for example ctx.getString(titleId).
         */
        public int titleId, iconId, iconLrgId;

        Mood(int titleId, int iconId, int iconLrgId){
            this.titleId = titleId;
            this.iconId = iconId;
            this.iconLrgId = iconLrgId;
        }
    }
}
