/*
 * Authenticates an email and password pair with a JSON POST and, on success, hands the User from
 * the reply to a UserCallback. The constructor stores the credentials and URL, and getBody wraps
 * them in UserRequest under the keys Email and Password. execute parses the reply into
 * UserResponse. A reply ends as a network error, a server error, an empty reply, rejected
 * credentials, or a signed-in user whose hypo and hyper bounds are reset to the app defaults.
 */
package com.teldalin.android.network;

import com.teldalin.android.model.User;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.UserCallback;
import com.teldalin.android.utils.Constants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class LoginRequest extends BasePostRequest {

    public static final String URL_EXT = "/login";


    private String password;
    private String email;

    public LoginRequest(@NotNull String host, @NotNull String email, @NotNull String password) {
        this.email = email;
        this.password = password;
        init(host + URL_EXT);
    }

    @Override
    protected RequestBody getBody() {
        UserRequest user = new UserRequest(email, password);
        return RequestBody.create(MediaType.parse("application/json"), getGson().toJson(user));
    }

    public void execute(@NotNull final UserCallback callback) {
        customExecute(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Dropped silently when the callback cancels once unattached and should cancel
                // now; otherwise the cancel flag is forwarded with the result.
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

                // Any non-2xx status is reported as SERVER_ERROR; rejected credentials are
                // recognised only from a 2xx reply whose IsAuthenticated is false.
                if (!response.isSuccessful()) {
                    response.body().close();
                    callback.onFailure(Failure.SERVER_ERROR, callback.shouldCancel());
                } else {
                    String body = response.body().string();

                    UserResponse userResponse = getGson().fromJson(body, UserResponse.class);
                    if (userResponse == null) {
                        callback.onFailure(Failure.NO_RESPONSE, callback.shouldCancel());
                    } else {
                        // A missing IsAuthenticated field leaves the boolean false, so such a
                        // reply counts as invalid details.
                        if (!userResponse.isAuthenticated) {
                            callback.onFailure(Failure.USER_DETAILS_INVALID ,
                                    callback.shouldCancel());
                        } else {
                            // The user's hypo and hyper values are overwritten with the default
                            // range from Constants, replacing whatever the server sent, before the
                            // user is passed on.
                            userResponse.user.setHypo(Constants.DEFAULT_LOWER_HYPO_HYPER_RANGE);
                            userResponse.user.setHyper(Constants.DEFAULT_HIGHER_HYPO_HYPER_RANGE);
                            callback.onSuccess(userResponse.user, callback.shouldCancel());
                        }
                    }
                }
            }
        });
    }

    protected static class UserRequest {
        @SerializedName("Email")
        @Expose
        public String email;

        @SerializedName("Password")
        @Expose
        public String password;

        public UserRequest(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    protected static class UserResponse {
        @SerializedName("User")
        @Expose
        public User user;

        @SerializedName("IsAuthenticated")
        @Expose
        public boolean isAuthenticated;
    }
}
