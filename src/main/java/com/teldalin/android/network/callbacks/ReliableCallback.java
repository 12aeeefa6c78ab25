/*
 * Base for the network callbacks: it holds the activity, and optionally the fragment, a result is
 * meant for, plus a cancel-if-unattached flag exposed by isShouldCancelIfUnattached. shouldCancel
 * checks in order for a missing activity or fragment, a destroyed or finishing activity, and a
 * fragment that lost its activity or is detached. It logs the first reason found and returns true,
 * or returns false when none applies.
 */
package com.teldalin.android.network.callbacks;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.teldalin.android.utils.QLog;

public abstract class ReliableCallback {

    private Activity activity;
    private Fragment fragment;

    /**
     * True only when built from a fragment; it gates every fragment check in shouldCancel.
     */
    private boolean hasFragment = false;
    protected boolean shouldCancelIfUnattached = false;

    public ReliableCallback(Activity activity, boolean shouldCancelIfUnattached) {
        this.activity = activity;
        this.shouldCancelIfUnattached = shouldCancelIfUnattached;
    }

    public ReliableCallback(Fragment fragment, boolean shouldCancelIfUnattached) {
        this.fragment = fragment;
        // The activity is read once here, so if the fragment is not yet attached it stays null and
        // shouldCancel returns true.
        this.activity = fragment.getActivity();
        hasFragment = true;
        this.shouldCancelIfUnattached = shouldCancelIfUnattached;
    }

    public boolean isShouldCancelIfUnattached() {
        return shouldCancelIfUnattached;
    }

    public boolean shouldCancel() {
        if(activity == null) {
            QLog.d("Activity null");
        }
        else if(hasFragment && fragment == null) {
            QLog.d("Fragment null");
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            QLog.d(String.format("Activity (%s) destroyed", activity.getClass().getName()));
        }
        else if(activity.isFinishing()) {
            QLog.d(String.format("Activity (%s) finishing", activity.getClass().getName()));
        }
        else if(hasFragment && fragment != null && fragment.getActivity() == null) {
            QLog.d("Fragment getActivity lost");
        }
        else if(hasFragment && (fragment.isDetached() || !fragment.isAdded())) {
            QLog.d(String.format("Fragment (%s) ended", fragment.getClass().getName()));
        }
        else {
            return false;
        }
        return true;
    }
}
