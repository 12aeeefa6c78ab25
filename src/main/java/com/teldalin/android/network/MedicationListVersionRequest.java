/*
 * Asks the server for the version number of the medication catalogue with a GET and passes it as a
 * double to a DoubleCallback. execute parses the body into VersionResponse and maps each outcome
 * to the callback: network failure, non-2xx status, empty reply or the version value.
 */
package com.teldalin.android.network;

import android.net.Uri;

import com.teldalin.android.network.callbacks.DoubleCallback;
import com.teldalin.android.network.callbacks.Failure;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class MedicationListVersionRequest extends BaseGetRequest {

    public static final String URL_EXT = "/medicationtype/version";

    public MedicationListVersionRequest() {
    }

    public MedicationListVersionRequest(@NotNull String host) {
        Uri.Builder builder = Uri.parse(host + URL_EXT).buildUpon();
        init(builder.toString());
    }

    public void execute(@NotNull final DoubleCallback callback) {
        execute(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback.isShouldCancelIfUnattached() && callback.shouldCancel()) {
                    return;
                }

                callback.onFailure(Failure.NETWORK_ERROR, callback.shouldCancel());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A callback set to cancel when unattached that should cancel now gets no call;
                // otherwise the cancel flag is forwarded with the outcome.
                if (callback.isShouldCancelIfUnattached() && callback.shouldCancel()) {
                    return;
                }

                if (!response.isSuccessful()) {
                    response.body().close();
                    callback.onFailure(Failure.SERVER_ERROR, callback.shouldCancel());
                } else {
                    String body = response.body().string();

                    VersionResponse versionResponse = getGson().fromJson(body,VersionResponse.class);
                    // Gson returns null for an empty body or JSON null, reported as NO_RESPONSE.
                    if (versionResponse == null) {
                        callback.onFailure(Failure.NO_RESPONSE, callback.shouldCancel());
                    } else {
                        // A JSON object without Version still succeeds, carrying 0.0 because the
                        // primitive field keeps its default; for example, "{}" yields 0.0.
                        callback.onSuccess(versionResponse.version, callback.shouldCancel());
                    }
                }
            }
        });
    }

    /**
     * Holds the single Version number read from the reply.
     */
    public class VersionResponse {

        @SerializedName("Version")
        @Expose
        public double version;
    }
}
