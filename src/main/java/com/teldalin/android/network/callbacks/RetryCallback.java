/*
 * Listener for success, a failed attempt with its exception, or a server failure.
 */
package com.teldalin.android.network.callbacks;

public interface RetryCallback {
    void onSuccess();
    void onFailure(Exception exception);
    void onServerFailure();
}
