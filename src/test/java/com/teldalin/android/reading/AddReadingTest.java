package com.teldalin.android.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.teldalin.android.LocalServerRule;
import com.teldalin.android.R;
import com.teldalin.android.model.Medication;
import com.teldalin.android.model.User;
import com.teldalin.android.reading.base.GenericChartInfo;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.utils.Dashboard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Each kind through ReadingActivity: an out-of-range entry shows its message and is not kept; a
 * good one is saved, posted, listed in history and, where history has a chart, charted.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AddReadingTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> kinds() {
        List<Object[]> kinds = new ArrayList<>();
        for (Dashboard.Type type : Dashboard.Type.values()) {
            kinds.add(new Object[]{type});
        }
        return kinds;
    }

    private final Dashboard.Type type;

    public AddReadingTest(Dashboard.Type type) {
        this.type = type;
    }

    @Test
    public void readingIsCheckedSavedPostedAndShownInHistory() throws Exception {
        final User user = Readings.logIn();
        if (type == Dashboard.Type.MEDICATION) {
            Readings.addMedication("Metformin", Medication.Unit.MG);
        }
        ReadingActivity activity = Readings.open(type);
        View form = Readings.form(activity).getView();

        int field = fill(activity, form, true);
        Readings.submit(activity);
        assertNotNull(((TextView) form.findViewById(field)).getError());

        fill(activity, form, false);
        Readings.submit(activity);

        final HistoryFragment<?> history = Readings.history(activity);
        Readings.waitFor("the post", () -> server.server().getReadings(user.getWebId(), null).size() > 0);
        Readings.waitFor("the history list", () -> Readings.listed(history) != null && Readings.listed(history).getCount() > 0);
        assertEquals(1, server.server().getReadings(user.getWebId(), null).size());
        assertEquals(1, Readings.listed(history).getCount());

        if (history.getView().findViewById(R.id.chartContainer).getVisibility() == View.VISIBLE) {
            Readings.waitFor("the chart", () -> charted(Readings.chartInfo(history)));
        }
    }

    private static boolean charted(GenericChartInfo info) {
        if (info == null) {
            return false;
        }
        for (GenericChartInfo.Series series : info.getSeries()) {
            if (!((GenericChartInfo.LineSeries<?, ?>) series).seriesData.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the kind's inputs, with one value out of range when bad; returns the field that shows
     * the message.
     */
    private int fill(ReadingActivity activity, View form, boolean bad) {
        switch (type) {
            case BLOOD_GLUCOSE:
                return Readings.type(form, R.id.reading, bad ? "0" : "6.5");
            case INSULIN:
                return Readings.type(form, R.id.reading, bad ? "1001" : "10");
            case KETONES:
                return Readings.type(form, R.id.reading, bad ? "31" : "1.5");
            case HBA1C:
                return Readings.type(form, R.id.reading, bad ? "301" : "48");
            case WEIGHT:
                return Readings.type(form, R.id.kg, bad ? "701" : "80");
            case FOOD:
                return Readings.type(form, R.id.gram_reading, bad ? "0" : "50");
            case BLOOD_PRESSURE:
                Readings.type(form, R.id.dia_reading, "80");
                Readings.type(form, R.id.bpm_reading, "70");
                return Readings.type(form, R.id.sys_reading, bad ? "601" : "120");
            case CHOLESTEROL:
                Readings.type(form, R.id.hdl_reading, "1.5");
                Readings.type(form, R.id.tri_reading, "2");
                return Readings.type(form, R.id.ldl_reading, bad ? "1000" : "3");
            case MOOD:
                if (!bad) {
                    Readings.pick(form, 0);
                }
                return R.id.grid_title;
            case EXERCISE:
                Readings.pick(form, 0);
                return Readings.type(form, R.id.reading, bad ? "1441" : "30");
            case MEDICATION:
                if (bad) {
                    Readings.chooseMedication(activity, 0);
                }
                return Readings.type(form, R.id.reading, bad ? "0" : "500");
        }
        throw new AssertionError(type);
    }
}
