/*
 * Holds one prepared, authenticated GET request: init builds it from a URL, execute sends it
 * asynchronously, and getGson supplies the parser that subclasses share.
 */
package com.teldalin.android.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.jetbrains.annotations.NotNull;

class BaseGetRequest {



    private Request request;

    protected BaseGetRequest() {
    }

    protected Gson getGson() {
        // Only @Expose fields are read or written, and dates use the pattern yyyy-MM-dd'T'HH:mm:ss
        // with no zone.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    }

    protected void init(@NotNull String url) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // Adds an HTTP Basic Authorization header to the request.
        requestBuilder.addHeader("Authorization", Credentials.basic("API_USERNAME", "API_PASSWORD"));
        request = requestBuilder.build();
    }

    protected void execute(@NotNull Callback callback) {
        OkHttpClient client = new OkHttpClient();
        // request stays null until init runs, so init must be called first; a new client is
        // created for each call.
        client.newCall(request).enqueue(callback);
    }
}
