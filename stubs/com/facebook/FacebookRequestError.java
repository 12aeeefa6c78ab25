// Stand-in for the Facebook Android SDK 3.x class com.facebook.FacebookRequestError: the error of a
// Graph request (see Request). Only the members the app calls.
package com.facebook;

public class FacebookRequestError {

    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
