// Stand-in for the Facebook Android SDK 3.x class com.facebook.Response: the outcome of a Graph
// request (see Request). Only the members the app calls.
package com.facebook;

public class Response {

    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    /**
     * Null when the request succeeded.
     */
    public FacebookRequestError getError() {
        return error;
    }
}
