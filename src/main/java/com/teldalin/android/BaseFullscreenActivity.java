package com.teldalin.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.teldalin.android.login.LoginActivity;
import com.teldalin.android.utils.PrefsHelper;

import dagger.ObjectGraph;

import java.util.List;

/**
 * Base Activity without an action bar. It injects itself, and the Fragments that ask it, from the
 * application graph plus the modules it adds.
 */
public abstract class BaseFullscreenActivity extends FragmentActivity implements Injectable, BaseFragment.FinishedCallback {
    private ObjectGraph activityGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityGraph = DiabetesApplication.getObjectGraph().plus(getModules().toArray());
        activityGraph.inject(this);
    }

    @Override
    public void inject(Object object) {
        activityGraph.inject(object);
    }

    protected abstract List<Object> getModules();

    @Override
    public void onFinished(Fragment fragment) {
    }

    @Override
    public void onNotLoggedIn() {
        new PrefsHelper(this).setUserLoggedIn(false);
        startActivity(LoginActivity.getIntent(this));
    }
}
