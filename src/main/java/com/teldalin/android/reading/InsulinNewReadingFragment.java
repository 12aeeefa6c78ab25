/*
 * Builds the form for entering an insulin dose: a numeric value, an optional injection site, a
 * bolus/basal toggle and a child DateTimeFragment for the time. isValid must pass before
 * submitReading is useful. submitReading stores the reading locally, resets the form and then
 * posts it to the server. Failed posts of certain kinds are queued as FailedRequest entries and,
 * when the fragment is still attached, RequestRetryService is started.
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
import com.teldalin.android.database.dao.InsulinAccess;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.model.InsulinReading;
import com.teldalin.android.network.BasePostReadingRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.reading.base.DateTimeFragment;
import com.teldalin.android.reading.base.NewReadingFragment;
import com.teldalin.android.retry.RequestRetryService;
import com.teldalin.android.utils.ClearBoldToggleListener;
import com.teldalin.android.utils.FocusOnClickListener;
import com.teldalin.android.utils.SingleTextWatcher;
import com.teldalin.android.utils.ToggleSelectableGroup;
import com.teldalin.android.utils.Utils;

import javax.inject.Inject;

public class InsulinNewReadingFragment extends NewReadingFragment {

    public static InsulinNewReadingFragment newInstance() {
        return new InsulinNewReadingFragment();
    }

    @Inject
    InsulinAccess insulinAccess;

    /**
     * Holds the child picker that supplies the reading time. It is either freshly created or
     * recovered by tag in onCreateView, so isValid and submitReading rely on onCreateView having
     * run.
     */
    private DateTimeFragment fragment;

    private TextView bolus;
    private TextView basal;
    private TextView title;
    private TextView unit;

    private EditText injectionSite;
    private EditText value;

    private ToggleSelectableGroup insulinGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_insulin_new_reading, container, false);

        value = (EditText) view.findViewById(R.id.reading);
        unit = (TextView) view.findViewById(R.id.reading_label);
        injectionSite = (EditText) view.findViewById(R.id.injection_site);
        bolus = (TextView) view.findViewById(R.id.bolus);
        basal = (TextView) view.findViewById(R.id.basal);
        title = (TextView) view.findViewById(R.id.title);

        // The tags carry the reading type. The toggle listener uses them to build the title, and
        // submitReading uses them to build the reading.
        bolus.setTag(InsulinReading.Type.BOLUS);
        basal.setTag(InsulinReading.Type.BASAL);

        unit.setOnClickListener(new FocusOnClickListener(this, value));

        insulinGroup = new ToggleSelectableGroup(bolus, basal)
                .setToggleListener(new ToggleSelectableGroup.OnToggleListener() {
                    @Override
                    public void onToggle(ToggleSelectableGroup toggler, View toggled, int index) {
                        // Only the toggled view ends up bold, and the title is rebuilt from the
                        // selected type's title resource, such as "enter dose" text naming basal.
                        ClearBoldToggleListener.clearAndSetBold(toggler.getViews(), toggled);
                        title.setText(getString(R.string.enter_insulin_dose, getString(((InsulinReading.Type) toggled.getTag()).title)));
                    }
                });

        // Basal is the default selection when the view is created, and submitReading restores it
        // after each save.
        insulinGroup.selectIfNotSelected(basal);

        // A new child DateTimeFragment is added only on a first creation. After a restore, the one
        // the fragment manager kept is found by tag instead, so a second copy is not stacked in
        // the container.
        if (savedInstanceState == null) {
            fragment = DateTimeFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.datetime_fragment_container, fragment, DateTimeFragment.TAG)
                    .commit();
        } else {
            fragment = (DateTimeFragment) getChildFragmentManager().findFragmentByTag(DateTimeFragment.TAG);
        }

        injectionSite.addTextChangedListener(new SingleTextWatcher(injectionSite, 1));

        return view;
    }

    @Override
    public boolean isValid() {
        boolean valid = false;
        if (fragment.isValid()) {
            double readingValue = Utils.getNumberSafely(value.getText().toString().trim());
            // The bounds are inclusive, so 1 and 1000 pass while 0.5 or 1001 set the error text.
            // The time picker is checked first, and if it fails no error is put on the value
            // field.
            if (readingValue >= 1 && readingValue <= 1000) {
                value.setError(null);
                valid = true;
            } else {
                value.setError(getString(R.string.please_enter_number_between, 1, 1000));
            }
        }
        return valid;
    }

    @Override
    public void submitReading() {
        double newValue = Utils.getNumberSafely(value.getText().toString().trim());
        String site = injectionSite.getText().toString().trim();

        // The reading type comes from the selected toggle view's tag, and the date from the child
        // picker, taken before setToNow resets it.
        final InsulinReading reading = new InsulinReading(user, site, newValue, (InsulinReading.Type) insulinGroup.getSelectedView().getTag());
        reading.setDate(fragment.getDateTimeMillis());
        // The reading is saved locally before any network call, so it is kept even if the post
        // below fails.
        insulinAccess.save(reading);
        fragment.setToNow();

        value.setText("");
        injectionSite.setText("");

        insulinGroup.selectIfNotSelected(basal);

        final BasePostReadingRequest<InsulinReading> readingRequest = new BasePostReadingRequest<InsulinReading>(BuildConfig.URL, reading) {};
        readingRequest.execute(new GenericPostCallback(this, false) {

            @Override
            public void onSuccess(boolean unattached) {}

            @Override
            public void onFailure(Failure f, boolean unattached) {
                // Only these four failures queue the request for retry; any other failure, and
                // success, leave nothing queued.
                switch (f) {
                    case CONFLICT:
                    case SERVER_ERROR:
                    case NO_RESPONSE:
                    case NETWORK_ERROR:
                        // Queue the request so it can be retried later
                        InsulinNewReadingFragment.this.requestAccess.addRequest(new FailedRequest(readingRequest.getUrl(), readingRequest.getBodyString()));
                        // The queued request is always stored. The retry service is started only
                        // when the fragment is still attached, since it needs getActivity() for an
                        // application context.
                        if (!unattached)
                            RequestRetryService.startService(InsulinNewReadingFragment.this.getActivity().getApplicationContext());
                }
            }
        });
    }
}
