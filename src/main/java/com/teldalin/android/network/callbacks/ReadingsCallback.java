/*
 * Callback for requests returning an AllReadingsRequest.ReadingsContainer. It is built from an
 * activity or a fragment, whose state ReliableCallback checks; onSuccess takes the container and
 * onFailure takes a Failure value.
 */
package com.teldalin.android.network.callbacks;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.teldalin.android.network.AllReadingsRequest;

public abstract class ReadingsCallback extends ReliableCallback {

    protected ReadingsCallback(Activity activity, boolean shouldReturnIfUnattached) {
        super(activity, shouldReturnIfUnattached);
    }

    protected ReadingsCallback(Fragment fragment, boolean shouldReturnIfUnattached) {
        super(fragment, shouldReturnIfUnattached);
    }

    abstract public void onSuccess(AllReadingsRequest.ReadingsContainer readingsContainer, boolean unattached);
    abstract public void onFailure(Failure failure, boolean unattached);
}
