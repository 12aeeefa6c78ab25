package com.teldalin.android.reading.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.RequestAccess;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.model.User;

import javax.inject.Inject;

/**
 * Base for the entry forms on the first page of ReadingActivity. Subclasses call
 * setHasOptionsMenu(true) to show the submit item; ReadingActivity handles that item, calling
 * isValid and then submitReading, so the form does not act on it itself.
 */
public abstract class NewReadingFragment extends BaseFragment {

    /**
     * The logged-in user, set in onActivityCreated once the fields are injected.
     */
    protected User user;

    @Inject protected RequestAccess requestAccess;
    @Inject UserAccess userAccess;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        user = userAccess.getLoggedIn();
        if (user == null) {
            activityCallback.onNotLoggedIn();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.submit, menu);
    }

    /**
     * Checks the form, showing an error on each field that fails.
     */
    public abstract boolean isValid();

    /**
     * Saves the reading, posts it, and clears the form for the next one. Called only after
     * isValid returned true.
     */
    public abstract void submitReading();
}
