/*
 * Defines the SQLite schema as CREATE TABLE strings, plus nested classes of column-name constants
 * and PROJECTION arrays. One user table is the parent of eleven reading tables. Each reading table
 * repeats the shared ReadingTable columns, links userId to user._id and keeps webId unique.
 * Separate tables hold stored requests, a medication list and per-user medication preferences. The
 * CREATE strings are built from the nested constants, so changing one constant changes both the
 * schema text and every PROJECTION that lists it.
 */
package com.teldalin.android.database;

import android.provider.BaseColumns;

public final class DatabaseContract {

    private DatabaseContract() {}

    /**
     * _id is an autoincrementing integer key, isLoggedIn is INTEGER, and weight, hypo and hyper
     * are REAL; every other column is TEXT. Email and facebookId each have UNIQUE ON CONFLICT
     * REPLACE, so inserting a user whose email or facebookId matches an existing row deletes that
     * row and stores the new one. SQLite treats NULLs as distinct, so several users with no
     * facebookId can coexist.
     */
    public static final String USER_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.UserTable.TABLE_NAME + " (" +
            DatabaseContract.UserTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DatabaseContract.UserTable.WEB_ID + " TEXT, " +
            DatabaseContract.UserTable.FIRST_NAME + " TEXT, " +
            DatabaseContract.UserTable.LAST_NAME + " TEXT, " +
            DatabaseContract.UserTable.AGE + " TEXT, " +
            DatabaseContract.UserTable.GENDER + " TEXT, " +
            DatabaseContract.UserTable.FACEBOOK + " TEXT, " +
            DatabaseContract.UserTable.EMAIL + " TEXT, " +
            DatabaseContract.UserTable.PASSWORD + " TEXT, " +
            DatabaseContract.UserTable.YEAR_OF_DIAGNOSIS + " TEXT, " +
            DatabaseContract.UserTable.TYPE_OF_DIABETES + " TEXT, " +
            DatabaseContract.UserTable.INSULIN_TYPE + " TEXT, " +
            DatabaseContract.UserTable.HEIGHT + " TEXT, " +
            DatabaseContract.UserTable.BLOOD_SUGAR + " TEXT, " +
            DatabaseContract.UserTable.WELLNESS + " TEXT, " +
            DatabaseContract.UserTable.IS_LOGGED_IN + " INTEGER, " +
            DatabaseContract.UserTable.WEIGHT + " REAL, " +
            DatabaseContract.UserTable.BLOOD_UNIT + " TEXT, " +
            DatabaseContract.UserTable.FOOD_UNIT + " TEXT, " +
            DatabaseContract.UserTable.WEIGHT_UNIT + " TEXT, " +
            DatabaseContract.UserTable.HEIGHT_UNIT + " TEXT, " +
            DatabaseContract.UserTable.HBA1C_UNIT + " TEXT, " +
            DatabaseContract.UserTable.HYPO + " REAL, " +
            DatabaseContract.UserTable.HYPER + " REAL, " +
            DatabaseContract.UserTable.DASHBOARD + " TEXT, " +
            DatabaseContract.UserTable.PROFILE_PICTURE + " TEXT, " +
            "UNIQUE (" + UserTable.EMAIL +") ON CONFLICT REPLACE " +
            "UNIQUE (" + UserTable.FACEBOOK +") ON CONFLICT REPLACE" +
            ")";

