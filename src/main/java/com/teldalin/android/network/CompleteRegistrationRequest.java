/*
 * Sends a user's profile details as JSON to the registration-details endpoint: diabetes type,
 * insulin type, gender, year of diagnosis and age. It uses the default status handling of
 * BasePostRequest.
 */
package com.teldalin.android.network;

import com.teldalin.android.model.User;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.jetbrains.annotations.NotNull;

public class CompleteRegistrationRequest extends BasePostRequest {
    public static final String URL_EXT = "/registration/completedetails";

    User user;

    public CompleteRegistrationRequest(@NotNull String host, @NotNull User user) {
        // Set before init, since init calls getBody, which reads user.
        this.user = user;
        init(host + URL_EXT);
    }


    public void execute(@NotNull GenericPostCallback callback) {
        defaultExecute(callback);
    }

    @Override
    protected RequestBody getBody() {
        CompleteRegistration container = new CompleteRegistration(user);
        // Uses a plain Gson rather than getGson, so the @Expose annotations and the date format
        // are not applied.
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(container));
    }

    protected class CompleteRegistration {
        @Expose
        @SerializedName("UserId")
        public String userId;
        @Expose
        @SerializedName("InsulinType")
        public String insulinType;
        @Expose
        @SerializedName("DiabetesType")
        public String diabetesType;
        @Expose
        @SerializedName("Gender")
        public String gender;
        @Expose
        @SerializedName("YearOfDiagnosis")
        public int yearOfDiagnosis;
        @Expose
        @SerializedName("Age")
        public int age;

        /**
         * The enum-valued user settings are sent as their serialisedName strings, so getInsulin,
         * getDiabetesType and getGender must each return a non-null value here.
         */
        public CompleteRegistration(@NotNull User user) {
            this.userId = user.getWebId();
            this.insulinType = user.getInsulin().serialisedName;
            this.diabetesType = user.getDiabetesType().serialisedName;
            this.gender = user.getGender().serialisedName;
            this.yearOfDiagnosis = user.getYearOfDiagnosis();
            this.age = user.getAge();
        }
    }
}
