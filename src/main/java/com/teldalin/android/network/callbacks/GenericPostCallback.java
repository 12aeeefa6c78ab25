/*
 * Callback for posts whose success carries no data: onSuccess gets only the unattached flag and
 * onFailure gets a Failure. The constructor flag becomes ReliableCallback's
 * shouldCancelIfUnattached.
 */
package com.teldalin.android.network.callbacks;

import android.app.Activity;
import android.support.v4.app.Fragment;

public abstract class GenericPostCallback extends ReliableCallback {

    protected GenericPostCallback(Activity activity, boolean shouldReturnIfUnattached) {
        super(activity, shouldReturnIfUnattached);
    }

    protected GenericPostCallback(Fragment fragment, boolean shouldReturnIfUnattached) {
        super(fragment, shouldReturnIfUnattached);
    }

    abstract public void onSuccess(boolean unattached);
    abstract public void onFailure(Failure failure, boolean unattached);
}