    /**
     * Each reading table starts with _id, userId, webId, userWebId and date, adds its own
     * measurement columns and has an integer isDeleted column. UNIQUE(webId) ON CONFLICT REPLACE
     * makes a second insert with the same webId replace the first row instead of duplicating it,
     * while rows whose webId is NULL never conflict. The foreign key ties userId to user._id, and
     * SQLite checks it only while foreign key enforcement is on for the connection.
     */
    public static final String BLOOD_GLUCOSE_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.BloodGlucoseTable.TABLE_NAME + " (" +
            ReadingTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ReadingTable.USER_ID + " INTEGER, " +
            ReadingTable.WEB_ID + " TEXT, " +
            ReadingTable.USER_WEB_ID + " TEXT, " +
            ReadingTable.DATE + " INTEGER, " +
            BloodGlucoseTable.LEVEL + " REAL, " +
            BloodGlucoseTable.TIME_OF_DAY + " TEXT, " +
            BloodGlucoseTable.MEAL_TYPE + " TEXT, " +
            ReadingTable.IS_DELETED + " INTEGER, " +
            "UNIQUE (" + ReadingTable.WEB_ID + ")" + " ON CONFLICT REPLACE, " +
            "FOREIGN KEY(" + ReadingTable.USER_ID + ") REFERENCES " + UserTable.TABLE_NAME + "(" + UserTable._ID + ")" + ")";

    /**
     * Systolic, diastolic and pulse are INTEGER columns, unlike the REAL measurements in most
     * other reading tables.
     */
    public static final String BLOOD_PRESSURE_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.BloodPressureTable.TABLE_NAME + " (" +
            ReadingTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ReadingTable.USER_ID + " INTEGER, " +
            ReadingTable.WEB_ID + " TEXT, " +
            ReadingTable.USER_WEB_ID + " TEXT, " +
            ReadingTable.DATE + " INTEGER, " +
            BloodPressureTable.SYSTOLIC + " INTEGER, " +
            BloodPressureTable.DIASTOLIC + " INTEGER, " +
            BloodPressureTable.PULSE + " INTEGER, " +
            ReadingTable.IS_DELETED + " INTEGER, " +
            "UNIQUE (" + ReadingTable.WEB_ID + ")" + " ON CONFLICT REPLACE, " +
            "FOREIGN KEY(" + ReadingTable.USER_ID + ") REFERENCES " + UserTable.TABLE_NAME + "(" + UserTable._ID + ")" + ")";

    /**
     * The column names are hdlReading, ldlReading and triglyceride, which differ from the constant
     * names HDL, LDL and TRI; raw SQL must use the column names.
     */
    public static final String CHOLESTEROL_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.CholesterolTable.TABLE_NAME + " (" +
            ReadingTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ReadingTable.USER_ID + " INTEGER, " +
            ReadingTable.WEB_ID + " TEXT, " +
            ReadingTable.USER_WEB_ID + " TEXT, " +
            ReadingTable.DATE + " INTEGER, " +
            CholesterolTable.HDL + " REAL, " +
            CholesterolTable.LDL + " REAL, " +
            CholesterolTable.TRI + " REAL, " +
            ReadingTable.IS_DELETED + " INTEGER, " +
            "UNIQUE (" + ReadingTable.WEB_ID + ")" + " ON CONFLICT REPLACE, " +
            "FOREIGN KEY(" + ReadingTable.USER_ID + ") REFERENCES " + UserTable.TABLE_NAME + "(" + UserTable._ID + ")" + ")";

    /**
     * The table and its measurement column are both named "weight", and the user table also has a
     * weight column. A raw join across these tables must therefore qualify the column, for example
     * weight.weight.
     */
    public static final String WEIGHT_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.WeightTable.TABLE_NAME + " (" +
            ReadingTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ReadingTable.USER_ID + " INTEGER, " +
            ReadingTable.WEB_ID + " TEXT, " +
            ReadingTable.USER_WEB_ID + " TEXT, " +
            ReadingTable.DATE + " INTEGER, " +
            WeightTable.WEIGHT + " REAL, " +
            WeightTable.BODY_FAT + " REAL, " +
            WeightTable.BMI + " REAL, " +
            ReadingTable.IS_DELETED + " INTEGER, " +
            "UNIQUE (" + ReadingTable.WEB_ID + ")" + " ON CONFLICT REPLACE, " +
            "FOREIGN KEY(" + ReadingTable.USER_ID + ") REFERENCES " + UserTable.TABLE_NAME + "(" + UserTable._ID + ")" + ")";

