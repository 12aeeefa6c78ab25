/*
 * Posts one reading as JSON to the endpoint given by its reading type and reports the outcome to a
 * GenericPostCallback. The constructor stores host and reading before calling init, because init
 * in BasePostRequest calls getBody and the path lookup, and both read the reading. getUrl and
 * getBodyString rebuild the same URL and JSON as strings.
 */
package com.teldalin.android.network;

import com.teldalin.android.model.BaseReading;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public abstract class BasePostReadingRequest<T extends BaseReading> extends BasePostRequest {
    protected T reading;
    private String host;

    public BasePostReadingRequest(@NotNull String host, T reading) {
        this.host = host;
        this.reading = reading;
        // Must come after the field assignments, because init reads reading through getUrlPath and
        // getBody.
        init(host + getUrlPath());
    }

    public void execute(@NotNull GenericPostCallback callback) {
        customExecute(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (!callback.isShouldCancelIfUnattached() || !callback.shouldCancel()) {
                    callback.onFailure(Failure.NETWORK_ERROR, callback.shouldCancel());
                }
            }

            @Override
            public void onResponse(Response okResponse) throws IOException {
                // The body is closed before the cancel check, so it is released even when no
                // result is delivered.
                okResponse.body().close();
                if (!callback.isShouldCancelIfUnattached() || !callback.shouldCancel()) {
                    // 200 and 201 count as success, 500 is reported as CONFLICT, and any other
                    // status becomes SERVER_ERROR.
                    if (okResponse.code() == 200 || okResponse.code() == 201) {
                        callback.onSuccess(callback.shouldCancel());
                    }
                    else  if (okResponse.code() == 500) {
                        callback.onFailure(Failure.CONFLICT, callback.shouldCancel());
                    }
                else {
                        callback.onFailure(Failure.SERVER_ERROR, callback.shouldCancel());
                    }
                }
            }
        });
    }

    @Override
    protected RequestBody getBody() {
        return RequestBody.create(MediaType.parse("application/json"), getGson().toJson(reading));
    }

    protected String getUrlPath() {
        // Each reading type carries its own API path, which is appended to the host.
        return reading.getReadingType().apiUrl;
    }

    public String getUrl() {
        return host + getUrlPath();
    }

    public String getBodyString() {
        return getGson().toJson(reading);
    }
}
