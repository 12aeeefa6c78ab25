// Stand-in for the Facebook Android SDK 3.x class com.facebook.Request, for the one Graph request
// the app makes: "me", the signed-in user's profile. The profile is the one the session was opened
// with (see LoginActivity). As in the SDK, the callback runs later on the main thread. Only the
// members the app calls.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle user = session == null ? null : session.getUser();
                if (user == null) {
                    callback.onCompleted(null, new Response(new FacebookRequestError("Session is not open")));
                } else {
                    callback.onCompleted(new BundleGraphUser(user), new Response(null));
                }
            }
        });
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private static class BundleGraphUser implements GraphUser {
        private final Bundle fields;

        BundleGraphUser(Bundle fields) {
            this.fields = fields;
        }

        @Override
        public String getId() {
            return fields.getString("id");
        }

        @Override
        public String getFirstName() {
            return fields.getString("first_name");
        }

        @Override
        public String getLastName() {
            return fields.getString("last_name");
        }

        @Override
        public String getBirthday() {
            return fields.getString("birthday");
        }

        @Override
        public Object getProperty(String propertyName) {
            return fields.get(propertyName);
        }
    }
}
