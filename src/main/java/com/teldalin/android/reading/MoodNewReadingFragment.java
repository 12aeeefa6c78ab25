/*
 * Form for recording one mood. onCreateView builds a grid of mood labels and icons and a child
 * DateTimeFragment. isValid checks both, and submitReading saves the mood locally, resets the
 * form, then posts it to the server. Some failed posts are queued as a FailedRequest for
 * RequestRetryService. isValid is meant to run before submitReading, which reads the first checked
 * grid position without checking it.
 */
package com.teldalin.android.reading;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.MoodAccess;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.model.MoodReading;
import com.teldalin.android.network.BasePostReadingRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.reading.adapter.ToggleGridViewAdapter;
import com.teldalin.android.reading.base.DateTimeFragment;
import com.teldalin.android.reading.base.NewReadingFragment;
import com.teldalin.android.retry.RequestRetryService;

import javax.inject.Inject;

public class MoodNewReadingFragment extends NewReadingFragment {

    @Inject MoodAccess moodAccess;

    /**
     * These three views are set in onCreateView and stay null until it runs.
     */
    ToggleGridViewAdapter adapter;
    DateTimeFragment fragment;
    TextView title;

    public static MoodNewReadingFragment newInstance() {
        return new MoodNewReadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.fragment_mood_new_reading, container, false);

        title = (TextView) v.findViewById(R.id.grid_title);

        // Icon i is read from R.array.mood_icon at the same index as label i in R.array.mood, so
        // the two arrays must list moods in the same order. An entry that is not a resource yields
        // 0.
        TypedArray imgs = getResources().obtainTypedArray(R.array.mood_icon);
        int[] icons = new int[imgs.length()];

        for (int i = 0; i < icons.length; i++) {
            icons[i] = imgs.getResourceId(i, 0);
        }

        // recycle is called only after every id has been copied into icons, because the TypedArray
        // must not be read once it is recycled.
        imgs.recycle();

        adapter = new ToggleGridViewAdapter(getActivity(), getResources().getStringArray(R.array.mood), icons);

        GridView gridView = (GridView) v.findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any "select an option" error from isValid is cleared on each tap. Tapping a cell
                // that is already checked changes nothing, so a choice cannot be unchecked by
                // tapping it.
                title.setError(null);
                if (!adapter.isPositionChecked(position)) {
                    adapter.setChecked(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // On first creation a new DateTimeFragment is added under its TAG. After re-creation the
        // child manager has already restored it, so it is looked up by tag instead of adding a
        // second copy.
        if (savedInstanceState == null) {
            fragment = DateTimeFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.datetime_fragment_container, fragment, DateTimeFragment.TAG).commit();
        } else {
            fragment = (DateTimeFragment) getChildFragmentManager().findFragmentByTag(DateTimeFragment.TAG);
        }

        return v;
    }

    @Override
    public boolean isValid() {
        boolean valid = false;

        // When the date/time check fails, the result is false and no error is set on the title.
        if (fragment.isValid()) {
            if (adapter.getCheckedString() != null && !adapter.getCheckedString().isEmpty()) {
                valid = true;
            } else {
                title.setError(getString(R.string.select_an_option));
            }
        }

        return valid;
    }

    @Override
    public void submitReading() {
        // The grid position is used as an index into MoodReading.Mood.values(), so position 2
        // becomes values()[2]. The enum order must therefore match R.array.mood.
        MoodReading r = new MoodReading(user, MoodReading.Mood.values()[adapter.getFirstCheckedPosition()]);
        r.setDate(fragment.getDateTimeMillis());
        // The reading is saved locally before the post, so it is kept even if the network call
        // fails.
        moodAccess.save(r);
        adapter.clearChecked();
        adapter.notifyDataSetChanged();
        fragment.setToNow();

        final BasePostReadingRequest<MoodReading> readingRequest = new BasePostReadingRequest<MoodReading>(BuildConfig.URL, r){};

        // A successful post needs no further work.
        readingRequest.execute(new GenericPostCallback(this, false) {
            @Override
            public void onSuccess(boolean detached) {

            }

            @Override
            public void onFailure(Failure failureType, boolean detached) {
                // Only these four failure kinds queue the request body for retry. Any other
                // failure is dropped.
                switch (failureType) {
                    case CONFLICT:
                    case SERVER_ERROR:
                    case NO_RESPONSE:
                    case NETWORK_ERROR:
                        requestAccess.addRequest(new FailedRequest(readingRequest.getUrl(), readingRequest.getBodyString()));
                        // The retry service is started only when the callback reports it is not
                        // detached, because it needs getActivity() for a context. The request is
                        // still queued when detached.
                        if (!detached) {
                            RequestRetryService.startService(getActivity().getApplicationContext());
                        }
                        break;
                }
            }
        });
    }
}
