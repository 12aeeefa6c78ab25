/*
 * Sends a user's profile to the update path as a JSON POST and reports through the base class's
 * default execution. getBody copies the needed User fields into an Update, whose annotations fix
 * the JSON key names, and serialises that.
 */
package com.teldalin.android.network;

import com.teldalin.android.model.User;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.jetbrains.annotations.NotNull;

public class UpdateProfileRequest extends BasePostRequest {

    public static final String URL_EXT = "/registration/updateprofile";

    private User user;

    public UpdateProfileRequest(@NotNull String host, @NotNull User user) {
        this.user = user;
        init(host + URL_EXT);
    }

    @Override
    protected RequestBody getBody() {
        Update update = new Update(user);
        return RequestBody.create(MediaType.parse("application/json"), getGson().toJson(update));
    }

    public void execute(@NotNull final GenericPostCallback callback) {
        defaultExecute(callback);
    }

    /**
     * Flat snapshot of the profile: ids and contact as strings, three enum choices as their
     * serialised names, programme flags as booleans, and height and weight as numbers.
     */
    public static class Update {

        @SerializedName("UserId")
        @Expose
        public String userId;

        @SerializedName("Email")
        @Expose
        public String email;

        @SerializedName("DiabetesType")
        @Expose
        public String diabetesType;

        @SerializedName("Gender")
        @Expose
        public String gender;

        @SerializedName("InsulinType")
        @Expose
        public String insulinType;

        @SerializedName("ParticipationInBloodSugarTestingProgramme")
        @Expose
        public boolean bloodSugarTesting;

        @SerializedName("ParticipationInWellnessProgramme")
        @Expose
        public boolean wellnessProgramme;

        @SerializedName("HeightMeters")
        @Expose
        public double height;

        @SerializedName("WeightKilos")
        @Expose
        public double kilos;

        public Update(@NotNull User user) {
            email = user.getEmail();
            // UserId is filled from the user's web id.
            userId = user.getWebId();
            // Each enum is sent by its serialisedName string; the user must have insulin, diabetes
            // type and gender set, or construction throws before any request is made.
            insulinType = user.getInsulin().serialisedName;
            diabetesType = user.getDiabetesType().serialisedName;
            gender = user.getGender().serialisedName;
            // Height goes out in metres and weight in kilograms, matching the HeightMeters and
            // WeightKilos keys.
            height = user.getHeightMetres();
            bloodSugarTesting = user.isBloodSugarTesting();
            wellnessProgramme = user.isWellnessProgramme();
            kilos = user.getWeightKilos();
        }
    }

}
