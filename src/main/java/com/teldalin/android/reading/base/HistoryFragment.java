/*
 * Base screen for a history of readings: a list under a header with three range buttons, plus an
 * optional chart and an optional reading header, with subclasses supplying the data and deciding
 * which parts show. A range press saves the choice for the user and dashboard type, locks the
 * buttons and runs the subclass's load on a new thread. load passes rows through setData and fills
 * chartBuilder, and onLoadFinished then posts to the UI thread to set the adapter, chart and
 * visibilities. A long press opens a delete action mode whose DeleteTask sends one request per
 * reading, queues failures for retry, deletes locally and reloads. The host activity must
 * implement HistoryCallback.
 */
package com.teldalin.android.reading.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.RequestAccess;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.FailedRequest;
import com.teldalin.android.model.KeyValue;
import com.teldalin.android.model.User;
import com.teldalin.android.network.DeleteReadingRequest;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.GenericPostCallback;
import com.teldalin.android.reading.adapter.BaseReadingAdapter;
import com.teldalin.android.retry.RequestRetryService;
import com.teldalin.android.utils.ClearBoldToggleListener;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.PrefsHelper;
import com.teldalin.android.utils.QLog;
import com.teldalin.android.utils.ToggleSelectableGroup;
import com.teldalin.android.utils.TypeFaceCache;
import com.teldalin.android.view.CustomTypeFaceTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * T is the reading type that the adapter's delete selection yields and that setData and
 * deleteReadings take.
 */
public abstract class HistoryFragment<T extends BaseReading> extends BaseFragment {

    protected ListView listView;
    protected ProgressBar progressBar;

    protected TextView left;
    protected TextView middle;
    protected TextView right;
    protected View rangeButtonContainer;

    protected ToggleSelectableGroup timeGroup;
    protected BaseReadingAdapter adapter;

    protected View header;
    protected View listTitle;

    /**
     * Set once a delete action mode starts; closeActionMode finishes it.
     */
    protected ActionMode actionMode;
    /**
     * True while the delete action mode is open; item taps only toggle selection in this state.
     */
    protected boolean deleting = false;
    protected User user;

    /**
     * Made anew on the UI thread before each load, so every load fills a fresh chart description.
     */
    protected GenericChartInfo chartBuilder;
    /**
     * Taken with chartBuilder on the UI thread for the load's labels and colours: a fragment left
     * while its load runs has no resources of its own.
     */
    protected Resources resources;

    protected PrefsHelper prefsHelper;

