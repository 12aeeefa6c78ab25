/*
 * Fetches all readings of one user from the server in a single GET and hands the parsed result to
 * a ReadingsCallback. The constructor builds the URL with the user's web id as a query parameter
 * and passes it to init in BaseGetRequest. execute then enqueues the call and turns the outcome
 * into either a ReadingsContainer or a Failure code. ReadingsResponse wraps the container under
 * the "Readings" key, and the container holds one list per reading kind.
 */
package com.teldalin.android.network;

import android.net.Uri;

import com.teldalin.android.model.BloodGlucoseReading;
import com.teldalin.android.model.BloodPressureReading;
import com.teldalin.android.model.CholesterolReading;
import com.teldalin.android.model.ExerciseReading;
import com.teldalin.android.model.FoodReading;
import com.teldalin.android.model.Hba1cReading;
import com.teldalin.android.model.InsulinReading;
import com.teldalin.android.model.KetonesReading;
import com.teldalin.android.model.MedicineReading;
import com.teldalin.android.model.MoodReading;
import com.teldalin.android.model.WeightReading;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.ReadingsCallback;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AllReadingsRequest extends BaseGetRequest {
    public static final String URL_EXT = "/readings/all";

    /**
     * Leaves the request unbuilt, so a subclass using this constructor must call init itself
     * before execute.
     */
    public AllReadingsRequest() {
    }

    public AllReadingsRequest(@NotNull String host, @NotNull String webId) {
        Uri.Builder builder = Uri.parse(host + URL_EXT).buildUpon();
        builder.appendQueryParameter("UserId", webId);
        init(builder.toString());
    }

    /**
     * OkHttp runs these callbacks on its own worker thread, not the Android main thread. A result
     * is delivered unless the callback both asks to cancel when unattached and currently reports
     * shouldCancel, and the current shouldCancel value is passed along with each result.
     */
    public void execute(@NotNull ReadingsCallback callback) {
        execute(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A transport failure, such as no connection or a timeout, becomes NETWORK_ERROR.
                if (!callback.isShouldCancelIfUnattached() || !callback.shouldCancel()) {
                    callback.onFailure(Failure.NETWORK_ERROR, callback.shouldCancel());
                }
            }

            @Override
            public void onResponse(Response okResponse) throws IOException {
                if (!callback.isShouldCancelIfUnattached() || !callback.shouldCancel()) {
                    if (!okResponse.isSuccessful()) {
                        // A non-2xx response closes its unread body and is reported as
                        // SERVER_ERROR.
                        okResponse.body().close();
                        callback.onFailure(Failure.SERVER_ERROR, callback.shouldCancel());
                    } else {
                        // Reads the whole body as a string, which consumes it, before Gson parses
                        // it with only exposed fields.
                        String stringRepresentation = okResponse.body().string();
                        ReadingsResponse response = getGson().fromJson(stringRepresentation, ReadingsResponse.class);

                        // An empty body parses to null, and a body without "Readings" leaves
                        // container null; both become NO_RESPONSE.
                        if (response == null || response.container == null) {
                            callback.onFailure(Failure.NO_RESPONSE, callback.shouldCancel());
                        } else {
                            //Insulin readings get their basal/bolus type from the list they arrive in
                            if (response.container.basalInsulinReadings != null) {
                                for (InsulinReading insulinReading : response.container.basalInsulinReadings) {
                                    insulinReading.setType(InsulinReading.Type.BASAL);
                                }
                            }
                            if (response.container.bolusInsulinReadings != null) {
                                for (InsulinReading insulinReading : response.container.bolusInsulinReadings) {
                                    insulinReading.setType(InsulinReading.Type.BOLUS);
                                }
                            }
                            // The container goes to onSuccess as parsed, with the insulin types
                            // already set.
                            callback.onSuccess(response.container, callback.shouldCancel());
                        }
                    }
                }
            }
        });
    }

    public static class ReadingsResponse {
        @Expose
        @SerializedName("Readings")
        public ReadingsContainer container;
    }

    /**
     * Each list starts empty, so a reading kind absent from the JSON arrives as an empty list
     * rather than null; the SerializedName values are the server's keys.
     */
    public static class ReadingsContainer {
        @Expose
        @SerializedName("BasalInsulin")
        public List<InsulinReading> basalInsulinReadings = new ArrayList<>();
        @Expose
        @SerializedName("BolusInsulin")
        public List<InsulinReading> bolusInsulinReadings = new ArrayList<>();
        @Expose
        @SerializedName("BloodPressure")
        public List<BloodPressureReading> bloodPressureReadings = new ArrayList<>();
        @Expose
        @SerializedName("BloodGlucose")
        public List<BloodGlucoseReading> bloodGlucoseReadings = new ArrayList<>();
        @Expose
        @SerializedName("Cholesterol")
        public List<CholesterolReading> cholesterolReadings = new ArrayList<>();
        @Expose
        @SerializedName("Exercise")
        public List<ExerciseReading> exerciseReadings = new ArrayList<>();
        @Expose
        @SerializedName("Food")
        public List<FoodReading> foodReadings = new ArrayList<>();
        @Expose
        @SerializedName("HbA1cTest")
        public List<Hba1cReading> hba1cReadings = new ArrayList<>();
        /**
         * Weight entries are read into WeightReading, whose WeightInGrams field is in grams.
         */
        @Expose
        @SerializedName("WeightAndBMI")
        public List<WeightReading> weightReadings = new ArrayList<>();
        @Expose
        @SerializedName("Ketones")
        public List<KetonesReading> ketonesReadings = new ArrayList<>();
        @Expose
        @SerializedName("Medication")
        public List<MedicineReading> medicineReadings = new ArrayList<>();
        @Expose
        @SerializedName("Mood")
        public List<MoodReading> moodReadings = new ArrayList<>();
    }
}
