/*
 * Creates and opens the app's SQLCipher-encrypted SQLite database. onCreate builds fifteen tables:
 * a user table, eleven reading tables that point back to user through userId, a request table, and
 * two medication tables. getWritableDatabase(Context) loads the native libraries and reads the
 * database password from an encrypted key file in the app's files directory. If that file does not
 * exist yet, it first creates it from a fresh random UUID. The key file is encrypted with bytes
 * built by getKeyForKeyFile from device build values, so the same device values recover the same
 * password on every open.
 */
package com.teldalin.android.database;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.teldalin.android.utils.QLog;
import com.google.common.base.Charsets;

import java.io.File;
import java.security.SecureRandom;
import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * Schema version passed to the helper. The database file records it, and opening with a larger
     * value makes the helper call onUpgrade.
     */
    private static final int DB_VERISON = 1;

    /**
     * A null cursor factory means the library's default cursors are used. Nothing is opened here;
     * the file is opened later through getWritableDatabase(Context).
     */
    public DbOpenHelper(Context context, String databaseName) {
        super(context, databaseName,null, DB_VERISON);
    }

    /**
     * Called once, when the helper opens a database whose stored version is 0. A table added here
     * reaches only new installs, because existing databases go through onUpgrade instead.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Enables foreign key checks for the connection running onCreate, so the userId references
        // declared below are enforced while that connection is open.
        db.execSQL("pragma foreign_keys=on; ");

        // A new row with the same email, or the same facebookId, as an existing row deletes that
        // row and inserts the new one under a new _id. SQLite treats NULLs as distinct, so rows
        // with no facebookId never replace each other.
        db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "webId TEXT, " +
                "firstName TEXT, " +
                "lastName TEXT, " +
                "age TEXT, " +
                "gender TEXT, " +
                "facebookId TEXT, " +
                "email TEXT, " +
                "password TEXT, " +
                "yearOfDiagnosis TEXT, " +
                "typeOfDiabetes TEXT, " +
                "insulinType TEXT, " +
                "height TEXT, " +
                "bloodSugar TEXT, " +
                "wellness TEXT, " +
                "isLoggedIn INTEGER, " +
                "weight REAL, " +
                "bloodUnit TEXT, " +
                "foodUnit TEXT, " +
                "weightUnit TEXT, " +
                "heightUnit TEXT, " +
                "hba1cUnit TEXT, " +
                "hypo REAL, " +
                "hyper REAL, " +
                "dashboard TEXT, " +
                "profilePicture TEXT, " +

                "UNIQUE (email) ON CONFLICT REPLACE " +
                "UNIQUE (facebookId) ON CONFLICT REPLACE)"
        );

        // Each reading table has userId, webId, userWebId, date and isDeleted, and
        // BaseReadingAccess filters on date, userId and isDeleted == 0. isDeleted has no default,
        // so a row saved without it holds NULL and is not matched by those queries.
        db.execSQL("CREATE TABLE insulin (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "userId INTEGER, " +
                "webId TEXT, " +
                "userWebId TEXT, " +
                "date INTEGER, " +
                "injectionSite TEXT, " +
                "units REAL, " +
                "isDeleted INTEGER, " +
                "type TEXT, " +

                "UNIQUE (webId) ON CONFLICT REPLACE, " +
                "FOREIGN KEY(userId) REFERENCES user(_id))"
        );

        // As with insulin, inserting a row whose webId already exists replaces that row. For
        // example, saving webId "a1" twice leaves one row with a new _id, while rows with a NULL
        // webId all remain.
        db.execSQL("CREATE TABLE bloodGlucose (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "userId INTEGER, " +
                "webId TEXT, " +
                "userWebId TEXT, " +
                "date INTEGER, " +
                "level REAL, " +
                "timeOfDay TEXT, " +
                "mealType TEXT, " +
                "isDeleted INTEGER, " +

                "UNIQUE (webId) ON CONFLICT REPLACE, " +
                "FOREIGN KEY(userId) REFERENCES user(_id))"
        );
        db.execSQL("CREATE TABLE bloodPressure (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "userId INTEGER, " +
                "webId TEXT, " +
                "userWebId TEXT, " +
                "date INTEGER, " +
                "systolic INTEGER, " +
                "diastolic INTEGER, " +
                "pulse INTEGER, " +
                "isDeleted INTEGER, " +

                "UNIQUE (webId) ON CONFLICT REPLACE, " +
                "FOREIGN KEY(userId) REFERENCES user(_id))"
        );
        db.execSQL("CREATE TABLE cholesterol (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "userId INTEGER, " +
                "webId TEXT, " +
                "userWebId TEXT, " +
                "date INTEGER, " +
                "hdlReading REAL, " +
                "ldlReading REAL, " +
                "triglyceride REAL, " +
                "isDeleted INTEGER, " +

                "UNIQUE (webId) ON CONFLICT REPLACE, " +
                "FOREIGN KEY(userId) REFERENCES user(_id))"
        );
        db.execSQL("CREATE TABLE exercise (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "userId INTEGER, " +
                "webId TEXT, " +
                "userWebId TEXT, " +
                "date INTEGER, " +
                "type TEXT, " +
                "duration REAL, " +
                "calories REAL, " +
                "isDeleted INTEGER, " +

                "UNIQUE (webId) ON CONFLICT REPLACE, " +
                "FOREIGN KEY(userId) REFERENCES user(_id)) "
        );
        db.execSQL("CREATE TABLE food (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "userId INTEGER, " +
                "webId TEXT, " +
                "userWebId TEXT, " +
                "date INTEGER, " +
                "carbohydrates REAL, " +
                "calories REAL, " +
                "meal TEXT, " +
                "mealType TEXT, " +
                "isDeleted INTEGER, " +

                "UNIQUE (webId) ON CONFLICT REPLACE, " +
                "FOREIGN KEY(userId) REFERENCES user(_id)) "
        );
        db.execSQL("CREATE TABLE hba1c (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "userId INTEGER, " +
                "webId TEXT, " +
                "userWebId TEXT, " +
                "date INTEGER, " +
                "result REAL, " +
                "isDeleted INTEGER, " +

                "UNIQUE (webId) ON CONFLICT REPLACE, " +
                "FOREIGN KEY(userId) REFERENCES user(_id))"
        );
        db.execSQL("CREATE TABLE ketones (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "userId INTEGER, " +
                "webId TEXT, " +
                "userWebId TEXT, " +
                "date INTEGER, " +
                "units REAL, " +
                "isDeleted INTEGER, " +

                "UNIQUE (webId) ON CONFLICT REPLACE, " +
                "FOREIGN KEY(userId) REFERENCES user(_id))"
        );
        db.execSQL("CREATE TABLE medicine (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "userId INTEGER, " +
                "webId TEXT, " +
                "userWebId TEXT, " +
                "date INTEGER, " +
                "type TEXT, " +
                "name TEXT, " +
                "dose REAL, " +
                "units TEXT, " +
                "isDeleted INTEGER, " +

                "UNIQUE (webId) ON CONFLICT REPLACE, " +
                "FOREIGN KEY(userId) REFERENCES user(_id))"
        );
        db.execSQL("CREATE TABLE mood (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "userId INTEGER, " +
                "webId TEXT, " +
                "userWebId TEXT, " +
                "date INTEGER, " +
                "type TEXT, " +
                "isDeleted INTEGER, " +

                "UNIQUE (webId) ON CONFLICT REPLACE, " +
                "FOREIGN KEY(userId) REFERENCES user(_id))"
        );
        db.execSQL("CREATE TABLE weight (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "userId INTEGER, " +
                "webId TEXT, " +
                "userWebId TEXT, " +
                "date INTEGER, " +
                "weight REAL, " +
                "bodyFat REAL, " +
                "bmi REAL, " +
                "isDeleted INTEGER, " +

                "UNIQUE (webId) ON CONFLICT REPLACE, " +
                "FOREIGN KEY(userId) REFERENCES user(_id))"
        );
        // Has no unique constraint and no user foreign key, so every insert adds a new row. The
        // user is identified only by userWebId.
        db.execSQL("CREATE TABLE request (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "url TEXT, " +
                "body TEXT, " +
                "attemptCount INTEGER, " +
                "creationDate INTEGER, " +
                "lastAttemptDate INTEGER, " +
                "type TEXT, " +
                "userWebId TEXT, " +
                "headers TEXT)"
        );

        // Has no unique constraint, so inserting the same webId twice keeps both rows.
        db.execSQL("CREATE TABLE medication_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "webId TEXT, " +
                "name TEXT, " +
                "defaultUnit TEXT, " +
                "type TEXT)"
        );

        // The pair (medWebId, userWebId) is unique, so each user keeps at most one preference per
        // medicine, and a second insert for the same pair replaces the first. favourite is 0
        // unless the insert sets it.
        db.execSQL("CREATE TABLE medication_pref (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "webId TEXT, " +
                "medWebId TEXT, " +
                "dose REAL, " +
                "preferredUnit TEXT, " +
                "userWebId TEXT, " +
                "favourite INTEGER DEFAULT 0, " +
                "UNIQUE (medWebId, userWebId) ON CONFLICT REPLACE)"
        );
    }

    /**
     * Runs no statements, so raising DB_VERISON alone leaves existing tables exactly as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Synchronized on this helper, so two threads using one instance cannot both find the key file
     * missing and each write a different password.
     */
    public synchronized SQLiteDatabase getWritableDatabase(Context context) {
        String key;
        try {
            File keyFile = new File(context.getFilesDir() + "/db.key");
            // The native SQLCipher libraries must be loaded before any database is opened. Because
            // this call sits inside the try, a load failure also ends in the IllegalStateException
            // below.
            SQLiteDatabase.loadLibs(context);
            if (keyFile.exists()) {
                key = new AesFiles().decrypt(keyFile, getKeyForKeyFile());
                Log.d("DATABASE", "Key already existed");
            } else {
                // nameUUIDFromBytes hashes 20 random seed bytes into a UUID. Its 36-character
                // string form becomes the database password.
                UUID uuid = UUID.nameUUIDFromBytes(new SecureRandom().generateSeed(20));
                new AesFiles().encrypt(uuid.toString(), keyFile, getKeyForKeyFile());
                // The password is read back from the file just written, so the first open uses the
                // same value that later opens will decrypt.
                key = new AesFiles().decrypt(keyFile, getKeyForKeyFile());
                Log.d("DATABASE", "Key created");
            }
        } catch (Exception e) {
            // Any exception while loading the libraries or reading or writing the key file leaves
            // key null, which is rejected below.
            key = null;
            QLog.handleException(e);
            e.printStackTrace();
        }
        // A null key is also rejected when decrypt returns null without throwing, so the database
        // is never opened without a password.
        if (key == null) {
            Log.d("DATABASE", "Failed to generate key");
            throw new IllegalStateException("Unable to obtain database key");
        }
        // The superclass opens or creates the encrypted file with this password and calls onCreate
        // or onUpgrade as the stored version requires.
        return super.getWritableDatabase(key);
    }

    /**
     * Built only from Build.BOARD, Build.SERIAL, Build.DEVICE and a fixed suffix, encoded as
     * UTF-8. The result is the same on every call on one device, but a key file copied to a device
     * with different values will not decrypt to the same password.
     */
    private byte[] getKeyForKeyFile() {
        return new StringBuilder(Build.BOARD).append(Build.SERIAL).append(Build.DEVICE).append("diabetes").toString().getBytes(Charsets.UTF_8);
    }
}
