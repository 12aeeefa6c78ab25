/*
 * Registers a new account by POSTing the user's names, email and hashed password as JSON, and
 * returns the id the server assigns as a string. The constructor keeps the User and sets the URL,
 * and getBody copies four of its fields into InitialRegistration for serialisation. execute goes
 * through customExecute with its own OkHttp callback, which sorts each reply into conflict, server
 * error, empty reply or success.
 */
package com.teldalin.android.network;

import com.teldalin.android.model.User;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.StringCallback;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class InitialRegistrationRequest extends BasePostRequest
{
    public static final String URL_EXT = "/registration/initialregistration";

    User user;

    public InitialRegistrationRequest(@NotNull String host, @NotNull User user) {
        this.user = user;
        init(host + URL_EXT);
    }

    @Override
    protected RequestBody getBody() {
        InitialRegistration container = new InitialRegistration(user);
        return RequestBody.create(MediaType.parse("application/json"), getGson().toJson(container));
    }

    public void execute(final StringCallback callback) {
        customExecute(new Callback() {
            @Override
            public void onFailure(Request request, IOException e)
            {
                // A callback that cancels when unattached and currently should cancel receives
                // nothing at all.
                if (callback.isShouldCancelIfUnattached() && callback.shouldCancel()) return;

                callback.onFailure(Failure.NETWORK_ERROR, callback.shouldCancel());
            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                if (callback.isShouldCancelIfUnattached() && callback.shouldCancel()) return;

                // 409 is tested before isSuccessful so a conflict is reported as CONFLICT rather
                // than a generic SERVER_ERROR; for example 409 gives CONFLICT, 500 gives
                // SERVER_ERROR, and 201 falls through to parsing.
                if (response.code() == 409)
                {
                    // A body that is not read is closed so its connection is released.
                    response.body().close();
                    callback.onFailure(Failure.CONFLICT, callback.shouldCancel());
                }
                else if(!response.isSuccessful())
                {
                    response.body().close();
                    callback.onFailure(Failure.SERVER_ERROR, callback.shouldCancel());
                }
                else
                {
                    String body = response.body().string();

                    // An empty body or JSON null makes Gson return null, reported as NO_RESPONSE;
                    // a body lacking UserId still succeeds, with a null id.
                    RegResponse regResponse = getGson().fromJson(body, RegResponse.class);
                    if(regResponse == null)
                    {
                        callback.onFailure(Failure.NO_RESPONSE, callback.shouldCancel());
                    }
                    else
                    {
                        callback.onSuccess(regResponse.userId, callback.shouldCancel());
                    }
                }
            }
        });
    }

    protected class InitialRegistration {

        @SerializedName("FirstName")
        @Expose
        public String firstName;

        @SerializedName("LastName")
        @Expose
        public String lastName;

        @SerializedName("Email")
        @Expose
        public String email;

        @SerializedName("Password")
        @Expose
        public String password;

        public InitialRegistration(@NotNull User user) {
            email = user.getEmail();
            // The password sent is the value the User already holds in hashed form.
            password = user.getHashedPassword();
            firstName = user.getFirstName();
            lastName = user.getLastName();
        }
    }

    protected class RegResponse
    {
        @SerializedName("UserId")
        @Expose
        public String userId;
    }
}
