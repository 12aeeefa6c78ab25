package com.teldalin.android.reading;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldalin.android.LocalServerRule;
import com.teldalin.android.R;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.database.dao.MedicationPrefAccess;
import com.teldalin.android.model.Medication;
import com.teldalin.android.model.MedicationPref;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Dashboard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The medication form's list puts the user's favourites first, and the chosen medication comes
 * back with the user's dose and unit for it, which the posted reading carries.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicationReadingTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void favouriteChosenFromTheListComesBackWithItsDoseAndUnit() throws Exception {
        final User user = Readings.logIn();
        Readings.addMedication("Aspirin", Medication.Unit.MG);
        Medication metformin = Readings.addMedication("Metformin", Medication.Unit.MG);
        final DatabaseFacade database = Readings.database();
        MedicationPref pref = new MedicationPref(user);
        pref.setMedId(metformin.getWebId());
        pref.setFavourite(true);
        pref.setDose(2);
        pref.setPreferredUnit(Medication.Unit.TABLETS);
        new MedicationPrefAccess(() -> database).save(pref);

        ReadingActivity activity = Readings.open(Dashboard.Type.MEDICATION);
        MedicationListActivity list = Readings.chooseMedication(activity, 0);
        Medication chosen = ((MedicationListFragment) list.getSupportFragmentManager()
                .findFragmentByTag("medicationListFragment.tag")).getSelectedMedication();
        assertEquals(pref.getDbId(), chosen.getPref().getDbId());

        View form = Readings.form(activity).getView();
        assertEquals("Metformin", ((TextView) form.findViewById(R.id.medication)).getText().toString());
        assertEquals("2", ((TextView) form.findViewById(R.id.reading)).getText().toString());
        assertEquals(activity.getString(R.string.tablets), ((TextView) form.findViewById(R.id.reading_label)).getText().toString());

        Readings.submit(activity);
        Readings.waitFor("the post", () -> server.server().getReadings(user.getWebId(), "Medication").size() == 1);
        JsonObject posted = server.server().getReadings(user.getWebId(), "Medication").get(0);
        assertEquals("Metformin", posted.get("Type").getAsString());
        assertEquals(2, posted.get("Dose").getAsDouble(), 0);
        assertEquals("tablets", posted.get("Units").getAsString());
    }
}
