/*
 * Resends a stored failed POST, taking its URL and JSON body from a FailedRequest, and reports
 * only whether it succeeded. setRequest must be called first: it keeps the FailedRequest and
 * builds the OkHttp request, which execute then enqueues on a new client. The RetryCallback hears
 * one of three outcomes: a transport failure with its exception, a non-2xx status, or success.
 */
package com.teldalin.android.network;

import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.network.callbacks.RetryCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class RetryPostRequest {

    private FailedRequest failedRequest;
    private Request request;

    public RetryPostRequest setRequest(FailedRequest req) {
        // failedRequest is assigned before init because init builds the body from it through
        // getBody.
        failedRequest = req;
        init(req.getUrl());
        return this;
    }

    private void init(@NotNull String url) {
        Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.post(getBody());
        try {
            requestBuilder.url(new URL(url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        request = requestBuilder.build();
    }

    private RequestBody getBody() {
        return RequestBody.create(MediaType.parse("application/json"), failedRequest.getBody());
    }

    public void execute(@NotNull final RetryCallback callback) {
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Only the status is read; the body is closed so the connection is released.
                response.body().close();
                // isSuccessful covers codes 200 to 299; for example, 204 calls onSuccess and 503
                // calls onServerFailure.
                if (response.isSuccessful()) {
                    callback.onSuccess();
                } else {
                    callback.onServerFailure();
                }
            }
        });
    }
}
