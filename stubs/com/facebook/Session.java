// Stand-in for the Facebook Android SDK 3.x class com.facebook.Session. Opening a session starts
// the sign-in screen (com.facebook.LoginActivity, the stand-in for Facebook's) for a result under
// the request code given; the result, handed back through onActivityResult, opens the session for
// the user it names or closes it as failed. Only the members the app calls.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Session {

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private OpenRequest pendingRequest;
    private StatusCallback callback;
    private Bundle user;

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public void openForRead(OpenRequest openRequest) {
        pendingRequest = openRequest;
        callback = openRequest.callback;
        setState(SessionState.OPENING, null);
        openRequest.activity.startActivityForResult(new Intent(openRequest.activity, LoginActivity.class),
                openRequest.requestCode);
    }

    /**
     * Returns false for results that are not the sign-in this session waits for.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (pendingRequest == null || requestCode != pendingRequest.requestCode) {
            return false;
        }
        pendingRequest = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(LoginActivity.EXTRA_USER)) {
            user = data.getBundleExtra(LoginActivity.EXTRA_USER);
            setState(SessionState.OPENED, null);
        } else {
            setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("Log in attempt aborted."));
        }
        return true;
    }

    public void closeAndClearTokenInformation() {
        user = null;
        setState(SessionState.CLOSED, null);
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public SessionState getState() {
        return state;
    }

    /**
     * The signed-in user's profile, null unless opened.
     */
    Bundle getUser() {
        return user;
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        if (callback != null) {
            callback.call(this, newState, exception);
        }
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private final Activity activity;
        private int requestCode;
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
