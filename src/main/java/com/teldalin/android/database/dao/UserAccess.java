/*
 * Reads and writes rows of the "user" table. Three lookups build a User from a filtered query,
 * setLoggedIn moves the logged-in flag to one user, and saveAndUpdate updates a row by _id or
 * inserts it. The facade is resolved from the lazy provider in the constructor and closed by
 * close.
 */
package com.teldalin.android.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.User;

import dagger.Lazy;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class UserAccess {

    DatabaseFacade database;

    @Inject
    public UserAccess(Lazy<DatabaseFacade> databaseProvider) {
        this.database = databaseProvider.get();
    }

    public User getLoggedIn() {
        final String where = String.format(" %s = ? ", "isLoggedIn");
        final String[] args = {"1"};

        Cursor c = database.query("user",
                DatabaseContract.UserTable.PROJECTION,
                where,
                args,
                null,
                null,
                null);

        // The cursor is handed to User.fromCursor without being positioned, so choosing a row and
        // handling no match are up to that method.
        User user = User.fromCursor(c);
        c.close();

        return user;
    }

    public User get(String email, String passwordHash) {
        final String where = String.format(" %s = ? AND %s = ? ", "email", "password");
        final String[] args = {email, passwordHash};

        Cursor c = database.query("user",
                DatabaseContract.UserTable.PROJECTION,
                where,
                args,
                null,
                null,
                null);

        User user = User.fromCursor(c);
        c.close();

        return user;
    }

    public User get(String facebookId) {
        final String where = String.format(" %s = ? ", "facebookId");
        final String[] args = {facebookId};

        Cursor c = database.query("user",
                DatabaseContract.UserTable.PROJECTION,
                where,
                args,
                null,
                null,
                null);

        User user = User.fromCursor(c);
        c.close();

        return user;
    }

    public void setLoggedIn(User user) {
        // The user must already carry a database id; NO_ID_SET raises IllegalStateException before
        // anything is written.
        if (user.getDbId() == User.NO_ID_SET) {
            throw new IllegalStateException("User must be in database and ID in object");
        }

        ContentValues cv = new ContentValues(1);
        cv.put("isLoggedIn", 0);

        // With no where clause this first clears the flag on every row, so after the second update
        // only the given user is flagged. If its _id matches no row, no user is flagged.
        database.update("user",
                cv,
                null,
                null);

        cv = new ContentValues(1);
        cv.put("isLoggedIn", 1);
        final String where = String.format("%s = ?", "_id");
        final String[] args = {String.valueOf(user.getDbId())};

        database.update("user",
                cv,
                where,
                args);
    }

    public User saveAndUpdate(@NotNull User user) {
        ContentValues cv = user.toContentValues();

        // update the user if it exists, otherwise insert it
        final String whereSelect = String.format("%s = ?", "_id");
        final String[] whereArgs = {String.valueOf(user.getDbId())};

        // When no row has the user's _id, affected is 0 and the same values are inserted instead.
        // The new row id is then written back into the user.
        int affected = database.update("user", cv, whereSelect, whereArgs);

        if (affected == 0) {
            long id = database.insert("user", null, cv);
            user.setDbId(id);
        }

        return user;
    }

    public boolean delete(long id) {
        final String where = String.format(" %s = ? ", "_id");
        final String[] args = {String.valueOf(id)};

        int affected = database.delete("user",
                where,
                args);

        // True when at least one row with that _id was removed.
        return affected > 0;
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

}
