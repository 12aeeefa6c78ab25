/*
 * Logs a user in with Facebook profile data. The constructor stores the profile and calls init,
 * which builds a JSON POST to the Facebook-login endpoint. execute sends it and parses the reply
 * into a User for a UserCallback. FacebookRequest is the outgoing payload, and UserResponse is the
 * expected reply, pairing an authentication flag with the user record.
 */
package com.teldalin.android.network;

import com.teldalin.android.model.User;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.UserCallback;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class FacebookLoginRequest extends BasePostRequest {
    public static final String URL_EXT = "/facebooklogin";

    private String email;
    private String firstName;
    private String lastName;
    private String gender;
    private int age;
    private String facebookId;

    public FacebookLoginRequest(@NotNull String host, @NotNull String email,
                                @NotNull String firstName, @NotNull String lastName,
                                @NotNull String gender, @NotNull int age, @NotNull String facebookId) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.age = age;
        this.facebookId = facebookId;
        // init calls getBody, so every profile field must be assigned before this line.
        init(host + URL_EXT);
    }

    @Override
    protected RequestBody getBody() {
        FacebookRequest facebookRequest = new FacebookRequest(email, age, firstName, lastName, gender, facebookId);
        // Serialized with a plain Gson, so the @Expose annotations on FacebookRequest are not
        // consulted.
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(facebookRequest));
    }

    /**
     * A result is delivered unless the callback both asks to cancel when unattached and reports
     * shouldCancel; that flag is passed along with each result.
     */
    public void execute(@NotNull UserCallback callback) {
        customExecute(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (!callback.isShouldCancelIfUnattached() || !callback.shouldCancel()) {
                    callback.onFailure(Failure.NETWORK_ERROR, callback.shouldCancel());
                }
            }

            @Override
            public void onResponse(Response okResponse) throws IOException {
                if (!callback.isShouldCancelIfUnattached() || !callback.shouldCancel()) {
                    if (!okResponse.isSuccessful()) {
                        // For a non-2xx status, the unread body is closed before SERVER_ERROR is
                        // reported.
                        okResponse.body().close();
                        callback.onFailure(Failure.SERVER_ERROR, callback.shouldCancel());
                    } else {
                        String stringRepresentation = okResponse.body().string();
                        // getGson reads only exposed fields, so the UserResponse fields and those
                        // of the nested User need @Expose to be filled.
                        UserResponse response = getGson().fromJson(stringRepresentation, UserResponse.class);

                        // An empty body parses to null.
                        if (response == null) {
                            callback.onFailure(Failure.NO_RESPONSE, callback.shouldCancel());
                        } else if (response.isAuthenticated == false) {
                            callback.onFailure(Failure.USER_DETAILS_INVALID, callback.shouldCancel());
                        } else {
                            // An authenticated reply hands the parsed User to onSuccess.
                            callback.onSuccess(response.user, callback.shouldCancel());
                        }
                    }
                }
            }
        });
    }

    protected static class FacebookRequest {
        @Expose
        @SerializedName("Email")
        public String email;
        @Expose
        @SerializedName("Age")
        public int age;
        @Expose
        @SerializedName("FirstName")
        public String firstName;
        @Expose
        @SerializedName("LastName")
        public String lastName;
        @Expose
        @SerializedName("Gender")
        public String gender;
        @Expose
        @SerializedName("FacebookUserId")
        public String facebookId;

        public FacebookRequest(@NotNull String email, int age, @NotNull String firstName,
                               @NotNull String lastName, @NotNull String gender, @NotNull String facebookId) {
            this.email = email;
            this.age = age;
            this.firstName = firstName;
            this.lastName = lastName;
            this.gender = gender;
            this.facebookId = facebookId;
        }
    }


    protected static class UserResponse {
        @Expose
        @SerializedName("IsAuthenticated")
        public boolean isAuthenticated;
        @Expose
        @SerializedName("User")
        public User user;
    }
}
