/*
 * Shows a fixed reminder layout; it takes no arguments and holds no state or behaviour.
 */
package com.teldalin.android.reading.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.R;

/**
 * A short reminder shown below a form.
 */
public class ReminderFragment extends BaseFragment {

    public static ReminderFragment newInstance() {
        return new ReminderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_reminder, container, false);
    }
}
