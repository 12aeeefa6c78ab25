/*
 * Callback for requests yielding a String. Subclasses implement onSuccess with the string and
 * onFailure with a Failure, and both are also given the unattached flag.
 */
package com.teldalin.android.network.callbacks;

import android.app.Activity;
import android.support.v4.app.Fragment;

public abstract class StringCallback extends ReliableCallback {

    protected StringCallback(Activity activity, boolean shouldReturnIfUnattached) {
        super(activity, shouldReturnIfUnattached);
    }

    protected StringCallback(Fragment fragment, boolean shouldReturnIfUnattached) {
        super(fragment, shouldReturnIfUnattached);
    }

    abstract public void onSuccess(String string, boolean unattached);
    abstract public void onFailure(Failure failure, boolean unattached);
}