    /**
     * Mood readings keep one TEXT type column beside the shared reading columns.
     */
    public static final String MOOD_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.MoodTable.TABLE_NAME + " (" +
            ReadingTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ReadingTable.USER_ID + " INTEGER, " +
            ReadingTable.WEB_ID + " TEXT, " +
            ReadingTable.USER_WEB_ID + " TEXT, " +
            ReadingTable.DATE + " INTEGER, " +
            MoodTable.TYPE + " TEXT, " +
            ReadingTable.IS_DELETED + " INTEGER, " +
            "UNIQUE (" + ReadingTable.WEB_ID + ")" + " ON CONFLICT REPLACE, " +
            "FOREIGN KEY(" + ReadingTable.USER_ID + ") REFERENCES " + UserTable.TABLE_NAME + "(" + UserTable._ID + ")" + ")";

    /**
     * Exercise keeps type as TEXT, and duration and calories as REAL.
     */
    public static final String EXERCISE_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.ExerciseTable.TABLE_NAME + " (" +
            ReadingTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ReadingTable.USER_ID + " INTEGER, " +
            ReadingTable.WEB_ID + " TEXT, " +
            ReadingTable.USER_WEB_ID + " TEXT, " +
            ReadingTable.DATE + " INTEGER, " +
            ExerciseTable.TYPE + " TEXT, " +
            ExerciseTable.DURATION + " REAL, " +
            ExerciseTable.CALORIES + " REAL, " +
            ReadingTable.IS_DELETED + " INTEGER, " +
            "UNIQUE (" + ReadingTable.WEB_ID + ")" + " ON CONFLICT REPLACE, " +
            "FOREIGN KEY(" + ReadingTable.USER_ID + ") REFERENCES " + UserTable.TABLE_NAME + "(" + UserTable._ID + ")" + ") ";

    /**
     * Ketones store their single REAL measurement under the column name "units".
     */
    public static final String KETONES_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.KetonesTable.TABLE_NAME + " (" +
            ReadingTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ReadingTable.USER_ID + " INTEGER, " +
            ReadingTable.WEB_ID + " TEXT, " +
            ReadingTable.USER_WEB_ID + " TEXT, " +
            ReadingTable.DATE + " INTEGER, " +
            KetonesTable.UNITS + " REAL, " +
            ReadingTable.IS_DELETED + " INTEGER, " +
            "UNIQUE (" + ReadingTable.WEB_ID + ")" + " ON CONFLICT REPLACE, " +
            "FOREIGN KEY(" + ReadingTable.USER_ID + ") REFERENCES " + UserTable.TABLE_NAME + "(" + UserTable._ID + ")" + ")";

    /**
     * Insulin places its type column after isDeleted, so the table's column order differs from its
     * PROJECTION. Read columns by name or by PROJECTION index, not by position in the table.
     */
    public static final String INSULIN_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.InsulinTable.TABLE_NAME + " (" +
            ReadingTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ReadingTable.USER_ID + " INTEGER, " +
            ReadingTable.WEB_ID + " TEXT, " +
            ReadingTable.USER_WEB_ID + " TEXT, " +
            ReadingTable.DATE + " INTEGER, " +
            InsulinTable.INJECTION + " TEXT, " +
            InsulinTable.UNITS + " REAL, " +
            ReadingTable.IS_DELETED + " INTEGER, " +
            InsulinTable.TYPE + " TEXT, " +
            "UNIQUE (" + ReadingTable.WEB_ID + ")" + " ON CONFLICT REPLACE, " +
            "FOREIGN KEY(" + ReadingTable.USER_ID + ") REFERENCES " + UserTable.TABLE_NAME + "(" + UserTable._ID + ")" +  ")";

