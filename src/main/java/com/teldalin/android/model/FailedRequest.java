/*
 * Holds a GET or POST request that failed, so it can be saved and retried later. A new instance
 * starts with attemptCount 1 and its last attempt set to its creation time. fail() adds one
 * attempt and restarts the one-hour wait that isReadyToRetry checks, while isShouldKeepRetrying
 * ends retries by age or attempt count. toContentValues and fromCursor round-trip the request
 * through a table, with the headers stored as a Gson JSON array and the type stored by enum name.
 */
package com.teldalin.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.Duration;

/**
 * POJO for failed web requests. Post and Get supported.
 */
public class FailedRequest {

    private final String url;
    private final String body;
    private final long creationDate;
    private final Type type;
    private long lastAttemptDate;
    private int attemptCount;
    /**
     * -1 marks a request that has no row yet; toContentValues then leaves out "_id", and setId
     * records the id once one is known.
     */
    private long dbId = -1L;

    /**
     * The short constructors keep this empty list. The full constructor copies the array into a
     * new ArrayList, because the list from Arrays.asList has a fixed size and would make
     * addHeaders throw.
     */
    private List<Pair> headers = new ArrayList<>();

    /**
     * Used by fromCursor to rebuild a saved request exactly as stored, including its attempt count
     * and timestamps.
     */
    public FailedRequest(long dbId, String url, Pair[] headers, String body, int attemptCount,
                         long creationDate, long lastAttemptDate, Type type) {
        this.dbId = dbId;
        this.url = url;
        this.body = body;
        this.headers = new ArrayList<>(Arrays.asList(headers));
        this.attemptCount = attemptCount;
        this.creationDate = creationDate;
        this.lastAttemptDate = lastAttemptDate;
        this.type = type;
    }

    /**
     * A GET request has no body, so null is stored in that column.
     */
    public FailedRequest(String url) {
        creationDate = System.currentTimeMillis();
        this.url = url;
        this.body = null;
        this.lastAttemptDate = creationDate;
        this.attemptCount = 1;
        this.type = Type.GET;
    }

    public FailedRequest(String url, String body) {
        creationDate = System.currentTimeMillis();
        this.url = url;
        this.body = body;
        this.lastAttemptDate = creationDate;
        this.attemptCount = 1;
        this.type = Type.POST;
    }

    /**
     * Returns true if the request is at most 180 days old and attempt count is at most 20
     */
    public boolean isShouldKeepRetrying() {
        // getStandardDays counts whole days and drops the rest, so a request 180 days and 23 hours
        // old still passes. The count starts at 1 and fail() adds one each time, so the count
        // check fails once fail() has been called 20 times and attemptCount reaches 21.
        return new Duration(creationDate, System.currentTimeMillis()).getStandardDays() <= 180
                && attemptCount <= 20;
    }

    /**
     * Returns true if an hour has passed since last Attempt
     */
    public boolean isReadyToRetry() {
        // getStandardHours also drops the remainder: 59 minutes after the last attempt gives 0, so
        // the request is not ready yet.
        return new Duration(lastAttemptDate, System.currentTimeMillis()).getStandardHours() >= 1;
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes to it end up in
     * toContentValues.
     */
    public List<Pair> getHeaders() {
        return headers;
    }

    public void addHeaders(Pair... headers) {
        for (Pair p : headers)
            this.headers.add(p);
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public long getId() {
        return dbId;
    }

    public void setId(long id) {
        this.dbId = id;
    }

    /**
     * Call this after each failed retry. It only changes the fields in memory, so the request must
     * be written again through toContentValues for the new count to last.
     */
    public void fail() {
        attemptCount++;
        lastAttemptDate = System.currentTimeMillis();
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        if (dbId != -1L) {
            values.put("_id", dbId);
        }

        values.put("creationDate", creationDate);
        values.put("lastAttemptDate", lastAttemptDate);
        values.put("url", url);
        values.put("body", body);
        values.put("attemptCount", attemptCount);
        values.put("type", type.name());

        // The list is stored as JSON and read back by fromCursor as a Pair array with Gson.
        values.put("headers", new Gson().toJson(headers));

        return values;
    }

    public static FailedRequest fromCursor(Cursor cursor) {
        int idCol = cursor.getColumnIndex("_id");
        int creatCol = cursor.getColumnIndex("creationDate");
        int lastCol = cursor.getColumnIndex("lastAttemptDate");
        int attCol = cursor.getColumnIndex("attemptCount");
        int urlCol = cursor.getColumnIndex("url");
        int bodyCol = cursor.getColumnIndex("body");
        int typeCol = cursor.getColumnIndex("type");
        int headersCol = cursor.getColumnIndex("headers");
        // The arguments follow the order of the full constructor: id, url, headers, body,
        // attemptCount, creationDate, lastAttemptDate and type.
        return new FailedRequest(
                cursor.getLong(idCol),
                cursor.getString(urlCol),
                new Gson().fromJson(cursor.getString(headersCol), Pair[].class),
                cursor.getString(bodyCol),
                cursor.getInt(attCol),
                cursor.getLong(creatCol),
                cursor.getLong(lastCol),
                Type.valueOf(cursor.getString(typeCol)));
    }

    @Override
    public String toString() {
        // The header list is turned into an array so that Arrays.toString can print each Pair.
        return "FailedRequest{" +
                "type=" + type +
                ", dbId=" + dbId +
                ", url='" + url + '\'' +
                ", body='" + body + '\'' +
                ", headers=" + Arrays.toString(headers.toArray(new Pair[0])) +
                ", attemptCount=" + attemptCount +
                ", creationDate=" + creationDate +
                ", lastAttemptDate=" + lastAttemptDate +
                '}';
    }

    public enum Type {POST, GET}
}
