/*
 * Screen for setting a new password. The submit menu item runs reset, which validates both fields
 * on the UI thread and switches to a progress view. It then loads the logged-in user on a
 * background thread and sends a ChangePasswordRequest with the trimmed password. Success calls
 * activityCallback.onFinished; any failure restores the form and shows a retry dialog.
 */
package com.teldalin.android.profile;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.model.User;
import com.teldalin.android.network.ChangePasswordRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.utils.Constants;
import com.teldalin.android.utils.Utils;

import javax.inject.Inject;

public class ChangePasswordFragment extends BaseFragment {
    /**
     * Tag the hosting activity uses to find this fragment again after recreation.
     */
    public static final String TAG = "changepassword.tag";

    private View content;
    private View progress;
    private EditText password;
    private EditText confirmPassword;
    private MenuItem submitMenu;

    /**
     * Filled by ChangePasswordFragment$$InjectAdapter, which writes the field directly; reset
     * reads it off the main thread.
     */
    @Inject UserAccess userAccess;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu runs and submitMenu is set before any submit.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        content = view.findViewById(R.id.content);
        progress = view.findViewById(R.id.progress);

        password = (EditText) view.findViewById(R.id.newpassword);
        password.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        // Masks the typed characters; both fields get the same light typeface and masking.
        password.setTransformationMethod(new PasswordTransformationMethod());
        confirmPassword = (EditText) view.findViewById(R.id.newpasswordconfirm);
        confirmPassword.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        confirmPassword.setTransformationMethod(new PasswordTransformationMethod());

        Utils.addErrorTextWatcher(password);
        Utils.addErrorTextWatcher(confirmPassword);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.submit, menu);
        // Kept so reset can hide the item while a request runs and the failure path can show it
        // again.
        submitMenu = menu.findItem(R.id.action_submit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(R.id.action_submit == item.getItemId()) {
            // Validates and, if valid, starts the request; the item event is still passed on to
            // the superclass.
            reset();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean reset() {
        // Both checks use trimmed text: "  abc  " counts as 3 characters, and "abc" matches "abc
        // ".
        if(password.getText().toString().trim().length()<Constants.MIN_PASSWORD_LENGTH) {
            password.setError(getString(R.string.password_min_length, Constants.MIN_PASSWORD_LENGTH));
            return false;
        }
        if(! password.getText().toString().trim().equals(confirmPassword.getText().toString().trim())) {
            confirmPassword.setError(getString(R.string.confirm_password_must_match));
            return false;
        }

        Utils.hideKeyboard(getActivity());
        // Hiding submit keeps a second request from being started while this one runs.
        submitMenu.setVisible(false);
        content.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);

        // The user lookup and the start of the request happen on this new thread rather than on
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                User user = userAccess.getLoggedIn();
                if(user == null) {
                    // Called from the background thread; the progress view stays showing.
                    activityCallback.onNotLoggedIn();
                    return;
                }
                // Built from this fragment with the cancel-if-unattached flag set;
                // ReliableCallback.shouldCancel reports when the fragment or its activity is gone.
                new ChangePasswordRequest(BuildConfig.URL, user.getEmail(), password.getText().toString().trim()).execute(new GenericPostCallback(ChangePasswordFragment.this, true) {
                    @Override
                    public void onSuccess(boolean unattached) {
                        activityCallback.onFinished(ChangePasswordFragment.this);
                    }

                    @Override
                    public void onFailure(final Failure failure, boolean unattached) {
                        // View changes must happen on the UI thread, so the restore is posted
                        // there; getActivity must still return the activity at this point.
                        ChangePasswordFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                content.setVisibility(View.VISIBLE);
                                progress.setVisibility(View.GONE);
                                submitMenu.setVisible(true);
                                // Every Failure constant is listed, so each failure gets the same
                                // retry message.
                                switch (failure) {
                                case CONFLICT:
                                case USER_DETAILS_INVALID:
                                case NO_RESPONSE:
                                case SERVER_ERROR:
                                case NETWORK_ERROR:
                                    new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog).setPositiveButton("OK", null).setMessage("Please try again").show();
                                    break;
                                }
                            }
                        });
                    }

                });
            }
        }).start();
        return true;
    }
}