    /**
     * Medicine stores dose as REAL and units as TEXT. In the ketones and insulin tables, by
     * contrast, units is the REAL amount itself.
     */
    public static final String MEDICINE_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.MedicineTable.TABLE_NAME + " (" +
            ReadingTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ReadingTable.USER_ID + " INTEGER, " +
            ReadingTable.WEB_ID + " TEXT, " +
            ReadingTable.USER_WEB_ID + " TEXT, " +
            ReadingTable.DATE + " INTEGER, " +
            MedicineTable.TYPE + " TEXT, " +
            MedicineTable.NAME + " TEXT, " +
            MedicineTable.DOSE + " REAL, " +
            MedicineTable.UNITS + " TEXT, " +
            ReadingTable.IS_DELETED + " INTEGER, " +
            "UNIQUE (" + ReadingTable.WEB_ID + ")" + " ON CONFLICT REPLACE, " +
            "FOREIGN KEY(" + ReadingTable.USER_ID + ") REFERENCES " + UserTable.TABLE_NAME + "(" + UserTable._ID + ")" + ")";

    /**
     * HbA1c readings keep one REAL result column beside the shared reading columns.
     */
    public static final String HBA1C_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.Hba1cTable.TABLE_NAME + " (" +
            ReadingTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ReadingTable.USER_ID + " INTEGER, " +
            ReadingTable.WEB_ID + " TEXT, " +
            ReadingTable.USER_WEB_ID + " TEXT, " +
            ReadingTable.DATE + " INTEGER, " +
            Hba1cTable.RESULT + " REAL, " +
            ReadingTable.IS_DELETED + " INTEGER, " +
            "UNIQUE (" + ReadingTable.WEB_ID + ")" + " ON CONFLICT REPLACE, " +
            "FOREIGN KEY(" + ReadingTable.USER_ID + ") REFERENCES " + UserTable.TABLE_NAME + "(" + UserTable._ID + ")" + ")";

    /**
     * Food keeps carbohydrates and calories as REAL, and meal and mealType as TEXT. The mealType
     * column name is also used by the blood glucose table.
     */
    public static final String FOOD_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.FoodTable.TABLE_NAME + " (" +
            ReadingTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ReadingTable.USER_ID + " INTEGER, " +
            ReadingTable.WEB_ID + " TEXT, " +
            ReadingTable.USER_WEB_ID + " TEXT, " +
            ReadingTable.DATE + " INTEGER, " +
            FoodTable.CARBOHYDRATES + " REAL, " +
            FoodTable.CALORIES + " REAL, " +
            FoodTable.MEAL + " TEXT, " +
            FoodTable.MEAL_TYPE + " TEXT, " +
            ReadingTable.IS_DELETED + " INTEGER, " +
            "UNIQUE (" + ReadingTable.WEB_ID + ")" + " ON CONFLICT REPLACE, " +
            "FOREIGN KEY(" + ReadingTable.USER_ID + ") REFERENCES " + UserTable.TABLE_NAME + "(" + UserTable._ID + ")" + ") ";


    /**
     * Request rows have no unique constraint and no foreign key, so each insert adds a new row.
     * attemptCount and both dates are INTEGER; url, body, type, userWebId and headers are TEXT.
     */
    public static final String REQUEST_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.RequestTable.TABLE_NAME + " (" +
            RequestTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            RequestTable.URL + " TEXT, " +
            RequestTable.BODY + " TEXT, " +
            RequestTable.ATTEMPT_COUNT + " INTEGER, " +
            RequestTable.CREATION_DATE + " INTEGER, " +
            RequestTable.LAST_ATTEMPT_DATE + " INTEGER, " +
            RequestTable.TYPE + " TEXT, " +
            RequestTable.USER_WEB_ID + " TEXT, " +
            RequestTable.HEADERS + " TEXT" +
            ")";

    /**
     * The medication list has no unique constraint on webId, unlike the reading tables, so
     * inserting the same medication twice keeps two rows.
     */
    public static final String MEDICATION_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.MedicationTable.TABLE_NAME + " (" +
            MedicationTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            MedicationTable.WEB_ID + " TEXT, " +
            MedicationTable.NAME + " TEXT, " +
            MedicationTable.DEFAULT_UNIT + " TEXT, " +
            MedicationTable.TYPE + " TEXT" +
            ")";

