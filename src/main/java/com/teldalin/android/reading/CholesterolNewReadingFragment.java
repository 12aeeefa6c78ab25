/*
 * Lets the user enter LDL, HDL and triglyceride values with a date and time taken from a child
 * DateTimeFragment. onCreateView binds the fields and creates or recovers that child, and
 * onActivityCreated labels all three fields with the user's blood unit. isValid range-checks the
 * typed values. submitReading reads the same fields, converts to mmol/L when needed, saves the
 * reading locally, resets the form and posts the reading to the server. Failed posts of certain
 * kinds are stored as FailedRequest entries and RequestRetryService is started.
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
import com.teldalin.android.database.dao.CholesterolAccess;
import com.teldalin.android.model.CholesterolReading;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.network.BasePostReadingRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.reading.base.DateTimeFragment;
import com.teldalin.android.reading.base.NewReadingFragment;
import com.teldalin.android.retry.RequestRetryService;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.utils.SingleTextWatcher;
import com.teldalin.android.utils.Utils;

import javax.inject.Inject;

public class CholesterolNewReadingFragment extends NewReadingFragment {

	@Inject
	CholesterolAccess cholesterolAccess;
	private EditText   ldlValue;
	private EditText   hdlValue;
	private EditText   triValue;
	private TextView   ldlLabel;
	private TextView   hdlLabel;
	private TextView   triLabel;
	private DateTimeFragment fragment;

	public CholesterolNewReadingFragment() {
	}

	public static CholesterolNewReadingFragment newInstance() {
		return new CholesterolNewReadingFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saved) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.fragment_cholesterol_new_reading, container, false);

		ldlValue = (EditText) view.findViewById(R.id.ldl_reading);
		ldlLabel = (TextView) view.findViewById(R.id.ldl_label);
		hdlValue = (EditText) view.findViewById(R.id.hdl_reading);
		hdlLabel = (TextView) view.findViewById(R.id.hdl_label);
		triValue = (EditText) view.findViewById(R.id.tri_reading);
		triLabel = (TextView) view.findViewById(R.id.tri_label);

		ldlValue.addTextChangedListener(new SingleTextWatcher(ldlValue, 5));
		hdlValue.addTextChangedListener(new SingleTextWatcher(hdlValue, 5));
		triValue.addTextChangedListener(new SingleTextWatcher(triValue, 5));

		// A null bundle means a fresh creation, so a new child is added. On restore the
		// FragmentManager brings the child back itself, so it is looked up by tag; adding another
		// one would show a second picker and lose the restored date.
		if (saved == null) {
			fragment = DateTimeFragment.newInstance();
			getChildFragmentManager().beginTransaction()
					.replace(R.id.datetime_fragment_container, fragment, DateTimeFragment.TAG)
					.commit();
		} else { // Recover previous instance
			fragment = (DateTimeFragment) getChildFragmentManager().findFragmentByTag(DateTimeFragment.TAG);
		}

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// stringId is a string resource id, and setText(int) resolves it, so all three labels show
		// the same unit text.
		final int unit = user.getBloodUnit().stringId;
		ldlLabel.setText(unit);
		hdlLabel.setText(unit);
		triLabel.setText(unit);
	}

	@Override
	public boolean isValid() {
		// The date/time check runs first; if it fails, the number fields' errors are left as they
		// were.
		if (!fragment.isValid()) {
			return false;
		}

		ldlValue.setError("");
		hdlValue.setError("");
		triValue.setError("");

		double ldl = Utils.getNumberSafely(ldlValue.getText().toString().trim());
		double hdl = Utils.getNumberSafely(hdlValue.getText().toString().trim());
		double tri = Utils.getNumberSafely(triValue.getText().toString().trim());

		// All three checks run even after one fails, so every bad field gets its own error
		// message.
		boolean valid = true;

		// LDL and HDL must be strictly between 0 and 1000: 0 and 1000 fail, 999.5 passes.
		if (!(ldl > 0 && ldl < 1000)) {
			ldlValue.setError(getString(R.string.please_enter_number_between, 1, 999));
			valid = false;
		} else {
			ldlValue.setError(null);
		}

		if (!(hdl > 0 && hdl < 1000)) {
			hdlValue.setError(getString(R.string.please_enter_number_between, 1, 999));
			valid = false;
		} else {
			hdlValue.setError(null);
		}

		// Triglycerides only have an upper bound here, so only values above 999 are rejected; 1000
		// fails and 0 passes.
		if (tri > 999) {
			triValue.setError(getString(R.string.please_enter_number_between, 0, 999));
			valid = false;
		} else {
			triValue.setError(null);
		}

		return valid;
	}

	@Override
	public void submitReading() {
		double ldl = 0;
		double hdl = 0;
		double tri = 0;

		// Readings are stored in mmol/L
		switch (user.getBloodUnit()) {
			case MGDL:
				ldl = Conversion.convertCholesterolMgDlToMmol(Utils.getNumberSafely(ldlValue.getText().toString().trim()));
				hdl = Conversion.convertCholesterolMgDlToMmol(Utils.getNumberSafely(hdlValue.getText().toString().trim()));
				// Triglycerides use their own conversion, separate from the one for LDL and HDL.
				tri = Conversion.convertTriglycerideMgDlToMmol(Utils.getNumberSafely(triValue.getText().toString().trim()));
				break;
			case MMOL:
				ldl = Utils.getNumberSafely(ldlValue.getText().toString().trim());
				hdl = Utils.getNumberSafely(hdlValue.getText().toString().trim());
				tri = Utils.getNumberSafely(triValue.getText().toString().trim());
		}

		// The constructor takes HDL before LDL, unlike the order the fields are read.
		CholesterolReading reading = new CholesterolReading(user, hdl, ldl, tri);
		reading.setDate(fragment.getDateTimeMillis());
		// The reading is saved locally before any network call, so it stays on the device even
		// when the post fails.
		cholesterolAccess.save(reading);

		// The reading object already holds the values, so the form can be reset to now and cleared
		// for the next entry.
		fragment.setToNow();

		ldlValue.setText("");
		hdlValue.setText("");
		triValue.setText("");

		final BasePostReadingRequest<CholesterolReading> readingRequest = new BasePostReadingRequest<CholesterolReading>(BuildConfig.URL, reading) {
		};
		readingRequest.execute(new GenericPostCallback(this, false) {
			@Override
			public void onSuccess(boolean isActivityDead) {
			}

			@Override
			public void onFailure(Failure failure, boolean isActivityDead) {
				// Only these four failure kinds are queued for retry; any other failure ends here
				// without storing the request.
				switch (failure) {
					case SERVER_ERROR:
					case NO_RESPONSE:
					case CONFLICT:
					case NETWORK_ERROR:
						// Queue the request so the retry service can send it later
						CholesterolNewReadingFragment.this.requestAccess.addRequest(new FailedRequest(readingRequest.getUrl(), readingRequest.getBodyString()));
						// When the activity is gone, getActivity cannot be used for a context, so
						// the request stays queued but the service is not started from here.
						if (!isActivityDead) {
							RequestRetryService.startService(CholesterolNewReadingFragment.this.getActivity().getApplicationContext());
						}
						break;
				}
			}
		});
	}
}
