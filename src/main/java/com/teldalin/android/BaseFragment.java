package com.teldalin.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Base Fragment that gets its dependencies injected by its Injectable Activity.
 * It defines the FinishedCallback interface, through which the Activity is told that a Fragment is finished
 */
public class BaseFragment extends Fragment {
    protected FinishedCallback activityCallback;

    public interface FinishedCallback {
        void onFinished(Fragment fragment);

        void onNotLoggedIn();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((Injectable) getActivity()).inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof BaseFragment.FinishedCallback)) {
            throw new IllegalStateException("Activity must implement FinishedCallback");
        }

        activityCallback = (BaseFragment.FinishedCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // No-op callback so calls after detaching do not reach the old Activity
        activityCallback = new BaseFragment.FinishedCallback() {
            @Override
            public void onFinished(Fragment fragment) {}

            @Override
            public void onNotLoggedIn() {}
        };
    }
}
