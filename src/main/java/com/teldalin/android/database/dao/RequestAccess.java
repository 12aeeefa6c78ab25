/*
 * Keeps failed requests in the "request" table so they can be tried again. addRequest inserts one,
 * and loadRequests and loadRequest read them back. failAndUpdateRequest records another failure on
 * the stored row, and the two remove methods delete a row by _id. All methods share the
 * DatabaseFacade taken from the lazy provider in the constructor.
 */
package com.teldalin.android.database.dao;

import android.database.Cursor;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.utils.QLog;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RequestAccess {
    protected DatabaseFacade database;

    @Inject
    public RequestAccess(Lazy<DatabaseFacade> databaseProvider) {
        // Calling get here resolves the lazy facade as soon as this object is built, not on the
        // first query.
        this.database = databaseProvider.get();
    }

    public long addRequest(FailedRequest request) {
        QLog.d("Adding failed request: " + request);
        return database.insert("request", null, request.toContentValues());
    }

    public List<FailedRequest> loadRequests() {
        // The limit is passed as text and caps the result at 100 rows. Since no ORDER BY is given,
        // the database decides which 100 come back.
        final String limit = " 100 ";

        Cursor c = database.query("request",
                DatabaseContract.RequestTable.PROJECTION,
                null,
                null,
                null,
                null,
                null,
                limit);

        List<FailedRequest> requests = new ArrayList<>();

        // A fresh cursor starts before the first row, so moveToNext visits every row; an empty
        // table yields an empty list.
        while (c.moveToNext()) {
            requests.add(FailedRequest.fromCursor(c));
        }

        c.close();

        return requests;
    }

    public FailedRequest loadRequest(long req_id) {
        final String where = String.format(" %s = ? ", "_id");
        final String[] args = {String.valueOf(req_id)};

        Cursor c = database.query("request",
                DatabaseContract.RequestTable.PROJECTION,
                where,
                args,
                null,
                null,
                null);

        // The cursor is moved to the matching row before it is read; no match gives null.
        FailedRequest request = c.moveToFirst() ? FailedRequest.fromCursor(c) : null;
        c.close();

        return request;
    }

    public void failAndUpdateRequest(FailedRequest request) {
        // fail() runs on the object before toContentValues, so the row written below carries
        // whatever fail() changed.
        request.fail();

        QLog.d("Failing request again: " + request);

        final String where = String.format(" %s = ? ", "_id");
        final String[] args = {String.valueOf(request.getId())};

        database.update("request",
                request.toContentValues(),
                where,
                args);
    }

    public void removeSuccessfulRequest(long req_id) {
        QLog.d(req_id + " successful");

        final String where = String.format(" %s = ? ", "_id");
        final String[] args = {String.valueOf(req_id)};

        database.delete("request",
                where,
                args);
    }

    /**
     * Deletes exactly like removeSuccessfulRequest; only the log message differs.
     */
    public void removeFailedRequest(long req_id) {
        QLog.d(req_id + " final fail");

        final String where = String.format(" %s = ? ", "_id");
        final String[] args = {String.valueOf(req_id)};

        database.delete("request",
                where,
                args);
    }
}
