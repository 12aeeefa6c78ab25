/*
 * Lists a user's medication entries without a chart. load ignores which range button was pressed
 * and always queries MedicineAccess for entries since one cutoff. It sorts them by date and passes
 * them to setData. Deletions go straight to MedicineAccess. The flags below tell HistoryFragment
 * to show only a list, and MedicationAdapter builds the rows.
 */
package com.teldalin.android.reading;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldalin.android.R;
import com.teldalin.android.database.dao.MedicineAccess;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.BloodGlucoseReading;
import com.teldalin.android.model.MedicineReading;
import com.teldalin.android.reading.adapter.BaseReadingAdapter;
import com.teldalin.android.reading.adapter.MedicationAdapter;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.Utils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * History for medication readings
 */
public class MedicationHistoryFragment extends HistoryFragment<MedicineReading> {
    /**
     * Filled by MedicationHistoryFragment$$InjectAdapter and null before injection, so load and
     * deleteReadings need injection to have run.
     */
    @Inject
    MedicineAccess medicineAccess;

    public static MedicationHistoryFragment newInstance() {
        return new MedicationHistoryFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setRangeButtonLabels(R.string.one_day, R.string.seven_days,
                R.string.thirty_days);
    }

    @Override
    public void deleteReadings(List<MedicineReading> reading) {
        // Removes the readings from the database only; the list is not refreshed in this method.
        medicineAccess.delete(reading);
    }

    @Override
    public void load(ButtonPosition position) {
        // The position is not used here. Every button loads the same span that the ketones
        // thirty-day range uses. Like the ketones history, this runs on the calling thread.
        List<MedicineReading> readings = medicineAccess.getSince(user.getDbId(),
                Utils.getMillisBeforeNow(1, 0));

        // Sorted in place so that the list follows DateComparator's order.
        Collections.sort(readings, new BaseReading.DateComparator());

        setData(readings);
    }

    @Override
    public boolean hasChart() {
        // Because this is false, load never touches chartBuilder, and only the list is populated.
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
        return Dashboard.Type.MEDICATION;
    }

    @Override
    public BaseReadingAdapter getAdapter() {
        // The adapter is built without a share listener, unlike KetonesAdapter in the ketones
        // history.
        return new MedicationAdapter(getActivity(), user);
    }

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!deleting) {
                BloodGlucoseReading reading = (BloodGlucoseReading) view.getTag();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, reading.getShareString(getActivity(), user));
                sendIntent.setType("text/plain");

                startActivity(sendIntent);
            }
        }
    };
}
