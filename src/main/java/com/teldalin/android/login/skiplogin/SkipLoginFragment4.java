/*
 * Last wizard page, where two buttons answer whether the user tests blood sugar. The answer goes
 * straight to the host through OnTestingSelectedListener, and the host decides whether the wizard
 * is complete.
 */
package com.teldalin.android.login.skiplogin;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.teldalin.android.R;

public class SkipLoginFragment4 extends Fragment implements View.OnClickListener {

    private Button yes;
    private Button no;

    private OnTestingSelectedListener listener;

    public static SkipLoginFragment4 newInstance() {
        return new SkipLoginFragment4();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException if the host lacks the listener, so a wrong host fails as
        // soon as it is attached.
        if (!(activity instanceof OnTestingSelectedListener))
            throw new IllegalStateException("Activity (" + activity.getClass().getName() + ") must implement OnTestingSelectedListener");
        listener = (OnTestingSelectedListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A no-op listener after detach keeps clicks from reaching the old activity.
        listener = new OnTestingSelectedListener() {
            @Override
            public void onTestingSelected(boolean test) {

            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_skip_login_4, container, false);

        no = (Button) root.findViewById(R.id.blood_no);
        yes = (Button) root.findViewById(R.id.blood_yes);

        no.setOnClickListener(this);
        yes.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        // Yes reports true and no reports false. Neither button keeps a selected state, and any
        // other view is ignored.
        if (yes.equals(v)) {
            listener.onTestingSelected(true);
        } else if (no.equals(v)) {
            listener.onTestingSelected(false);
        }
    }

    public interface OnTestingSelectedListener {
        void onTestingSelected(boolean setting);
    }
}
