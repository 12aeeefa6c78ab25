/*
 * Shows the current user's mood readings as a list-only history page. load reads readings from
 * MoodAccess on a new background thread, sorts them with BaseReading.DateComparator, then passes
 * them to setData and calls onLoadFinished. Each row is built by a MoodAdapter that receives
 * shareListener, which sends the tapped reading's share text as plain text. moodAccess must be
 * injected before load or deleteReadings is called.
 */
package com.teldalin.android.reading;

import android.content.Intent;
import android.view.View;

import com.teldalin.android.database.dao.MoodAccess;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.MoodReading;
import com.teldalin.android.reading.adapter.BaseReadingAdapter;
import com.teldalin.android.reading.adapter.MoodAdapter;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.Utils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class MoodHistoryFragment extends HistoryFragment<MoodReading> {

    @Inject MoodAccess moodAccess;

    public static MoodHistoryFragment newInstance() {
        return new MoodHistoryFragment();
    }

    @Override
    public void deleteReadings(List<MoodReading> reading) {
        // The whole list is passed to the data-access object in one call.
        moodAccess.delete(reading);
    }

    @Override
    public void load(ButtonPosition position) {
        // The position argument is not used. setData and onLoadFinished are both called on this
        // worker thread, not the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only readings newer than the cut-off from Utils.getMillisBeforeNow(1, 0) are
                // fetched, for the user's database id.
                List<MoodReading> readings = moodAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(1, 0));

                // Sorts in place, so the list returned by getSince must be mutable.
                Collections.sort(readings, new BaseReading.DateComparator());

                setData(readings);

                onLoadFinished();
            }
        }).start();
    }

    /**
     * These three flags together give a page with neither chart nor header, only the list.
     */
    @Override
    public boolean hasChart() {
        return false;
    }

    @Override
    public boolean hasReadingHeader() {
        return false;
    }

    @Override
    public boolean hasList() {
        return true;
    }

    @Override
    public View getReadingHeader() {
        return null;
    }

    @Override
    public Dashboard.Type getType() {
        return Dashboard.Type.MOOD;
    }

    @Override
    public BaseReadingAdapter getAdapter() {
        return new MoodAdapter(getActivity(), user, shareListener);
    }

    /**
     * Each row view's tag must hold its MoodReading for the cast to work. Taps are ignored while
     * the inherited deleting flag is set.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!deleting) {
                MoodReading reading = (MoodReading) v.getTag();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, reading.getShareString(getActivity()));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        }
    };
}
