/*
 * Lists every medication in "medication_list" joined with one user's row in "medication_pref",
 * favourites first and then by name ignoring case. The second load overload also keeps only names
 * starting with a given prefix. Both build their SQL from getProjection, bind values as
 * parameters, then turn each row into a Medication with fromCombinedPrefCursor. The facade is
 * taken from the lazy provider when the object is built.
 */
package com.teldalin.android.database.dao;

import android.database.Cursor;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.Medication;
import com.teldalin.android.utils.QLog;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SortedMedicationAccess {

    protected DatabaseFacade database;

    @Inject
    public SortedMedicationAccess(Lazy<DatabaseFacade> databaseProvider) {
        this.database = databaseProvider.get();
    }

    public List<Medication> load(String userWebId) {
        // CASE turns favourite into 1 or 0, so a missing preference row (NULL favourite) sorts as
        // a non-favourite, and DESC puts 1 first. Example: Zinc with favourite 1, aspirin with 0
        // and Bisoprolol with no preference row come out as Zinc, aspirin, Bisoprolol, because
        // LOWER compares "aspirin" before "bisoprolol".
        final String sortby = String.format("CASE WHEN %s = 1 THEN 1 ELSE 0 END DESC, LOWER(%s) ASC ",
                DatabaseContract.MedicationPrefTable.unique("favourite"),
                DatabaseContract.MedicationTable.unique("name"));
        // The user test sits in the ON clause of the LEFT JOIN, so medications without a
        // preference for this user still appear, with NULL preference columns. Putting the test in
        // a WHERE clause would drop them.
        String query = String.format("SELECT %s FROM %s LEFT JOIN %s ON %s = %s AND %s = ? ORDER BY %s ",
                getProjection(),
                "medication_list",
                "medication_pref",
                DatabaseContract.MedicationTable.unique("webId"),
                DatabaseContract.MedicationPrefTable.unique("medWebId"),
                DatabaseContract.MedicationPrefTable.unique("userWebId"),
                sortby);

        QLog.d(query);

        QLog.d("with " + userWebId);

        // userWebId fills the single ? in the join condition.
        Cursor c = database.rawQuery(query, new String[]{userWebId});
        List<Medication> medicationList = new ArrayList<>();

        while (c.moveToNext()) {
            medicationList.add(Medication.fromCombinedPrefCursor(c));
        }

        c.close();
        return medicationList;
    }

    public List<Medication> load(String userWebId, String nameStartsWith) {
        final String sortby = String.format("CASE WHEN %s = 1 THEN 1 ELSE 0 END DESC, LOWER(%s) ASC ",
                DatabaseContract.MedicationPrefTable.unique("favourite"),
                DatabaseContract.MedicationTable.unique("name"));
        // The two ? are bound in text order: first the user in the join condition, then the LIKE
        // pattern in WHERE. This is also the order of the array passed to rawQuery.
        String query = String.format("SELECT %s FROM %s LEFT JOIN %s ON %s = %s AND %s = ? WHERE %s LIKE ? ORDER BY %s ",
                getProjection(),
                "medication_list",
                "medication_pref",
                DatabaseContract.MedicationTable.unique("webId"),
                DatabaseContract.MedicationPrefTable.unique("medWebId"),
                DatabaseContract.MedicationPrefTable.unique("userWebId"),
                DatabaseContract.MedicationTable.unique("name"),
                sortby);

        QLog.d(query);

        QLog.d("with " + userWebId + "    and   " + nameStartsWith + "%");

        // Appending % makes a prefix match. A % or _ inside nameStartsWith also acts as a
        // wildcard, and an empty prefix matches every non-null name.
        Cursor c = database.rawQuery(query, new String[]{userWebId, nameStartsWith + "%"});
        List<Medication> medicationList = new ArrayList<>();

        while (c.moveToNext()) {
            medicationList.add(Medication.fromCombinedPrefCursor(c));
        }

        c.close();
        return medicationList;
    }

    /**
     * Builds the SELECT list by naming each column through its table's unique helper and aliasing
     * it with uniqueForCursor. This lets columns that both tables share, such as _id and webId, be
     * read apart in the combined cursor.
     */
    private String getProjection() {
        StringBuilder str = new StringBuilder();

        str.append(DatabaseContract.MedicationTable.unique("_id"))
                .append(" AS ").append(DatabaseContract.MedicationTable.uniqueForCursor("_id"))
                .append(", ").append(DatabaseContract.MedicationTable.unique("webId"))
                .append(" AS ").append(DatabaseContract.MedicationTable.uniqueForCursor("webId"))
                .append(", ").append(DatabaseContract.MedicationTable.unique("name"))
                .append(" AS ").append(DatabaseContract.MedicationTable.uniqueForCursor("name"))
                .append(", ").append(DatabaseContract.MedicationTable.unique("defaultUnit"))
                .append(" AS ").append(DatabaseContract.MedicationTable.uniqueForCursor("defaultUnit"))
                .append(", ").append(DatabaseContract.MedicationTable.unique("type"))
                .append(" AS ").append(DatabaseContract.MedicationTable.uniqueForCursor("type"))
                .append(", ").append(DatabaseContract.MedicationPrefTable.unique("medWebId"))
                .append(" AS ").append(DatabaseContract.MedicationPrefTable.uniqueForCursor("medWebId"))
                .append(", ").append(DatabaseContract.MedicationPrefTable.unique("favourite"))
                .append(" AS ").append(DatabaseContract.MedicationPrefTable.uniqueForCursor("favourite"))
                .append(", ").append(DatabaseContract.MedicationPrefTable.unique("preferredUnit"))
                .append(" AS ").append(DatabaseContract.MedicationPrefTable.uniqueForCursor("preferredUnit"))
                .append(", ").append(DatabaseContract.MedicationPrefTable.unique("userWebId"))
                .append(" AS ").append(DatabaseContract.MedicationPrefTable.uniqueForCursor("userWebId"))
                .append(", ").append(DatabaseContract.MedicationPrefTable.unique("preferredUnit"))
                .append(" AS ").append(DatabaseContract.MedicationPrefTable.uniqueForCursor("preferredUnit"))
                .append(", ").append(DatabaseContract.MedicationPrefTable.unique("webId"))
                .append(" AS ").append(DatabaseContract.MedicationPrefTable.uniqueForCursor("webId"))
                .append(", ").append(DatabaseContract.MedicationPrefTable.unique("_id"))
                .append(" AS ").append(DatabaseContract.MedicationPrefTable.uniqueForCursor("_id"))
                .append(", ").append(DatabaseContract.MedicationPrefTable.unique("dose"))
                .append(" AS ").append(DatabaseContract.MedicationPrefTable.uniqueForCursor("dose"));

        return str.toString();
    }
}
