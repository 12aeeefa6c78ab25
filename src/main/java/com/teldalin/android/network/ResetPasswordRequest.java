/*
 * Sends a password reset for one email address as a JSON POST and reports the outcome through the
 * base class's default execution. The constructor stores the address and sets host plus path, and
 * getBody wraps the address in ResetRequest, which serialises under the key Email.
 */
package com.teldalin.android.network;

import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.jetbrains.annotations.NotNull;

public class ResetPasswordRequest extends BasePostRequest {

    public static final String URL_EXT = "/password/reset";

    private String email;

    public ResetPasswordRequest(@NotNull String host, @NotNull String email) {
        this.email = email;
        init(host + URL_EXT);
    }

    @Override
    protected RequestBody getBody() {
        ResetRequest resetRequest = new ResetRequest(email);
        return RequestBody.create(MediaType.parse("application/json"), getGson().toJson(resetRequest));
    }

    public void execute(@NotNull final GenericPostCallback callback) {
        defaultExecute(callback);
    }

    /**
     * Static, so it carries no reference to the enclosing request.
     */
    protected static class ResetRequest {
        @SerializedName("Email")
        @Expose
        public String email;

        public ResetRequest(String email) {
            this.email = email;
        }
    }
}
