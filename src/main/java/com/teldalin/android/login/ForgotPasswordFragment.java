/*
 * Shows one email field prefilled from the arguments and, when the reset button is tapped, sends
 * that email in a ForgotPasswordRequest to BuildConfig.URL. Views are found in onCreateView and
 * kept in fields that reset and its callbacks use later. While the request runs, the form is
 * swapped for a progress view. Success hands control to the activity; failure swaps the form back
 * and shows a retry dialog.
 */
package com.teldalin.android.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.network.ForgotPasswordRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.utils.Utils;

/**
 * Asks the server to reset the password of one email. Once it is sent the activity is told
 * through activityCallback.onFinished.
 */
public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the email and onCreateView reads it back.
     */
    private static final String ARG_EMAIL = "email";

    private View content;
    private View progress;
    private EditText email;
    private View resetPassword;

    /**
     * The email prefills the field.
     */
    public static ForgotPasswordFragment newInstance(String email) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle(1);
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        content = view.findViewById(R.id.content);
        progress = view.findViewById(R.id.progress);
        email = (EditText) view.findViewById(R.id.email);
        resetPassword = view.findViewById(R.id.reset_password);

        // Relies on the arguments that newInstance sets.
        email.setText(getArguments().getString(ARG_EMAIL));
        Utils.addErrorTextWatcher(email);
        resetPassword.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the reset button is wired to this listener; the check stops any other view from
        // sending a request.
        if (resetPassword.equals(v)) {
            reset();
        }
    }

    private void reset() {
        // Whitespace is trimmed first, so an email of only spaces counts as empty and shows the
        // error without sending anything.
        String emailText = email.getText().toString().trim();
        if (emailText.isEmpty()) {
            email.setError(getString(R.string.please_enter_email));
            return;
        }

        // The form is hidden while the request runs, so it cannot be sent twice.
        Utils.hideKeyboard(getActivity());
        content.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);

        new ForgotPasswordRequest(BuildConfig.URL, emailText).execute(new GenericPostCallback(this, true) {
            @Override
            public void onSuccess(boolean unattached) {
                // Both callbacks move onto the UI thread before touching the activity or the
                // views. On success the progress view stays up, and what happens next is left to
                // the activity's onFinished.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activityCallback.onFinished(ForgotPasswordFragment.this);
                    }
                });
            }

            @Override
            public void onFailure(Failure failure, boolean unattached) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The form comes back so the user can correct the email and try again.
                        content.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog).setPositiveButton("OK", null).setMessage("Please try again").show();
                    }
                });
            }
        });
    }
}
