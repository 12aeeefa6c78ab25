/*
 * Sends a JSON POST carrying one email address to the host's password reset path and reports the
 * outcome through the default execution of the POST base class. The constructor stores the address
 * and joins host with path, and getBody wraps the address in EmailContainer so it serialises under
 * the key Email.
 */
package com.teldalin.android.network;

import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.jetbrains.annotations.NotNull;

public class ForgotPasswordRequest extends BasePostRequest {

    public static final String URL_EXT = "/password/reset";

    String email;

    public ForgotPasswordRequest(@NotNull String host, @NotNull String email) {
        this.email = email;
        init(host + URL_EXT);
    }

    public void execute(@NotNull GenericPostCallback callback) {
        defaultExecute(callback);
    }

    @Override
    protected RequestBody getBody() {
        EmailContainer container = new EmailContainer(email);
        return RequestBody.create(MediaType.parse("application/json"),getGson().toJson(container));
    }

    /**
     * Holds just the address, so the body has a single Email entry.
     */
    protected class EmailContainer {
        @SerializedName("Email")
        @Expose
        public String email;

        public EmailContainer(@NotNull String email) {
            this.email = email;
        }
    }
}
