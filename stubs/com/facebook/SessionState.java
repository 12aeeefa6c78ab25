// Stand-in for the Facebook Android SDK 3.x class com.facebook.SessionState (the SDK is not used
// here; see Session). Only the members the app calls.
package com.facebook;

/**
 * The states a Session goes through: created, opening while the sign-in screen runs, then opened
 * for the signed-in user, or closed.
 */
public enum SessionState {
    CREATED,
    OPENING,
    OPENED,
    CLOSED_LOGIN_FAILED,
    CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED_LOGIN_FAILED || this == CLOSED;
    }
}