    /**
     * The UNIQUE pair (medWebId, userWebId) allows one preference per user per medication, so
     * saving again for the same pair replaces the earlier row. favourite is 0 when an insert
     * leaves it out. Medications and users are linked here by web id text, not by foreign key.
     */
    public static final String MEDICATION_PREF_CREATE_TABLE = "CREATE TABLE " +
            DatabaseContract.MedicationPrefTable.TABLE_NAME + " (" +
            MedicationPrefTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            MedicationPrefTable.WEB_ID + " TEXT, " +
            MedicationPrefTable.MED_WEB_ID + " TEXT, " +
            MedicationPrefTable.DOSE + " REAL, " +
            MedicationPrefTable.UNIT + " TEXT, " +
            MedicationPrefTable.USER_WEB_ID + " TEXT, " +
            MedicationPrefTable.FAVOURITE + " INTEGER DEFAULT 0, " +
            "UNIQUE (" + MedicationPrefTable.MED_WEB_ID + ", " +  MedicationPrefTable.USER_WEB_ID + ")" + " ON CONFLICT REPLACE" +
            ")";


    /**
     * Column names for the user table. Implementing BaseColumns supplies _ID as "_id", which the
     * CREATE statement and PROJECTION both use.
     */
    public static final class UserTable implements BaseColumns {
        private UserTable() {}

        public static final String TABLE_NAME = "user";
        public static final String WEB_ID = "webId";
        public static final String FIRST_NAME = "firstName";
        public static final String LAST_NAME = "lastName";
        public static final String AGE = "age";
        public static final String GENDER = "gender";
        public static final String EMAIL = "email";
        public static final String PASSWORD = "password";
        public static final String FACEBOOK = "facebookId";
        public static final String YEAR_OF_DIAGNOSIS = "yearOfDiagnosis";
        public static final String TYPE_OF_DIABETES = "typeOfDiabetes";
        public static final String BLOOD_SUGAR = "bloodSugar";
        public static final String WELLNESS = "wellness";
        public static final String HEIGHT = "height";
        public static final String INSULIN_TYPE = "insulinType";
        public static final String IS_LOGGED_IN = "isLoggedIn";
        public static final String DASHBOARD = "dashboard";
        public static final String WEIGHT ="weight";
        public static final String HYPO ="hypo";
        public static final String HYPER ="hyper";
        public static final String FOOD_UNIT ="foodUnit";
        public static final String HBA1C_UNIT ="hba1cUnit";
        public static final String BLOOD_UNIT = "bloodUnit";
        public static final String WEIGHT_UNIT = "weightUnit";
        public static final String HEIGHT_UNIT = "heightUnit";
        public static final String PROFILE_PICTURE = "profilePicture";


        /**
         * Lists all 26 user columns in an order that differs from the CREATE statement, so cursor
         * indexes follow this array and not the table.
         */
        public static final String[] PROJECTION = {
            _ID,
            WEB_ID,
            FIRST_NAME,
            LAST_NAME,
            AGE,
            GENDER,
            EMAIL,
            PASSWORD,
            FACEBOOK,
            YEAR_OF_DIAGNOSIS,
            TYPE_OF_DIABETES,
            BLOOD_SUGAR,
            WELLNESS,
            HEIGHT,
            INSULIN_TYPE,
            IS_LOGGED_IN,
            DASHBOARD,
            WEIGHT,
            HYPO,
            HYPER,
            FOOD_UNIT,
            HBA1C_UNIT,
            BLOOD_UNIT,
            WEIGHT_UNIT,
            HEIGHT_UNIT,
            PROFILE_PICTURE
        };
    }

    /**
     * Column names for stored requests. ID is spelled out as "_id" because this class does not
     * implement BaseColumns.
     */
    public static final class RequestTable {
        private RequestTable() {}

