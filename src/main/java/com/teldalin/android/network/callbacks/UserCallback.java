/*
 * Callback for requests yielding a User. The activity or fragment passed in is kept by
 * ReliableCallback, and subclasses handle either the User or a Failure.
 */
package com.teldalin.android.network.callbacks;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.teldalin.android.model.User;

public abstract class UserCallback extends ReliableCallback {

    protected UserCallback(Activity activity, boolean shouldReturnIfUnattached) {
        super(activity, shouldReturnIfUnattached);
    }

    protected UserCallback(Fragment fragment, boolean shouldReturnIfUnattached) {
        super(fragment, shouldReturnIfUnattached);
    }

    abstract public void onSuccess(User user, boolean unattached);
    abstract public void onFailure(Failure failure, boolean unattached);
}
