/*
 * Callback for requests whose result is an array of T. Subclasses implement onSuccess with the
 * array and onFailure with a Failure, and each also receives an unattached flag.
 */
package com.teldalin.android.network.callbacks;

import android.app.Activity;
import android.support.v4.app.Fragment;

public abstract class ArrayCallback<T> extends ReliableCallback {

    protected ArrayCallback(Activity activity, boolean shouldReturnIfUnattached) {
        super(activity, shouldReturnIfUnattached);
    }

    protected ArrayCallback(Fragment fragment, boolean shouldReturnIfUnattached) {
        super(fragment, shouldReturnIfUnattached);
    }

    abstract public void onSuccess(T[] t, boolean unattached);
    abstract public void onFailure(Failure failure, boolean unattached);
}
