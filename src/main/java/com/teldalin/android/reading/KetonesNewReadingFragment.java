/*
 * Form for entering one ketone value, with its date and time taken from a child DateTimeFragment.
 * isValid checks the child and the number and puts any error on the field. submitReading parses
 * the field again, saves the reading locally through KetonesAccess, clears the form and posts the
 * reading to BuildConfig.URL. If the post fails with conflict, no-response, network or server
 * errors, it is queued through requestAccess, and RequestRetryService is started when the fragment
 * is still attached.
 */
package com.teldalin.android.reading;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.KetonesAccess;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.model.KetonesReading;
import com.teldalin.android.network.BasePostReadingRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.reading.base.DateTimeFragment;
import com.teldalin.android.reading.base.NewReadingFragment;
import com.teldalin.android.retry.RequestRetryService;
import com.teldalin.android.utils.FocusOnClickListener;
import com.teldalin.android.utils.Utils;

import javax.inject.Inject;

public class KetonesNewReadingFragment extends NewReadingFragment {
    @Inject
    KetonesAccess ketonesAccess;

    private EditText value;
    private TextView unit;
    private DateTimeFragment fragment;

    public static KetonesNewReadingFragment newInstance() {
        return new KetonesNewReadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Lets this fragment contribute items to the options menu.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_ketones_new_reading, container, false);

        value = (EditText) view.findViewById(R.id.reading);
        unit = (TextView) view.findViewById(R.id.reading_label);

        unit.setOnClickListener(new FocusOnClickListener(this, unit));

        // On first creation a new DateTimeFragment is added. After a restore, the child manager
        // has already recreated it, so it is found by tag instead of being added a second time.
        if (savedInstanceState == null) {
            fragment = DateTimeFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.datetime_fragment_container, fragment, DateTimeFragment.TAG).commit();
        } else {
            fragment = (DateTimeFragment) getChildFragmentManager().findFragmentByTag(DateTimeFragment.TAG);
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The unit label always shows the mmol string, whatever unit the user has set.
        unit.setText(R.string.blood_mmol);
    }

    @Override
    public boolean isValid() {
        boolean valid = false;

        // Clears any old error first, so an entry that is now valid loses its earlier message.
        value.setError(null);

        // If the date/time child is invalid, this returns false without setting an error on the
        // value field.
        if (fragment.isValid()) {
            double reading = Utils.getNumberSafely(value.getText().toString().trim());

            // Both ends are inclusive: 1 and 30 pass, while 0.9 and 30.1 fail.
            if (reading >= 1 && reading <= 30) {
                value.setError(null);
                valid = true;
            } else {
                value.setError(getString(R.string.please_enter_number_between, 1, 30));
            }
        }

        return valid;
    }

    @Override
    public void submitReading() {
        // The value is parsed again from the field rather than reused from isValid, so the field
        // must not change between the two calls.
        double kValue = Utils.getNumberSafely(value.getText().toString().trim());

        KetonesReading newReading = new KetonesReading(user, kValue);
        newReading.setDate(fragment.getDateTimeMillis());
        // The reading is saved before the network post, so the local copy exists whether or not
        // the post succeeds.
        ketonesAccess.save(newReading);

        // Resets the date/time to now and empties the value field, leaving the form ready for
        // another entry.
        fragment.setToNow();
        value.setText("");

        final BasePostReadingRequest<KetonesReading> request = new BasePostReadingRequest<KetonesReading>(BuildConfig.URL, newReading) {};
        request.execute(new GenericPostCallback(this, false) {
            @Override
            public void onSuccess(boolean unattached) {

            }

            @Override
            public void onFailure(Failure failure, boolean unattached) {
                // Only these four failures are queued. Any other failure value drops the post, and
                // success does nothing because the reading is already stored.
                switch (failure) {
                    case CONFLICT:
                    case NO_RESPONSE:
                    case NETWORK_ERROR:
                    case SERVER_ERROR:
                        // The queued entry holds the URL and body string of this post.
                        requestAccess.addRequest(new FailedRequest(request.getUrl(), request.getBodyString()));
                        // getActivity() is used only when the callback reports the fragment still
                        // attached. Otherwise the request stays queued without the service being
                        // started here.
                        if (!unattached) {
                            RequestRetryService.startService(getActivity().getApplicationContext());
                        }
                        break;
                }
            }
        });
    }
}
