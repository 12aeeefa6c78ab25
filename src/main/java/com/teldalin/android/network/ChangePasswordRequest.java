/*
 * Posts a user's email and new password as JSON to the password-change endpoint, using the default
 * status handling of BasePostRequest.
 */
package com.teldalin.android.network;

import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.jetbrains.annotations.NotNull;

public class ChangePasswordRequest extends BasePostRequest {
    public static final String URL_EXT = "/password/change";

    private String email;
    private String password;

    public ChangePasswordRequest(@NotNull String host, @NotNull String email, @NotNull String password) {
        // Both fields are set before init, because init calls getBody, which reads them.
        this.email = email;
        this.password = password;
        init(host + URL_EXT);
    }


    public void execute(@NotNull GenericPostCallback callback) {
        defaultExecute(callback);
    }

    @Override
    protected RequestBody getBody() {
        // Serialized through getGson, so only the exposed Email and NewPassword fields are
        // written.
        ResetContainer container = new ResetContainer(email, password);
        return RequestBody.create(MediaType.parse("application/json"), getGson().toJson(container));
    }

    protected class ResetContainer {
        @Expose
        @SerializedName("Email")
        public String email;
        @Expose
        @SerializedName("NewPassword")
        public String password;

        public ResetContainer(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }
}
