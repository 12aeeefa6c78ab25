/*
 * Fetches the user's medication preferences with a GET and turns the JSON array into
 * MedicationPref objects for an ArrayCallback. The constructor fixes the URL, and execute
 * registers an OkHttp callback. That callback maps each outcome to one callback call: a transport
 * error, a non-2xx status, an empty reply or a parsed array.
 */
package com.teldalin.android.network;

import android.net.Uri;

import com.teldalin.android.model.MedicationPref;
import com.teldalin.android.network.callbacks.ArrayCallback;
import com.teldalin.android.network.callbacks.Failure;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class GetMedicationPrefRequest extends BaseGetRequest {

    public static final String URL_EXT = "/medicationtype/preferences";

    public GetMedicationPrefRequest() {
    }

    public GetMedicationPrefRequest(@NotNull String host) {
        Uri.Builder builder = Uri.parse(host + URL_EXT).buildUpon();
        init(builder.toString());
    }

    public void execute(@NotNull final ArrayCallback<MedicationPref> callback) {
        execute(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // When the callback asks to be dropped once unattached and now reports it should
                // cancel, the result is discarded silently; otherwise the cancel flag is still
                // passed along so the receiver can decide.
                if (callback.isShouldCancelIfUnattached() && callback.shouldCancel()) {
                    return;
                }

                callback.onFailure(Failure.NETWORK_ERROR, callback.shouldCancel());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (callback.isShouldCancelIfUnattached() && callback.shouldCancel()) {
                    return;
                }

                if (!response.isSuccessful()) {
                    response.body().close();
                    callback.onFailure(Failure.SERVER_ERROR, callback.shouldCancel());
                } else {
                    String body = response.body().string();

                    MedicationPref[] prefs = getGson().fromJson(body,MedicationPref[].class);
                    // Gson returns null for an empty body or a literal null, which is reported as
                    // NO_RESPONSE; an empty JSON array instead succeeds with a zero-length array.
                    if (prefs == null) {
                        callback.onFailure(Failure.NO_RESPONSE, callback.shouldCancel());
                    } else {
                        callback.onSuccess(prefs, callback.shouldCancel());
                    }
                }
            }
        });
    }
}
