/*
 * Validates the email field when Next is tapped and hands the trimmed address to the host activity
 * through OnEmailEnteredListener. The field is prefilled from the arguments set in newInstance.
 * The host must implement the listener by the time the fragment attaches. After detach a
 * do-nothing listener takes its place.
 */
package com.teldalin.android.login.skiplogin;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldalin.android.R;
import com.teldalin.android.utils.Utils;

/**
 * First onboarding page, for the email. Next reports a valid email to the host activity; an empty
 * or invalid one is shown as an error on the field instead.
 */
public class SkipLoginFragment1 extends Fragment implements View.OnClickListener {

    private static final String ARG_EMAIL = "email";

    private EditText email;
    private View next;

    /**
     * Never null once attached: set in onAttach and swapped for a do-nothing listener in onDetach,
     * so a late click never calls into a detached activity.
     */
    private OnEmailEnteredListener listener;

    /**
     * The email prefills the field.
     */
    public static SkipLoginFragment1 newInstance(String email) {
        SkipLoginFragment1 fragment = new SkipLoginFragment1();
        // The capacity of 1 matches the single key stored.
        Bundle args = new Bundle(1);
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check fails at attach time with the activity's class name, rather than later as a
        // ClassCastException.
        if (!(activity instanceof OnEmailEnteredListener))
            throw new IllegalStateException("Activity (" + activity.getClass().getName() + ") must implement OnEmailEnteredListener");
        listener = (OnEmailEnteredListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = new OnEmailEnteredListener() {
            @Override
            public void onEmailEntered(String email) {

            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_skip_login_1, container, false);

        email = (EditText) root.findViewById(R.id.email);
        next = root.findViewById(R.id.next);

        // Relies on the arguments from newInstance; a fragment built another way has none to read.
        email.setText(getArguments().getString(ARG_EMAIL));
        Utils.addErrorTextWatcher(email);
        next.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        // The listener only hears text that passed showErrors, trimmed the same way.
        if (!showErrors()) {
            listener.onEmailEntered(email.getText().toString().trim());
        }
    }

    /**
     * Sets the email's error, if it has one, and returns whether it had.
     */
    public boolean showErrors() {
        String text = email.getText().toString().trim();
        if (text.isEmpty()) {
            email.setError(getString(R.string.please_enter_email));
            return true;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            email.setError(getString(R.string.please_enter_valid_email));
            return true;
        }
        return false;
    }

    public interface OnEmailEnteredListener {
        void onEmailEntered(String email);
    }
}
