/*
 * Chooses a medication on the form, changes its unit through the label's dialog and submits it
 * twice, the second time from the preset form. After the first submit, the medication list is
 * reopened from the form; its first row and the form's preset dose and unit show that the
 * medication became a favourite. The test then waits for the server to hold both posts and one
 * preference, and checks their fields.
 */
package com.teldalin.android.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldalin.android.LocalServerRule;
import com.teldalin.android.R;
import com.teldalin.android.model.Medication;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Dashboard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * A medication taken in a unit chosen on the form becomes the user's favourite with that dose and
 * unit: first in the list, preset on the next form, and held by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicationReadingTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void medicationTakenInAChosenUnitBecomesAFavourite() throws Exception {
        // Medications need a logged-in user, who is also the owner checked in the preference.
        final User user = Readings.logIn();
        Readings.addMedication("Aspirin", Medication.Unit.MG);
        // The returned Metformin supplies the server id that the preference must name.
        Medication metformin = Readings.addMedication("Metformin", Medication.Unit.MG);
        ReadingActivity activity = Readings.open(Dashboard.Type.MEDICATION);

        // Row 1 is Metformin; the posts checked below confirm it.
        Readings.chooseMedication(activity, 1);
        View form = Readings.form(activity).getView();
        Readings.type(form, R.id.reading, "2");
        // Tapping the unit label opens the dialog of units.
        form.findViewById(R.id.reading_label).performClick();
        // The dialog item is picked by the enum ordinal, so its items must follow the order of
        // Medication.Unit.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Medication.Unit.TABLETS.ordinal());
        Readings.submit(activity);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0, false);

        // Row 0 of the reopened list is expected to be the new favourite, which is also handed
        // back to the form.
        MedicationListActivity list = Readings.chooseMedication(activity, 0);
        View first = ((ListView) list.findViewById(R.id.list)).getChildAt(0);
        assertEquals("Metformin", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        // The second line shows the favourite's dose and unit, built from the dose 2 and the
        // tablets string.
        assertEquals("2 " + activity.getString(R.string.tablets), ((TextView) first.findViewById(android.R.id.text2)).getText().toString());
        assertEquals("2", ((TextView) form.findViewById(R.id.reading)).getText().toString());
        // After choosing the favourite, the form is preset with its dose and unit.
        assertEquals(activity.getString(R.string.tablets), ((TextView) form.findViewById(R.id.reading_label)).getText().toString());
        // The second submit uses only the preset values.
        Readings.submit(activity);

        // Both readings and the preference are posted off the main thread, so the test waits for
        // all three.
        Readings.waitFor("both posts", () -> server.server().getReadings(user.getWebId(), "Medication").size() == 2
                && server.server().getPreferences().size() == 1);
        for (JsonObject posted : server.server().getReadings(user.getWebId(), "Medication")) {
            assertEquals("Metformin", posted.get("Type").getAsString());
            // Both posts carry the chosen unit, tablets, rather than Metformin's default MG.
            assertEquals("tablets", posted.get("Units").getAsString());
        }
        JsonObject pref = server.server().getPreferences().get(0);
        assertEquals(user.getWebId(), pref.get("UserId").getAsString());
        assertEquals(metformin.getWebId(), pref.get("MedicationId").getAsString());
        assertTrue(pref.get("IsFavourite").getAsBoolean());
        // The key PreferedUnit is spelled as the server's record has it.
        assertEquals("tablets", pref.get("PreferedUnit").getAsString());
        // A delta of 0 requires the dose to be exactly 2.
        assertEquals(2, pref.get("Dose").getAsDouble(), 0);
    }
}
