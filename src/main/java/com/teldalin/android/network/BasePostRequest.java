/*
 * Base for authenticated JSON POST requests. A subclass supplies the body through getBody and
 * calls init with the full URL. init builds the request once and keeps it, so the body is fixed at
 * that moment. Sending goes either through customExecute, where the subclass handles the response
 * itself, or through defaultExecute, which maps status codes to GenericPostCallback results.
 */
package com.teldalin.android.network;

import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

abstract class BasePostRequest {

    private Request request;

    protected BasePostRequest() {
    }

    protected void init(@NotNull String url) {
        Request.Builder requestBuilder = new
                Request.Builder();
        // getBody runs here, during the subclass constructor, so any fields it reads must be
        // assigned before init is called.
        requestBuilder.post(getBody());
        try {
            requestBuilder.url(new URL(url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Adds an HTTP Basic Authorization header.
        requestBuilder.addHeader("Authorization", Credentials.basic("API_USERNAME", "API_PASSWORD"));
        request = requestBuilder.build();
    }

    protected Gson getGson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    }

    protected abstract RequestBody getBody();

    protected void customExecute(@NotNull Callback callback) {
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(callback);
    }

    /**
     * A result is dropped only when the callback asks to cancel while unattached and shouldCancel
     * is true; otherwise the current shouldCancel value goes along with it.
     */
    protected void defaultExecute(@NotNull GenericPostCallback callback) {

        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (!callback.isShouldCancelIfUnattached() || !callback.shouldCancel()) {
                    callback.onFailure(Failure.NETWORK_ERROR, callback.shouldCancel());
                }
            }

            @Override
            public void onResponse(Response okResponse) throws IOException {
                // Closing the unread body before the cancel check frees the response in both
                // cases.
                okResponse.body().close();
                if (!callback.isShouldCancelIfUnattached() || !callback.shouldCancel()) {
                    // 409 is tested before the general success check and gives CONFLICT; other
                    // non-2xx codes give SERVER_ERROR, and 2xx gives success.
                    if (okResponse.code() == 409) {
                        callback.onFailure(Failure.CONFLICT, callback.shouldCancel());
                    }
                    else if (!okResponse.isSuccessful()) {
                        callback.onFailure(Failure.SERVER_ERROR, callback.shouldCancel());
                    } else {
                        callback.onSuccess(callback.shouldCancel());
                    }
                }
            }
        });
    }
}
