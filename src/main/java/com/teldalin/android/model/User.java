package com.teldalin.android.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.teldalin.android.R;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * User model which contains all our modal data points.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class User implements Serializable
{
    // Marks a user that has no database row yet; fromCursor replaces it with the row's "_id".
    public static final long NO_ID_SET = -1;

    /**
     * Database ID of the user
     */
    private long dbId = NO_ID_SET;

    /**
     * Weight unit selected
     */
    @Expose
    private WeightUnit weightUnit = WeightUnit.KILOS;

    /**
     * Height unit selected
     */
    @Expose
    private HeightUnit heightUnit = HeightUnit.METRES;

    /**
     * Food values to use
     */
    @Expose
    private FoodUnit foodUnit = FoodUnit.BOTH;

    /**
     * Blood values to use
     */
    @Expose
    private BloodUnit bloodUnit = BloodUnit.MMOL;

    /**
     * HbA1c values to use
     */
    @Expose
    private HbA1cUnit hbA1cUnit = HbA1cUnit.MMOLMOL;

    /**
     * Web ID of the user
     */
    @Expose
    @SerializedName("Id")
    private String webId;

    /**
     * First name of the user
     */
    @Expose
    @SerializedName("FirstName")
    private String firstName;

    /**
     * Last name of the user
     */
    @Expose
    @SerializedName("LastName")
    private String lastName;

    /**
     * Email address of the user
     */
    @Expose
    @SerializedName("Email")
    private String email;

    /**
     * Hashed password of the user
     */
    @Expose
    @SerializedName("Password")
    private String hashedPassword;

    /**
     * Facebook ID of the user
     */
    @Expose
    @SerializedName("facebookuserid")
    private String facebookId;

    /**
     * Google ID of the user
     */
    @Expose
    @SerializedName("googleuserid")
    private String googleId;

    /**
     * Type of diabetes the user has
     */
    @Expose
    @SerializedName("DiabetesType")
    private Diabetes diabetesType;

    /**
     * Form of insulin the user uses
     */
    @Expose
    @SerializedName("InsulinType")
    private Insulin insulinType;

    /**
     * Gender of the user
     */
    @Expose
    @SerializedName("Gender")
    private Gender gender;

    /**
     * Year the user was diagnosed
     */
    @Expose
    @SerializedName("YearOfDiagnosis")
    private int yearOfDiagnosis;

    /**
     * Height in metres
     */
    @Expose
    @SerializedName("HeightMeters")
    private double heightMetres;

    /**
     * Weight in kilos
     */
    @Expose
    @SerializedName("WeightKilos")
    private double weightKilos;

    /**
     * Does the user take part in a blood sugar testing program
     */
    @Expose
    @SerializedName("ParticipationInBloodSugarTestingProgramme")
    private boolean bloodSugarTesting;

    /**
     * Does the user take part in the wellness program
     */
    @Expose
    @SerializedName("ParticipationInWellnessProgramme")
    private boolean wellnessProgramme;

    /**
     * Age of the user
     */
    @Expose
    @SerializedName("Age")
    private int age;

    /**
     * Personalised hypo limit
     */
    double hypo;

    /**
     * Personalised hyper limit
     */
    double hyper;

    /**
     * Dashboard configuration for the user
     */
    private List<Dashboard.Type> types = new ArrayList<>();

    /**
     * The profile picture of the user
     */
    @Expose
    @SerializedName("ProfilePic")
    private String profilePicture;


    /**
     * Is the user registered with our servers?
     *
     * @return True if they are otherwise false
     */
    public boolean isRegisteredUser()
    {
        // An empty web ID counts the same as none, so the user is treated as not registered.
        return webId != null && !webId.isEmpty();
    }

    /**
     * Gets the web ID of the user
     *
     * @return Web ID of the user
     */
    public String getWebId()
    {
        return webId;
    }

    /**
     * Sets the web ID of the user
     *
     * @param webId Another instance of the same web ID
     */
    public void setWebId(final String webId)
    {
        this.webId = webId;
    }

    /**
     * Gets the gender of the user
     *
     * @return Gender
     */
    public Gender getGender()
    {
        return gender;
    }

    /**
     * Sets the gender of the user
     *
     * @param gender Another instance of gender
     */
    public void setGender(final Gender gender)
    {
        this.gender = gender;
    }

    /**
     * Gets the database ID of the user
     *
     * @return Database ID
     */
    public long getDbId()
    {
        return dbId;
    }

    /**
     * Sets the database ID of the user
     *
     * @param dbId Another instance of the same database ID
     */
    public void setDbId(final long dbId)
    {
        this.dbId = dbId;
    }

    /**
     * Gets the first name of the user
     *
     * @return First name
     */
    public String getFirstName()
    {
        return firstName;
    }

    /**
     * Sets the first name of the user
     *
     * @param firstName Another instance of the first name
     */
    public void setFirstName(final String firstName)
    {
        this.firstName = firstName;
    }

    /**
     * Gets the last name of the user
     *
     * @return Last name
     */
    public String getLastName()
    {
        return lastName;
    }

    /**
     * Sets the last name of the user
     *
     * @param lastName Another instance of the last name
     */
    public void setLastName(final String lastName)
    {
        this.lastName = lastName;
    }

    /**
     * Gets the email address of the user
     *
     * @return Email address
     */
    public String getEmail()
    {
        return email;
    }

    /**
     * Sets the email address of the user
     *
     * @param email Another instance of the email address
     */
    public void setEmail(final String email)
    {
        this.email = email;
    }

    /**
     * Gets the hashed password of the user
     *
     * @return Hashed password
     */
    public String getHashedPassword()
    {
        return hashedPassword;
    }

    /**
     * Sets the hashed password of the user
     *
     * @param hashedPassword Another instance of the hashed password
     */
    public void setHashedPassword(final String hashedPassword)
    {
        this.hashedPassword = hashedPassword;
    }

    /**
     * Gets the Facebook ID of the user
     *
     * @return Facebook ID
     */
    public String getFacebookId()
    {
        return facebookId;
    }

    /**
     * Sets the Facebook ID of the user
     *
     * @param facebookId Another instance of the Facebook ID
     */
    public void setFacebookId(final String facebookId)
    {
        this.facebookId = facebookId;
    }

    /**
     * Gets the diabetes type of the user
     *
     * @return Diabetes type
     */
    public Diabetes getDiabetesType()
    {
        return diabetesType;
    }

    /**
     * Sets the diabetes type of the user
     *
     * @param diabetesType Another instance of the diabetes type
     */
    public void setDiabetesType(final Diabetes diabetesType)
    {
        this.diabetesType = diabetesType;
    }

    /**
     * Gets the insulin type of the user
     *
     * @return Insulin type
     */
    public Insulin getInsulin()
    {
        return insulinType;
    }

    /**
     * Gets the age of the user
     *
     * @return Age
     */
    public int getAge()
    {
        return age;
    }

    /**
     * Sets the age of the user
     *
     * @param age Another instance of the age
     */
    public void setAge(final int age)
    {
        this.age = age;
    }

    /**
     * Sets the insulin type of the user
     *
     * @param insulin Another instance of the insulin type
     */
    public void setInsulin(final Insulin insulin)
    {
        this.insulinType = insulin;
    }

    /**
     * Gets the dashboard configuration of the user, this is a list of the values they wish to
     * show in their dashboard.
     *
     * @return Dashboard configuration
     */
    public List<Dashboard.Type> getDashboardList()
    {
        // Returns the live list, not a copy. Changes made by the caller alter this user's
        // dashboard and also its equals and hashCode.
        return types;
    }

    /**
     * Sets the dashboard configuration for the user
     *
     * @param types Configuration for the dashboard
     */
    public void setDashboardList(final List<Dashboard.Type> types)
    {
        // Keeps the given list itself, so later changes to that list show through this user.
        this.types = types;
    }

    /**
     * Sets the password of the user, hashing the given plain text password.
     *
     * @param unhashedPassword Plain text password
     */
    public void setUnhashedPassword(final String unhashedPassword)
    {
        // The field receives only the result of Utils.hashPassword, replacing any earlier hash.
        // This object does not keep the plain-text argument.
        this.hashedPassword = Utils.hashPassword(unhashedPassword);
    }

    /**
     * Gets the year of diagnosis for the user
     *
     * @return Year of diagnosis
     */
    public int getYearOfDiagnosis()
    {
        return yearOfDiagnosis;
    }

    /**
     * Sets the year the user was diagnosed
     *
     * @param yearOfDiagnosis Another instance of the year
     */
    public void setYearOfDiagnosis(final int yearOfDiagnosis)
    {
        this.yearOfDiagnosis = yearOfDiagnosis;
    }

    /**
     * The height of the user in metres
     *
     * @return Height of the user
     */
    public double getHeightMetres()
    {
        return heightMetres;
    }

    /**
     * Sets the height of the user in metres
     *
     * @param heightMetres Another instance of the height of the user in metres
     */
    public void setHeightMetres(double heightMetres)
    {
        this.heightMetres = heightMetres;
    }

    /**
     * Gets the height of the user in centimetres<br>
     * Height in centimetres is 100 times the length in metres
     *
     * @return Height of the user in centimetres
     */
    public double getHeightCentimetres()
    {
        // Height is stored only in metres; 1.75 m gives 175.0 cm.
        return heightMetres * 100;
    }

    /**
     * When the height is set in centimetres, it still saves this value in metres and converts it
     *
     * @param heightCentimetres Another instance of the height of the user in centimetres
     */
    public void setHeightCentimetres(double heightCentimetres)
    {
        // Example: 180 cm is stored as 1.8 m. Floating-point division and multiplication can
        // round, so reading centimetres back may not give exactly the value set.
        this.heightMetres = heightCentimetres / 100;
    }

    /**
     * Does the user take part in the blood sugar program
     *
     * @return True if they do
     */
    public boolean isBloodSugarTesting()
    {
        return bloodSugarTesting;
    }

    /**
     * Sets whether the user takes part in the blood sugar program
     *
     * @param bloodSugarTesting Another instance
     */
    public void setBloodSugarTesting(boolean bloodSugarTesting)
    {
        this.bloodSugarTesting = bloodSugarTesting;
    }

    /**
     * Does the user take part in the wellness program
     *
     * @return True if they do
     */
    public boolean isWellnessProgramme()
    {
        return wellnessProgramme;
    }

    /**
     * Sets whether the user takes part in the wellness program
     *
     * @param wellnessProgramme Another instance
     */
    public void setWellnessProgramme(boolean wellnessProgramme)
    {
        this.wellnessProgramme = wellnessProgramme;
    }

    /**
     * Gets the hypo limit of the user, personalised for them.
     * If the user uses mg/dL as their unit of blood, this value will be converted from its
     * standard mmol/L.
     *
     * @return Hypo of the user
     */
    public double getHypo()
    {
        // hypo itself is always kept in mmol/L; only the returned value follows the user's blood
        // unit. A null blood unit is treated like MMOL.
        if (this.bloodUnit != null && this.bloodUnit == BloodUnit.MGDL)
            return Conversion.convertMmolToMgDl(hypo);
        else
            return hypo;
    }

    /**
     * Gets the hypo limit of the user, always in mmol/L
     *
     * @return Hypo of the user
     */
    public double getHypoInMmol()
    {
        return hypo;
    }


    /**
     * Sets the hypo limit for the user, this value is expected to be in the same unit they use for
     * blood values.
     * If the user uses mg/dL as their unit of blood, this value will be converted to mmol/L.
     *
     * @param hypo Hypo limit
     */
    public void setHypo(double hypo)
    {
        // The argument is read in the unit the user has at the moment of the call, so the blood
        // unit must be set before this is given user-entered values. Changing the blood unit later
        // does not convert the stored limit; only what getHypo returns changes.
        if (this.bloodUnit != null && this.bloodUnit == BloodUnit.MGDL)
            this.hypo = Conversion.convertMgDlToMmol(hypo);
        else
            this.hypo = hypo;
    }

    /**
     * Gets the hyper limit of the user, personalised for them.
     * If the user uses mg/dL as their unit of blood, this value will be converted from its
     * standard mmol/L.
     *
     * @return Hyper limit of the user
     */
    public double getHyper()
    {
        // Same rule as getHypo: stored in mmol/L, converted only on the way out for MGDL.
        if (this.bloodUnit != null && this.bloodUnit == BloodUnit.MGDL)
            return Conversion.convertMmolToMgDl(hyper);
        else
            return hyper;
    }

    /**
     * Gets the hyper limit of the user, always in mmol/L
     *
     * @return Hyper of the user
     */
    public double getHyperInMmol()
    {
        return hyper;
    }

    /**
     * Sets the hyper limit for the user, this value is expected to be in the same unit they use for
     * blood values.
     * If the user uses mg/dL as their unit of blood, this value will be converted to mmol/L.
     *
     * @param hyper Hyper limit
     */
    public void setHyper(double hyper)
    {
        // Same rule as setHypo: the blood unit at call time decides how the argument is read.
        if (this.bloodUnit != null && this.bloodUnit == BloodUnit.MGDL)
            this.hyper = Conversion.convertMgDlToMmol(hyper);
        else
            this.hyper = hyper;
    }

    /**
     * Gets the weight unit set by the user
     *
     * @return Weight unit
     */
    public WeightUnit getWeightUnit()
    {
        return weightUnit;
    }

    /**
     * Sets the weight unit for the user
     *
     * @param weightUnit Another instance of the weight unit
     */
    public void setWeightUnit(WeightUnit weightUnit)
    {
        this.weightUnit = weightUnit;
    }

    /**
     * Gets the height unit selected by the user
     *
     * @return Height unit
     */
    public HeightUnit getHeightUnit()
    {
        return heightUnit;
    }

    /**
     * Sets the height unit of the user
     *
     * @param heightUnit Another instance of the height unit
     */
    public void setHeightUnit(HeightUnit heightUnit)
    {
        this.heightUnit = heightUnit;
    }

    /**
     * Gets the food unit of the user, whether calories or carbs, or both, are used
     *
     * @return Food unit
     */
    public FoodUnit getFoodUnit()
    {
        return foodUnit;
    }

    /**
     * Sets the food unit for the user
     *
     * @param foodUnit Another instance of the food unit
     */
    public void setFoodUnit(FoodUnit foodUnit)
    {
        this.foodUnit = foodUnit;
    }

    /**
     * Gets the blood unit selected by the user, used to show if they wish to operate in mmol/L or
     * mg/dL
     *
     * @return Blood unit
     */
    public BloodUnit getBloodUnit()
    {
        return bloodUnit;
    }

    /**
     * Sets the blood unit for the user
     *
     * @param bloodUnit Another instance of the blood unit
     */
    public void setBloodUnit(BloodUnit bloodUnit)
    {
        this.bloodUnit = bloodUnit;
    }

    /**
     * Gets the HbA1c unit selected by the user
     *
     * @return HbA1c unit
     */
    public HbA1cUnit getHbA1cUnit()
    {
        return hbA1cUnit;
    }

    /**
     * Sets the HbA1c unit for the user
     *
     * @param hbA1cUnit HbA1c unit
     */
    public void setHbA1cUnit(HbA1cUnit hbA1cUnit)
    {
        this.hbA1cUnit = hbA1cUnit;
    }

    /**
     * Gets the weight of the user in kilos
     *
     * @return Weight in kilos
     */
    public double getWeightKilos()
    {
        return weightKilos;
    }

    /**
     * Sets the weight of the user in kilos<br>
     * This value is always in kilos, it is not converted to the unit of weight selected by the
     * user
     *
     * @param weightKilos Another instance of weight in kilos
     */
    public void setWeightKilos(double weightKilos)
    {
        this.weightKilos = weightKilos;
    }

    /**
     * Gets the Google ID of the user
     *
     * @return Google ID
     */
    public String getGoogleId()
    {
        return googleId;
    }

    /**
     * Sets the Google ID of the user
     *
     * @param googleId Another instance of the Google ID
     */
    public void setGoogleId(String googleId)
    {
        this.googleId = googleId;
    }

    /**
     * Gets the profile picture of the user
     *
     * @return Profile picture
     */
    public String getProfilePicture()
    {
        return profilePicture;
    }

    /**
     * Sets the profile picture of the user
     *
     * @param profilePicture Another instance of the profile picture
     */
    public void setProfilePicture(String profilePicture)
    {
        this.profilePicture = profilePicture;
    }

    /**
     * Sets the default settings for the dashboard.
     * By default certain options will be enabled, this depends on their type of diabetes.
     */
    public void setDashboardDefaults()
    {
        // A null diabetes type leaves the dashboard list untouched. NONE has no case in the
        // switch, so it also leaves the list as it is.
        if (getDiabetesType() != null) {
            switch (getDiabetesType()) {
                case TYPE_1:
                    Dashboard.setType1Defaults(this);
                    break;
                case TYPE_2:
                    Dashboard.setType2Defaults(this);
                    break;
                case GESTATIONAL:
                    Dashboard.setGestationalDefaults(this);
                    break;
                case LADA:
                    Dashboard.setLadaDefaults(this);
                    break;
                case MODY:
                    Dashboard.setModyDefaults(this);
                    break;
                case SECONDARY:
                    Dashboard.setSecondaryDefaults(this);
                    break;
                case OTHER:
                    Dashboard.setOtherDefaults(this);
                    break;
            }
        }
    }

    /**
     * Converts this user to {@link ContentValues} which can then be stored in the database.
     *
     * @return Content values of the user
     */
    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        // String fields are put even when null, so an update writes NULL over any earlier value.
        values.put("webId", getWebId());
        values.put("firstName", getFirstName());
        values.put("lastName", getLastName());
        values.put("email", getEmail());
        values.put("password", getHashedPassword());
        values.put("facebookId", getFacebookId());
        values.put("yearOfDiagnosis", yearOfDiagnosis);
        // Enums are stored by constant name, not by serialisedName, and fromCursor reads them back
        // with valueOf. Renaming or removing a constant makes valueOf throw
        // IllegalArgumentException for rows that still hold the old name. A null enum leaves its
        // key out entirely. An insert then gets the column default, and an update keeps the old
        // value.
        if (gender != null)
            values.put("gender", gender.name());
        if (diabetesType != null)
            values.put("typeOfDiabetes", diabetesType.name());
        if (insulinType != null)
            values.put("insulinType", insulinType.name());
        if (foodUnit != null)
            values.put("foodUnit", foodUnit.name());
        if (hbA1cUnit != null)
            values.put("hba1cUnit", hbA1cUnit.name());
        if (bloodUnit != null)
            values.put("bloodUnit", bloodUnit.name());
        if (weightUnit != null)
            values.put("weightUnit", weightUnit.name());
        if (heightUnit != null)
            values.put("heightUnit", heightUnit.name());
        // The in-mmol getters are used so the database always holds mmol/L, whatever blood unit
        // the user chose. getHypo/getHyper would write mg/dL for MGDL users, and fromCursor would
        // then read those numbers back as mmol/L.
        values.put("hypo", getHypoInMmol());
        values.put("hyper", getHyperInMmol());
        values.put("age", age);
        // SQLite stores booleans as 1 or 0; fromCursor treats only 1 as true.
        values.put("bloodSugar", bloodSugarTesting);
        values.put("wellness", wellnessProgramme);
        values.put("height", heightMetres);
        values.put("weight", weightKilos);
        values.put("profilePicture", profilePicture);
        // The dashboard list is kept as a JSON array of Dashboard.Type, in list order, in a single
        // text column.
        values.put("dashboard", new Gson().toJson(getDashboardList().toArray(
                new Dashboard.Type[getDashboardList().size()])));
        return values;
    }

    /**
     * Gets a {@link User} from a {@link Cursor} through the database
     *
     * @param cursor Cursor from the request
     * @return Created user or null if the cursor is empty
     */
    public static User fromCursor(@NotNull Cursor cursor)
    {
        // Only the first row is read, and any further rows are ignored. An empty cursor gives
        // null, not an empty user.
        if (!cursor.moveToFirst())
            return null;

        // Columns are looked up by name, so these names must match the keys written in
        // toContentValues, plus "_id" for the database ID.
        int webIdIndex = cursor.getColumnIndex("webId");
        int dbIdIndex = cursor.getColumnIndex("_id");
        int firstNameIndex = cursor.getColumnIndex("firstName");
        int lastNameIndex = cursor.getColumnIndex("lastName");
        int ageIndex = cursor.getColumnIndex("age");
        int genderIndex = cursor.getColumnIndex("gender");
        int emailIndex = cursor.getColumnIndex("email");
        int yearOfDiagnosisIndex = cursor.getColumnIndex("yearOfDiagnosis");
        int passwordIndex = cursor.getColumnIndex("password");
        int typeOfDiabetesIndex = cursor.getColumnIndex("typeOfDiabetes");
        int heightIndex = cursor.getColumnIndex("height");
        int wellnessIndex = cursor.getColumnIndex("wellness");
        int bloodSugarIndex = cursor.getColumnIndex("bloodSugar");
        int insulinTypeIndex = cursor.getColumnIndex("insulinType");
        int dashboardIndex = cursor.getColumnIndex("dashboard");
        int weightIndex = cursor.getColumnIndex("weight");
        int hypoIndex = cursor.getColumnIndex("hypo");
        int hyperIndex = cursor.getColumnIndex("hyper");
        int foodUnitIndex = cursor.getColumnIndex("foodUnit");
        int hba1cIndex = cursor.getColumnIndex("hba1cUnit");
        int bloodUnitIndex = cursor.getColumnIndex("bloodUnit");
        int weightUnitIndex = cursor.getColumnIndex("weightUnit");
        int heightUnitIndex = cursor.getColumnIndex("heightUnit");
        int profilePictureIndex = cursor.getColumnIndex("profilePicture");

        // A new user starts with the unit defaults KILOS, METRES, BOTH, MMOL and MMOLMOL. Each one
        // stays in place when its column is null or empty.
        final User user = new User();
        user.setWebId(cursor.getString(webIdIndex));
        user.setFirstName(cursor.getString(firstNameIndex));
        user.setLastName(cursor.getString(lastNameIndex));
        user.setEmail(cursor.getString(emailIndex));
        user.setDbId(cursor.getLong(dbIdIndex));
        user.setHashedPassword(cursor.getString(passwordIndex));
        user.setYearOfDiagnosis(cursor.getInt(yearOfDiagnosisIndex));
        user.setAge(cursor.getInt(ageIndex));
        user.setHeightMetres(cursor.getDouble(heightIndex));
        user.setWellnessProgramme(cursor.getInt(wellnessIndex) == 1);
        user.setBloodSugarTesting(cursor.getInt(bloodSugarIndex) == 1);
        // Arrays.asList gives a fixed-size list backed by the array. Entries cannot be added to or
        // removed from the dashboard list of a user loaded here; pass a new list to
        // setDashboardList instead.
        user.setDashboardList(Arrays.asList(new Gson().fromJson(
                cursor.getString(dashboardIndex), Dashboard.Type[].class)));
        user.setWeightKilos(cursor.getDouble(weightIndex));
        // Order matters here. The hypo and hyper columns already hold mmol/L, and setHypo/setHyper
        // convert from mg/dL when the current blood unit is MGDL. These calls run while the new
        // user still has the default MMOL unit, so the stored values pass through unchanged.
        // Restoring the blood unit before these calls would treat mmol/L values as mg/dL.
        user.setHypo(cursor.getDouble(hypoIndex));
        user.setHyper(cursor.getDouble(hyperIndex));
        user.setProfilePicture(cursor.getString(profilePictureIndex));

        // Null or empty text leaves the field at its initial value. For gender, diabetes type and
        // insulin that value is null.
        String gender = cursor.getString(genderIndex);
        if (gender != null && !gender.isEmpty())
            user.setGender(Gender.valueOf(gender));

        String diabetes = cursor.getString(typeOfDiabetesIndex);
        if (diabetes != null && !diabetes.isEmpty())
            user.setDiabetesType(Diabetes.valueOf(diabetes));

        String insulin = cursor.getString(insulinTypeIndex);
        if (insulin != null && !insulin.isEmpty())
            user.setInsulin(Insulin.valueOf(insulin));

        String food = cursor.getString(foodUnitIndex);
        if (food != null && !food.isEmpty())
            user.setFoodUnit(FoodUnit.valueOf(food));

        String hba1c = cursor.getString(hba1cIndex);
        if (hba1c != null && !hba1c.isEmpty())
            user.setHbA1cUnit(HbA1cUnit.valueOf(hba1c));

        // The blood unit is restored only after hypo and hyper have been set; see the note on
        // those calls above.
        String blood = cursor.getString(bloodUnitIndex);
        if (blood != null && !blood.isEmpty())
            user.setBloodUnit(BloodUnit.valueOf(blood));

        String weightUnit = cursor.getString(weightUnitIndex);
        if (weightUnit != null && !weightUnit.isEmpty())
            user.setWeightUnit(WeightUnit.valueOf(weightUnit));

        String heightUnit = cursor.getString(heightUnitIndex);
        if (heightUnit != null && !heightUnit.isEmpty())
            user.setHeightUnit(HeightUnit.valueOf(heightUnit));

        return user;
    }

    @Override
    public boolean equals(Object o)
    {
        // Every stored field is compared, including dbId. The same user before saving (NO_ID_SET)
        // and after saving (its row ID) is therefore not equal. Hypo and hyper are compared in
        // their stored mmol/L form, whatever the blood unit.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        if (age != user.age) return false;
        if (bloodSugarTesting != user.bloodSugarTesting) return false;
        if (dbId != user.dbId) return false;
        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, which matches the
        // doubleToLongBits values used in hashCode.
        if (Double.compare(user.heightMetres, heightMetres) != 0) return false;
        if (Double.compare(user.hyper, hyper) != 0) return false;
        if (Double.compare(user.hypo, hypo) != 0) return false;
        if (Double.compare(user.weightKilos, weightKilos) != 0) return false;
        if (wellnessProgramme != user.wellnessProgramme) return false;
        if (yearOfDiagnosis != user.yearOfDiagnosis) return false;
        if (bloodUnit != user.bloodUnit) return false;
        if (diabetesType != user.diabetesType) return false;
        if (email != null ? !email.equals(user.email) : user.email != null) return false;
        if (facebookId != null ? !facebookId.equals(user.facebookId) : user.facebookId != null)
            return false;
        if (firstName != null ? !firstName.equals(user.firstName) : user.firstName != null)
            return false;
        if (foodUnit != user.foodUnit) return false;
        if (gender != user.gender) return false;
        if (googleId != null ? !googleId.equals(user.googleId) : user.googleId != null)
            return false;
        if (hashedPassword != null ? !hashedPassword.equals(user.hashedPassword) : user.hashedPassword != null)
            return false;
        if (hbA1cUnit != user.hbA1cUnit) return false;
        if (heightUnit != user.heightUnit) return false;
        if (insulinType != user.insulinType) return false;
        if (lastName != null ? !lastName.equals(user.lastName) : user.lastName != null)
            return false;
        if (types != null ? !types.equals(user.types) : user.types != null) return false;
        if (webId != null ? !webId.equals(user.webId) : user.webId != null) return false;
        if (weightUnit != user.weightUnit) return false;
        if (heightUnit != user.heightUnit) return false;
        return !(profilePicture != null ? !profilePicture.equals(user.profilePicture) : user.profilePicture != null);

    }

    @Override
    public int hashCode()
    {
        int result;
        long temp;
        // Must cover the same fields as equals so that equal users hash equally; add or remove a
        // field in both methods together. Long and double fields are folded into an int by XOR of
        // their high and low 32 bits, as Long.hashCode does.
        result = (int) (dbId ^ (dbId >>> 32));
        result = 31 * result + (weightUnit != null ? weightUnit.hashCode() : 0);
        result = 31 * result + (heightUnit != null ? heightUnit.hashCode() : 0);
        result = 31 * result + (foodUnit != null ? foodUnit.hashCode() : 0);
        result = 31 * result + (bloodUnit != null ? bloodUnit.hashCode() : 0);
        result = 31 * result + (hbA1cUnit != null ? hbA1cUnit.hashCode() : 0);
        result = 31 * result + (webId != null ? webId.hashCode() : 0);
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (hashedPassword != null ? hashedPassword.hashCode() : 0);
        result = 31 * result + (facebookId != null ? facebookId.hashCode() : 0);
        result = 31 * result + (googleId != null ? googleId.hashCode() : 0);
        result = 31 * result + (diabetesType != null ? diabetesType.hashCode() : 0);
        result = 31 * result + (insulinType != null ? insulinType.hashCode() : 0);
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        // Repeated multiplication by 31 can overflow int. It wraps silently, which does no harm to
        // a hash.
        result = 31 * result + yearOfDiagnosis;
        temp = Double.doubleToLongBits(heightMetres);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(weightKilos);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (bloodSugarTesting ? 1 : 0);
        result = 31 * result + (wellnessProgramme ? 1 : 0);
        result = 31 * result + age;
        temp = Double.doubleToLongBits(hypo);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(hyper);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (types != null ? types.hashCode() : 0);
        result = 31 * result + (profilePicture != null ? profilePicture.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "User{" +
                "id=" + dbId +
                ", weightUnit=" + weightUnit +
                ", heightUnit=" + heightUnit +
                ", foodUnit=" + foodUnit +
                ", bloodUnit=" + bloodUnit +
                ", hbA1cUnit=" + hbA1cUnit +
                ", webId='" + webId + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", email='" + email + '\'' +
                ", hashedPassword='" + hashedPassword + '\'' +
                ", facebookId='" + facebookId + '\'' +
                ", googleId='" + googleId + '\'' +
                ", diabetesType=" + diabetesType +
                ", insulinType=" + insulinType +
                ", gender=" + gender +
                ", yearOfDiagnosis=" + yearOfDiagnosis +
                ", heightMetres=" + heightMetres +
                ", weightKilos=" + weightKilos +
                ", bloodSugarTesting=" + bloodSugarTesting +
                ", wellnessProgramme=" + wellnessProgramme +
                ", age=" + age +
                ", hypo=" + hypo +
                ", hyper=" + hyper +
                ", types=" + types +
                ", profilePicture=" + profilePicture +
                '}';
    }

    /**
     * Weight units our app supports
     */
    public enum WeightUnit
    {
        /**
         * stringId is an Android string resource ID for the label shown to the user.
         * toContentValues saves the constant name, not the label.
         */
        STONE_POUNDS(R.string.weight_stlb),
        KILOS(R.string.weight_kilo),
        POUNDS(R.string.weight_pounds);

        public final int stringId;

        WeightUnit(final int stringId)
        {
            this.stringId = stringId;
        }
    }

    /**
     * Height units our app supports
     */
    public enum HeightUnit
    {
        METRES(R.string.height_metres),
        FEET(R.string.height_ft);

        public final int stringId;

        HeightUnit(final int stringId)
        {
            this.stringId = stringId;
        }
    }

    /**
     * Blood units our app supports
     */
    public enum BloodUnit
    {
        /**
         * getHypo, setHypo, getHyper and setHyper convert only for MGDL, so any other constant
         * added here would be treated as mmol/L.
         */
        MMOL(R.string.blood_mmol),
        MGDL(R.string.blood_mgdl);

        public final int stringId;

        BloodUnit(final int stringId)
        {
            this.stringId = stringId;
        }
    }

    /**
     * HbA1c units our app supports
     */
    public enum HbA1cUnit
    {
        PERCENTAGE(R.string.hba1c_percent),
        MMOLMOL(R.string.hba1c_mmol);

        public final int stringId;

        HbA1cUnit(final int stringId)
        {
            this.stringId = stringId;
        }
    }

    /**
     * Food units our app supports
     */
    public enum FoodUnit
    {
        CALORIES(R.string.food_calories),
        CARBS(R.string.food_carbs),
        BOTH(R.string.food_both);

        public final int stringId;

        FoodUnit(final int stringId)
        {
            this.stringId = stringId;
        }
    }

    /**
     * Genders we support
     */
    public enum Gender
    {
        @SerializedName("Male")
        MALE(R.string.gender_male, "Male"),
        @SerializedName("Female")
        FEMALE(R.string.gender_female, "Female");

        public final int stringId;
        public final String serialisedName;

        Gender(final int stringId, final String serialisedName)
        {
            this.stringId = stringId;
            this.serialisedName = serialisedName;
        }
    }

    /**
     * Insulins we support
     */
    public enum Insulin
    {
        /**
         * Gson matches these names exactly, spelling included, when JSON is read or written. The
         * database stores PEN, PUMP or NONE instead.
         */
        @SerializedName("Pen/Synringes")
        PEN(R.string.insulin_pen, "Pen/Synringes"),
        @SerializedName("Pump")
        PUMP(R.string.insulin_pump, "Pump"),
        @SerializedName("No Insulin")
        NONE(R.string.insulin_none, "No Insulin");

        public final int stringId;
        public final String serialisedName;

        Insulin(final int stringId, final String serialisedName)
        {
            this.stringId = stringId;
            this.serialisedName = serialisedName;
        }
    }

    /**
     * Diabetes types we support
     */
    public enum Diabetes
    {
        @SerializedName("Type 1")
        TYPE_1(R.string.diabetes_type1, "Type 1"),
        @SerializedName("Type 2")
        TYPE_2(R.string.diabetes_type2, "Type 2"),
        @SerializedName("Gestational Diabetes")
        GESTATIONAL(R.string.diabetes_gestational, "Gestational Diabetes"),
        @SerializedName("LADA")
        LADA(R.string.diabetes_lada, "LADA"),
        @SerializedName("MODY")
        MODY(R.string.diabetes_mody, "MODY"),
        @SerializedName("Secondary Diabetes")
        SECONDARY(R.string.diabetes_secondary, "Secondary Diabetes"),
        /**
         * NONE has no case in setDashboardDefaults, so choosing it sets no dashboard defaults.
         */
        @SerializedName("I Don't Have Diabetes")
        NONE(R.string.diabetes_none, "I Don't Have Diabetes"),
        @SerializedName("Other")
        OTHER(R.string.diabetes_other, "Other");

        public final int stringId;
        public final String serialisedName;

        Diabetes(final int stringId, final String serialisedName)
        {
            this.stringId = stringId;
            this.serialisedName = serialisedName;
        }
    }
}