    /**
     * Builds a centred 18sp label saying there are no readings, padded top and bottom, on the grey
     * background, for subclasses to use as a reading header.
     */
    protected View getEmptyReadingHeader() {
        CustomTypeFaceTextView empty = new CustomTypeFaceTextView(getActivity());
        empty.setBackgroundColor(getResources().getColor(R.color.grey_background));
        empty.setTypeface(TypeFaceCache.getTypeFace(empty.getContext(), empty.getResources().getString(R.string.font)), Typeface.NORMAL);
        empty.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        empty.setText(getString(R.string.no_reading));
        empty.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding), 0, getResources().getDimensionPixelSize(R.dimen.padding));
        empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        return empty;
    }

    /**
     * Maps each reading to one point, in list order, through the reading's own getDataPoint for
     * the field; an empty list gives an empty result.
     */
    public static List<KeyValue<Date, Double>> convertBaseReadingToPair(List<? extends BaseReading> data, int field, User user) {
        List<KeyValue<Date, Double>> results = new ArrayList<>();
        for (BaseReading reading : data) {
            results.add(reading.getDataPoint(field, user));
        }
        return results;
    }

    /**
     * Same walk as above, but each reading scales its value against mostFrequent for the field.
     */
    public static List<KeyValue<Date, Double>> convertBaseReadingToPercentagePair(List<? extends BaseReading> data, double mostFrequent, int field, User user) {
        List<KeyValue<Date, Double>> results = new ArrayList<>();
        for (BaseReading reading : data) {
            results.add(reading.getPercentageDataPoint(field, mostFrequent, user));
        }
        return results;
    }

    /* Views to hide */
    protected ViewGroup readingHeaderContainer;

    /**
     * Cleared by the first onLoadFinished, so the history callback fires once per fragment
     * instance.
     */
    protected boolean firstLoad = true;

    /**
     * Set directly by the generated inject adapter, which is why these fields are package-visible.
     */
    @Inject RequestAccess requestAccess;
    @Inject UserAccess userAccess;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_history, container, false);
        prefsHelper = new PrefsHelper(getActivity());
        listView = (ListView) layout.findViewById(R.id.list);
        progressBar = (ProgressBar) layout.findViewById(R.id.progress);

        View header = inflater.inflate(R.layout.header_generic, listView, false);

        left = (TextView) header.findViewById(R.id.left);
        middle = (TextView) header.findViewById(R.id.middle);
        right = (TextView) header.findViewById(R.id.right);

        readingHeaderContainer = (ViewGroup) header.findViewById(R.id.header_container);
        listTitle = header.findViewById(R.id.previous_reading_title);
        rangeButtonContainer = header.findViewById(R.id.range_buttons);

        // Added as a non-selectable header, so list positions run one ahead of adapter rows:
        // position 1 is adapter row 0, and both click handlers subtract one.
        listView.addHeaderView(header, null, false);

        // Each toggle saves the chosen button for this user and dashboard type before loading, so
        // onActivityCreated can restore it later.
        timeGroup = new ToggleSelectableGroup(left, middle, right)
                .setToggleListener(new ToggleSelectableGroup.OnToggleListener() {
                    @Override
                    public void onToggle(ToggleSelectableGroup toggler, View view, int position) {
                        ClearBoldToggleListener.clearAndSetBold(toggler.getViews(), view);
                        switch (position) {
                            case 0:
                                prefsHelper.setButtonLastChosen(user, getType(), ButtonPosition.LEFT);
                                onRangeButtonClicked(ButtonPosition.LEFT);
                                break;
                            case 1:
                                prefsHelper.setButtonLastChosen(user, getType(), ButtonPosition.MIDDLE);
                                onRangeButtonClicked(ButtonPosition.MIDDLE);
                                break;
                            case 2:
                                prefsHelper.setButtonLastChosen(user, getType(), ButtonPosition.RIGHT);
                                onRangeButtonClicked(ButtonPosition.RIGHT);
                                break;
                        }
                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Outside delete mode a tap does nothing here.
                int listPos = position - 1;
                if (deleting) {
                    QLog.d("Toggling " + listPos);
                    adapter.toggleDeleteSelection(listPos);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Starting the action mode also selects the pressed row; a long press while
                // already deleting changes nothing.
                final int position = i - 1;
                if (!deleting) {
                    startActionMode(position);
                }
                // Returning true consumes the long press so it isn't also handled as a click.
                return true;
            }
        });

        // Hides the chart area up front; onLoadFinished also hides the range buttons when there is
        // no chart.
        if (! hasChart()) {
            layout.findViewById(R.id.chartContainer).setVisibility(View.GONE);
        }

        return layout;
    }

    /**
     * Create turns delete mode on with the pressed row selected, and destroy turns it off, however
     * the mode ends.
     */
    private void startActionMode(final int position) {
        actionMode = ((ActionBarActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                QLog.d("Starting action mode for " + position);
                actionMode.getMenuInflater().inflate(R.menu.delete, menu);
                deleting = true;
                adapter.setDeleting(deleting);
                adapter.toggleDeleteSelection(position);
                adapter.notifyDataSetChanged();
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Returning false tells the framework the menu needs no update.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                boolean ret = true;
                if (menuItem.getItemId() == R.id.action_delete) {
                    // Ending the mode takes the list out of selection mode; the chosen readings
                    // are then handed to a background delete.
                    actionMode.finish();
                    List<T> selected = adapter.getDeleteSelection();
                    for (T r : selected) {
                        QLog.d("Selected: " + r);
                    }
                    // The whole selection is passed as the task's single argument list.
                    new DeleteTask().execute(selected);
                } else {
                    ret = false;
                }

                return ret;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                deleting = false;
                adapter.setDeleting(deleting);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A missing login is reported to the activity, but setup carries on with a null user.
        user = userAccess.getLoggedIn();
        if (user == null) {
            activityCallback.onNotLoggedIn();
        }

        adapter = getAdapter();

        // Restores the range button last chosen for this user and dashboard type.
        ButtonPosition buttonPosition = prefsHelper.getButtonLastChosen(user, getType());
        switch (buttonPosition) {
            case LEFT:
                timeGroup.select(left);
                break;
            case MIDDLE:
                timeGroup.select(middle);
                break;
            case RIGHT:
                timeGroup.select(right);
                break;
        }

        if (hasReadingHeader()) {
            readingHeaderContainer.addView(getReadingHeader());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach if the host can't receive history callbacks, so later calls need no type
        // check.
        if (! (activity instanceof HistoryCallback)) {
            throw new IllegalStateException("Activity must implement HistoryCallback");
        }
        historyCallback = (HistoryCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A no-op callback lets a load that finishes after detach call it without reaching the
        // departed activity.
        historyCallback = new HistoryCallback() {
            @Override
            public void onInitLoad() {

            }

            @Override
            public void onLoadComplete() {

            }
        };
    }

    /**
     * Arguments are string resource ids, applied left to right.
     */
    public void setRangeButtonLabels(int first, int second, int third) {
        left.setText(first);
        middle.setText(second);
        right.setText(third);
    }

    public void closeActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Ends any delete mode, then re-runs the load for the button currently selected.
     */
    public void reload() {
        closeActionMode();
        switch (timeGroup.getSelectedPosition()) {
            case 0:
                onRangeButtonClicked(ButtonPosition.LEFT);
                break;
            case 1:
                onRangeButtonClicked(ButtonPosition.MIDDLE);
                break;
            case 2:
                onRangeButtonClicked(ButtonPosition.RIGHT);
                break;
        }

    }

    /**
     * Runs on the UI thread: shows progress, fades the list out over 400 ms, locks the buttons,
     * and takes a new chartBuilder and the resources before the worker starts, because load reads
     * both off the UI thread.
     */
    public void onRangeButtonClicked(final ButtonPosition position) {
        progressBar.setVisibility(View.VISIBLE);
        listView.animate().alpha(0).setDuration(400).start();

        //Disable the range buttons until the load completes
        left.setEnabled(false);
        middle.setEnabled(false);
        right.setEnabled(false);

        chartBuilder = new GenericChartInfo(getActivity());
        resources = getResources();

        // A plain thread with no tie to the fragment's lifecycle, so it runs to the end even after
        // the screen goes; onLoadFinished and setData therefore check for a null activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // setData posts its rows to the UI queue during load, before onLoadFinished posts,
                // so the adapter already holds the new rows when it is set on the list.
                load(position);
                onLoadFinished();
            }
        }).start();
    }

    /**
     * Runs off the UI thread. Fill chartBuilder, with labels and colours from resources, and pass
     * rows through setData instead of touching views.
     */
    public abstract void load(ButtonPosition position);

    public void onLoadFinished() {
        Activity activity = getActivity();
        // A screen left while the load ran has nothing to show it on.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hasReadingHeader()) {
                    readingHeaderContainer.removeAllViews();
                    readingHeaderContainer.addView(getReadingHeader());
                }
                listView.setAdapter(adapter);
                progressBar.setVisibility(View.GONE);
                left.setEnabled(true);
                middle.setEnabled(true);
                right.setEnabled(true);
                // Reset to 0 so the fade-in below always starts from hidden, even if the earlier
                // fade-out had not finished.
                listView.setAlpha(0);
                // A load may end after the screen was stopped and its state saved; a screen
                // re-created from that state loads and makes its chart again.
                if (hasChart()) {
                    // Replaces any earlier chart under the same tag with one built from this
                    // load's chartBuilder.
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.chartContainer, ShinobiChartFragment.newInstance(chartBuilder), ChartFragment.TAG).commitAllowingStateLoss();
                }
                // Visibility of each part follows the subclass flags after every load.
                rangeButtonContainer.setVisibility(hasChart() ? View.VISIBLE : View.GONE);
                listView.setVisibility(hasList() ? View.VISIBLE : View.GONE);
                listTitle.setVisibility(hasList() ? View.VISIBLE : View.GONE);
                readingHeaderContainer.setVisibility(hasReadingHeader() ? View.VISIBLE : View.GONE);
                listView.animate().alpha(1).setDuration(400).start();
                if (firstLoad) {
                    firstLoad = false;
                    //Call onInitLoad if we need to animate the charts
                    if (prefsHelper.shouldAnimateHistory()) {
                        historyCallback.onInitLoad();
                        prefsHelper.incrementHistoryAnimated();
                    } else {
                        historyCallback.onLoadComplete();
                    }
                }
            }
        });
    }

    /**
     * Called from load on the worker thread; posts the rows so the adapter changes only on the UI
     * thread, and drops them if the fragment has no activity.
     */
    public void setData(final List<T> reading) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setData(reading);
            }
        });
    }

    public abstract void deleteReadings(List<T> readings);

    /**
     * Runs the delete in the background between a modal progress dialog and a reload.
     */
    private class DeleteTask extends AsyncTask<List<T>, Void, Void> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity(), R.style.DatePickerDialog);

            progressDialog.setMessage("Deleting...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(List<T>... lists) {
            for (List<T> list : lists) {
                for (final T reading : list) {

                    // One request per reading, built from the reading's user web id, its own web
                    // id and its type.
                    final DeleteReadingRequest request = new DeleteReadingRequest(BuildConfig.URL, reading.getUserWebId(), reading.getWebId(), reading.getReadingType());
                    // The callbacks only record failures; the local delete below does not read
                    // their results.
                    request.execute(new GenericPostCallback(HistoryFragment.this.getActivity(), false) {
                        @Override
                        public void onSuccess(boolean unattached) {
                        }

                        @Override
                        public void onFailure(Failure failure, boolean unattached) {
                            // Conflict, server error, no response and network error queue the
                            // request's URL and body for retry, and other failures are dropped.
                            // The retry service is started only when the callback reports it is
                            // attached.
                            switch (failure) {
                                case CONFLICT:
                                case SERVER_ERROR:
                                case NO_RESPONSE:
                                case NETWORK_ERROR:
                                    requestAccess.addRequest(new FailedRequest(request.getUrl(), request.getBodyString()));
                                    if (!unattached) {
                                        RequestRetryService.startService(HistoryFragment.this.getActivity().getApplicationContext());
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
            // Deletes locally only the first list, which is the single one passed to execute.
            deleteReadings(lists[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (hasReadingHeader()) {
                readingHeaderContainer.removeAllViews();
                readingHeaderContainer.addView(getReadingHeader());
            }
            // Reloading the selected range lets the list and chart drop the deleted rows.
            reload();
            progressDialog.dismiss();
        }
    }

    /**
     * Hooks the subclass supplies; getType keys the saved range button per dashboard type.
     */
    protected abstract boolean hasReadingHeader();
    protected abstract View getReadingHeader();
    protected abstract boolean hasList();
    protected abstract boolean hasChart();
    protected abstract BaseReadingAdapter getAdapter();
    protected abstract Dashboard.Type getType();

    /**
     * Order matches toggle positions 0, 1 and 2.
     */
    public enum ButtonPosition {LEFT, MIDDLE, RIGHT}

    /**
     * Set to the host activity on attach and swapped for a no-op on detach.
     */
    protected HistoryCallback historyCallback;

    public interface HistoryCallback {
        void onInitLoad();
        void onLoadComplete();
    }
}
