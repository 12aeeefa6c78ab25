package com.teldalin.android;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import com.teldalin.android.login.LoginActivity;
import com.teldalin.android.utils.PrefsHelper;

import dagger.ObjectGraph;

import java.util.List;

/**
 * Base Activity with a Toolbar as its action bar. It injects itself, and the Fragments that ask it,
 * from the application graph plus the modules it adds.
 */
public abstract class BaseActionBarActivity extends ActionBarActivity implements Injectable, BaseFragment.FinishedCallback {
    private ObjectGraph activityGraph;
    private Toolbar toolbar;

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

    /**
     * Sets the layout, which holds a Toolbar with the id toolbar, and makes that Toolbar the action
     * bar with the given title.
     */
    protected void setContentViewAndTitle(int layout, int title) {
        setContentView(layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(title);
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onNotLoggedIn() {
        new PrefsHelper(this).setUserLoggedIn(false);
        startActivity(LoginActivity.getIntent(this));
    }
}
