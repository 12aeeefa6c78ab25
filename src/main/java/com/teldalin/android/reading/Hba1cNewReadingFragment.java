/*
 * Form for entering one HbA1c value with a date and time. onCreateView inflates it and adds or
 * recovers the child DateTimeFragment, and onActivityCreated labels the unit from the user's
 * setting. isValid checks the child's date and time and a unit-specific range. submitReading
 * stores the value in mmol/mol locally, resets the form and posts it to BuildConfig.URL. Posts
 * that fail in four named ways are kept as FailedRequest rows, and a retry service is started if
 * the fragment is still attached.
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
import com.teldalin.android.database.dao.Hba1cAccess;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.model.Hba1cReading;
import com.teldalin.android.network.BasePostReadingRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.reading.base.DateTimeFragment;
import com.teldalin.android.reading.base.NewReadingFragment;
import com.teldalin.android.retry.RequestRetryService;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.utils.FocusOnClickListener;
import com.teldalin.android.utils.Utils;

import javax.inject.Inject;

public class Hba1cNewReadingFragment extends NewReadingFragment {

	//DI
	@Inject Hba1cAccess hba1cAccess;
	
	private DateTimeFragment fragment;
	
	public static Hba1cNewReadingFragment newInstance() {
		return new Hba1cNewReadingFragment();
	}
	

	private EditText value;
	private TextView unit;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		View view = inflater.inflate(R.layout.fragment_hba1c_new_reading, container, false);
		value = (EditText) view.findViewById(R.id.reading);
		unit = (TextView) view.findViewById(R.id.reading_label);
		// Tapping the unit label moves focus to the value field.
		unit.setOnClickListener(new FocusOnClickListener(this, value));
		
		// After recreation the child manager has already restored the DateTimeFragment, so it is
		// found by TAG and reused rather than replaced with an empty one.
		if (savedInstanceState == null) {
			fragment = DateTimeFragment.newInstance();
			getChildFragmentManager().beginTransaction()
				.replace(R.id.datetime_fragment_container, fragment, DateTimeFragment.TAG)
				.commit();
		} else {
			fragment = (DateTimeFragment) getChildFragmentManager().findFragmentByTag(DateTimeFragment.TAG);
		}
		
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// For a unit other than these two, the label keeps its layout text.
		switch (user.getHbA1cUnit()) {
		case PERCENTAGE:
			unit.setText(R.string.hba1c_percent);
			break;
		case MMOLMOL:
			unit.setText(R.string.hba1c_mmol);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean isValid() {
		// Stays false if the date or time is invalid or the unit matches neither case; the field
		// error is set only for an out-of-range value. Bounds are inclusive, so 7.5 passes as a
		// percentage and 0.5 fails either way.
		boolean valid = false;
		if (fragment.isValid()) {
			double readingValue = Utils.getNumberSafely(value.getText().toString().trim());
			switch (user.getHbA1cUnit()) {
			case PERCENTAGE:
				if (!(readingValue >= 1 && readingValue <= 30)) {
					value.setError(getString(R.string.please_enter_number_between, 1, 30));
				} else {
					value.setError(null);
					valid = true;
				}
				break;
			case MMOLMOL:
				if (!(readingValue >= 1 && readingValue <= 300)) {
					value.setError(getString(R.string.please_enter_number_between, 1, 300));
				} else {
					value.setError(null);
					valid = true;
				}
				break;
			default:
				break;
			}
		}
		return valid;
	}

	@Override
	public void submitReading() {
		// The reading is always saved in mmol/mol; percentages are converted, and an unmatched
		// unit leaves 0.
		double convertedReading = 0;
		switch (user.getHbA1cUnit()) {
		case PERCENTAGE:
			convertedReading = Conversion.convertPercentToMmol(Utils.getNumberSafely(value.getText().toString().trim()));
			break;
		case MMOLMOL:
			convertedReading = Utils.getNumberSafely(value.getText().toString().trim());
			break;
		default:
			break;
		}
		Hba1cReading reading = new Hba1cReading(user, convertedReading);
		// Date is read from the picker before setToNow resets it.
		reading.setDate(fragment.getDateTimeMillis());
		hba1cAccess.save(reading);
		// Form is cleared after the local save and before the network call, so the saved reading
		// does not depend on the post.
		fragment.setToNow();
		value.setText("");
		final BasePostReadingRequest<Hba1cReading> readingRequest = new BasePostReadingRequest<Hba1cReading>(BuildConfig.URL, reading) {
		};
		readingRequest.execute(new GenericPostCallback(this, false) {
			
			@Override
			public void onSuccess(boolean unattached) {
			}
			
			@Override
			public void onFailure(Failure failure, boolean unattached) {
				// Only these four failures are queued for retry; any other failure is dropped.
				switch (failure) {
				case CONFLICT:
				case SERVER_ERROR:
				case NO_RESPONSE:
				case NETWORK_ERROR:
					// Store the request so it can be retried later
					requestAccess.addRequest(new FailedRequest(readingRequest.getUrl(), readingRequest.getBodyString()));
					// getActivity is used only while attached; when unattached the request is
					// still stored, but no service is started here.
					if (!unattached) {
						RequestRetryService.startService(getActivity().getApplicationContext());
					}
					break;
				default:
					break;
				}
			}
		});
	}
}