        public static final String TABLE_NAME = "request";
        public static final String ID = "_id";
        public static final String URL = "url";
        public static final String BODY = "body";
        public static final String ATTEMPT_COUNT = "attemptCount";
        public static final String CREATION_DATE = "creationDate";
        public static final String LAST_ATTEMPT_DATE = "lastAttemptDate";
        public static final String TYPE = "type";
        public static final String USER_WEB_ID = "userWebId";
        public static final String HEADERS = "headers";


        /**
         * Lists all nine request columns in table order.
         */
        public static final String[] PROJECTION = {
                ID,
                URL,
                BODY,
                ATTEMPT_COUNT,
                CREATION_DATE,
                LAST_ATTEMPT_DATE,
                TYPE,
                USER_WEB_ID,
                HEADERS
        };
    }


    /**
     * Column names shared by every reading table. The class has no TABLE_NAME or PROJECTION of its
     * own; the reading tables' CREATE strings and projections pull these names in.
     */
    public static final class ReadingTable {
        private ReadingTable() {}

        public static final String ID = "_id";
        public static final String USER_ID = "userId";
        public static final String WEB_ID = "webId";
        public static final String USER_WEB_ID = "userWebId";
        public static final String DATE = "date";
        public static final String IS_DELETED = "isDeleted";

    }

    public static final class BloodGlucoseTable {
        private BloodGlucoseTable() {}

        public static final String TABLE_NAME = "bloodGlucose";
        public static final String LEVEL = "level";
        public static final String TIME_OF_DAY = "timeOfDay";
        public static final String MEAL_TYPE = "mealType";

        /**
         * Every reading PROJECTION starts with _id, userId, userWebId, webId, date and isDeleted
         * at indexes 0 to 5, so those indexes match across all reading types. Compared with the
         * table, webId and userWebId are swapped. Here index 6 is level, 7 timeOfDay and 8
         * mealType.
         */
        public static final String[] PROJECTION = {
                DatabaseContract.ReadingTable.ID,
                DatabaseContract.ReadingTable.USER_ID,
                DatabaseContract.ReadingTable.USER_WEB_ID,
                DatabaseContract.ReadingTable.WEB_ID,
                DatabaseContract.ReadingTable.DATE,
                DatabaseContract.ReadingTable.IS_DELETED,
                LEVEL,
                TIME_OF_DAY,
                MEAL_TYPE
        };
    }

    public static final class BloodPressureTable {
        private BloodPressureTable() {}

        public static final String TABLE_NAME = "bloodPressure";
        public static final String SYSTOLIC = "systolic";
        public static final String DIASTOLIC = "diastolic";
        public static final String PULSE = "pulse";

        public static final String[] PROJECTION = {
                DatabaseContract.ReadingTable.ID,
                DatabaseContract.ReadingTable.USER_ID,
                DatabaseContract.ReadingTable.USER_WEB_ID,
                DatabaseContract.ReadingTable.WEB_ID,
                DatabaseContract.ReadingTable.DATE,
                DatabaseContract.ReadingTable.IS_DELETED,
                SYSTOLIC,
                DIASTOLIC,
                PULSE
        };
    }

    public static final class CholesterolTable {
        private CholesterolTable() {}

        public static final String TABLE_NAME = "cholesterol";
        public static final String HDL = "hdlReading";
        public static final String LDL = "ldlReading";
        public static final String TRI = "triglyceride";


        /**
         * LDL comes before HDL, the reverse of the table, so index 6 is ldlReading and index 7 is
         * hdlReading.
         */
        public static final String[] PROJECTION = {
                DatabaseContract.ReadingTable.ID,
                DatabaseContract.ReadingTable.USER_ID,
                DatabaseContract.ReadingTable.USER_WEB_ID,
                DatabaseContract.ReadingTable.WEB_ID,
                DatabaseContract.ReadingTable.DATE,
                DatabaseContract.ReadingTable.IS_DELETED,
                LDL,
                HDL,
                TRI
        };
    }

    public static final class WeightTable {
        private WeightTable() {}

        public static final String TABLE_NAME = "weight";
        public static final String WEIGHT = "weight";
        public static final String BODY_FAT = "bodyFat";
        public static final String BMI = "bmi";


