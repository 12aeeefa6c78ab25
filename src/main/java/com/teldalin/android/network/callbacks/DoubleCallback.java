/*
 * Callback for requests that yield a single double. ReliableCallback keeps the activity or
 * fragment and the cancel-if-unattached flag, while subclasses implement onSuccess and onFailure.
 */
package com.teldalin.android.network.callbacks;

import android.app.Activity;
import android.support.v4.app.Fragment;

public abstract class DoubleCallback extends ReliableCallback {

    protected DoubleCallback(Activity activity, boolean shouldReturnIfUnattached) {
        super(activity, shouldReturnIfUnattached);
    }

    protected DoubleCallback(Fragment fragment, boolean shouldReturnIfUnattached) {
        super(fragment, shouldReturnIfUnattached);
    }

    abstract public void onSuccess(double t, boolean unattached);
    abstract public void onFailure(Failure failure, boolean unattached);
}
