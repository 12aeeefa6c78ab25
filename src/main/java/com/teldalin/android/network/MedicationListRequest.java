/*
 * Downloads the medication catalogue with a GET and delivers it as a Medication array to an
 * ArrayCallback. The constructor sets the URL, and execute installs an OkHttp callback. That
 * callback handles a transport failure, a non-2xx status, an empty reply and a parsed list in
 * turn.
 */
package com.teldalin.android.network;

import android.net.Uri;

import com.teldalin.android.model.Medication;
import com.teldalin.android.network.callbacks.ArrayCallback;
import com.teldalin.android.network.callbacks.Failure;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class MedicationListRequest extends BaseGetRequest {

    public static final String URL_EXT = "/medicationtype/list";

    public MedicationListRequest() {
    }

    public MedicationListRequest(@NotNull String host) {
        Uri.Builder builder = Uri.parse(host + URL_EXT).buildUpon();
        init(builder.toString());
    }

    public void execute(@NotNull final ArrayCallback<Medication> callback) {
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
                // Nothing is delivered when the callback cancels once unattached and should cancel
                // now; otherwise the cancel flag travels with the result.
                if (callback.isShouldCancelIfUnattached() && callback.shouldCancel()) {
                    return;
                }

                if (!response.isSuccessful()) {
                    response.body().close();
                    callback.onFailure(Failure.SERVER_ERROR, callback.shouldCancel());
                } else {
                    String body = response.body().string();

                    Medication[] medications = getGson().fromJson(body,Medication[].class);
                    // Gson gives null for an empty body or JSON null, reported as NO_RESPONSE;
                    // "[]" succeeds with zero items.
                    if (medications == null) {
                        callback.onFailure(Failure.NO_RESPONSE, callback.shouldCancel());
                    } else {
                        // Every entry is marked SYSTEM before delivery, overwriting any type the
                        // JSON carried; for example, a list of three arrives and all three leave
                        // typed SYSTEM.
                        for(Medication med: medications) {
                            med.setType(Medication.Type.SYSTEM);
                        }
                        callback.onSuccess(medications, callback.shouldCancel());
                    }
                }
            }
        });
    }
}