        public static final String[] PROJECTION = {
                DatabaseContract.ReadingTable.ID,
                DatabaseContract.ReadingTable.USER_ID,
                DatabaseContract.ReadingTable.USER_WEB_ID,
                DatabaseContract.ReadingTable.WEB_ID,
                DatabaseContract.ReadingTable.DATE,
                DatabaseContract.ReadingTable.IS_DELETED,
                WEIGHT,
                BODY_FAT,
                BMI
        };
    }

    public static final class KetonesTable {
        private KetonesTable() {}

        public static final String TABLE_NAME = "ketones";
        public static final String UNITS = "units";

        /**
         * Index 6, the only type-specific entry, is units.
         */
        public static final String[] PROJECTION = {
                DatabaseContract.ReadingTable.ID,
                DatabaseContract.ReadingTable.USER_ID,
                DatabaseContract.ReadingTable.USER_WEB_ID,
                DatabaseContract.ReadingTable.WEB_ID,
                DatabaseContract.ReadingTable.DATE,
                DatabaseContract.ReadingTable.IS_DELETED,
                UNITS
        };
    }

    public static final class InsulinTable {
        private InsulinTable() {}

        public static final String TABLE_NAME = "insulin";
        public static final String INJECTION = "injectionSite";
        public static final String UNITS = "units";
        public static final String TYPE = "type";

        /**
         * From index 6 the columns are injectionSite, units and type.
         */
        public static final String[] PROJECTION = {
                DatabaseContract.ReadingTable.ID,
                DatabaseContract.ReadingTable.USER_ID,
                DatabaseContract.ReadingTable.USER_WEB_ID,
                DatabaseContract.ReadingTable.WEB_ID,
                DatabaseContract.ReadingTable.DATE,
                DatabaseContract.ReadingTable.IS_DELETED,
                INJECTION,
                UNITS,
                TYPE
        };
    }

    public static final class MedicineTable {
        private MedicineTable() {}

        public static final String TABLE_NAME = "medicine";
        public static final String TYPE = "type";
        public static final String NAME = "name";
        public static final String DOSE = "dose";
        public static final String UNITS = "units";

        /**
         * From index 6 the columns are type, dose, units and name, whereas the table puts name
         * before dose. The trailing comma after NAME adds no element.
         */
        public static final String[] PROJECTION = {
                DatabaseContract.ReadingTable.ID,
                DatabaseContract.ReadingTable.USER_ID,
                DatabaseContract.ReadingTable.USER_WEB_ID,
                DatabaseContract.ReadingTable.WEB_ID,
                DatabaseContract.ReadingTable.DATE,
                DatabaseContract.ReadingTable.IS_DELETED,
                TYPE,
                DOSE,
                UNITS,
                NAME,
        };
    }

    public static final class Hba1cTable {
        private Hba1cTable() {}

        public static final String TABLE_NAME = "hba1c";
        public static final String RESULT = "result";

        public static final String[] PROJECTION = {
                DatabaseContract.ReadingTable.ID,
                DatabaseContract.ReadingTable.USER_ID,
                DatabaseContract.ReadingTable.USER_WEB_ID,
                DatabaseContract.ReadingTable.WEB_ID,
                DatabaseContract.ReadingTable.DATE,
                DatabaseContract.ReadingTable.IS_DELETED,
                RESULT,
        };
    }

    public static final class FoodTable {
        private FoodTable() {}

        public static final String TABLE_NAME = "food";
        public static final String MEAL = "meal";
        public static final String MEAL_TYPE = "mealType";
        public static final String CARBOHYDRATES = "carbohydrates";
        public static final String CALORIES = "calories";

        /**
         * From index 6 the columns are mealType, meal, calories and carbohydrates, the reverse of
         * the table's order.
         */
        public static final String[] PROJECTION = {
                DatabaseContract.ReadingTable.ID,
                DatabaseContract.ReadingTable.USER_ID,
                DatabaseContract.ReadingTable.USER_WEB_ID,
                DatabaseContract.ReadingTable.WEB_ID,
                DatabaseContract.ReadingTable.DATE,
                DatabaseContract.ReadingTable.IS_DELETED,
                MEAL_TYPE,
                MEAL,
                CALORIES,
                CARBOHYDRATES
        };
    }

    public static final class MoodTable {
        private MoodTable() {}

        public static final String TABLE_NAME = "mood";
        public static final String TYPE = "type";

        public static final String[] PROJECTION = {
                DatabaseContract.ReadingTable.ID,
                DatabaseContract.ReadingTable.USER_ID,
                DatabaseContract.ReadingTable.USER_WEB_ID,
                DatabaseContract.ReadingTable.WEB_ID,
                DatabaseContract.ReadingTable.DATE,
                DatabaseContract.ReadingTable.IS_DELETED,
                TYPE
        };
    }

    public static final class ExerciseTable {
        private ExerciseTable() {}

        public static final String TABLE_NAME = "exercise";
        public static final String TYPE = "type";
        public static final String DURATION = "duration";
        public static final String CALORIES = "calories";

        public static final String[] PROJECTION = {
                DatabaseContract.ReadingTable.ID,
                DatabaseContract.ReadingTable.USER_ID,
                DatabaseContract.ReadingTable.USER_WEB_ID,
                DatabaseContract.ReadingTable.WEB_ID,
                DatabaseContract.ReadingTable.DATE,
                DatabaseContract.ReadingTable.IS_DELETED,
                TYPE,
                DURATION,
                CALORIES
        };
    }

    /**
     * Column names for the medication list, with helpers that prefix a column with this table's
     * name.
     */
    public static final class MedicationTable {
        private MedicationTable() {}

        public static final String ID = "_id";
        public static final String WEB_ID = "webId";
        public static final String TABLE_NAME = "medication_list";
        public static final String NAME = "name";
        public static final String DEFAULT_UNIT = "defaultUnit";
        public static final String TYPE = "type";

        /**
         * Returns the table-qualified column: unique("name") gives "medication_list.name". Both
         * medication tables have _id and webId columns, so a query joining them needs this form to
         * keep those names unambiguous.
         */
        public static final String unique(String str) {
            return MedicationTable.TABLE_NAME + "." + str;
        }

        /**
         * Joins with an underscore instead: uniqueForCursor("name") gives "medication_list_name".
         * This name has no dot, so it can serve as a result column alias, as in
         * "medication_list.name AS medication_list_name".
         */
        public static final String uniqueForCursor(String str) {
            return MedicationTable.TABLE_NAME + "_" + str;
        }

        /**
         * Lists all five medication columns in table order.
         */
        public static final String[] PROJECTION = {
                ID,
                WEB_ID,
                NAME,
                DEFAULT_UNIT,
                TYPE
        };
    }

    public static final class MedicationPrefTable {
        private MedicationPrefTable() {}

        public static final String ID = "_id";
        public static final String WEB_ID = "webId";
        public static final String TABLE_NAME = "medication_pref";
        public static final String DOSE = "dose";
        public static final String UNIT = "preferredUnit";
        public static final String MED_WEB_ID = "medWebId";
        public static final String USER_WEB_ID = "userWebId";
        public static final String FAVOURITE = "favourite";


        /**
         * Same pattern for preferences: uniqueForCursor("dose") gives "medication_pref_dose", and
         * unique("dose") gives "medication_pref.dose".
         */
        public static final String uniqueForCursor(String str) {
            return MedicationPrefTable.TABLE_NAME + "_" + str;
        }

        public static final String unique(String str) {
            return MedicationPrefTable.TABLE_NAME + "." + str;
        }

        /**
         * Lists every preference column except webId, with medWebId at index 1.
         */
        public static final String[] PROJECTION = {
                ID,
                MED_WEB_ID,
                DOSE,
                UNIT,
                FAVOURITE,
                USER_WEB_ID
        };
    }
}
