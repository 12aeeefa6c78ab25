/*
 * Finds the list view when the view is created, then, once the activity exists, loads the
 * logged-in user's medications and binds them to a two-line row adapter. onCreateView must run
 * first because onActivityCreated writes into the list it found, and the Fragment lifecycle calls
 * them in that order. A tap stores the medication at that position and calls onFinished, so the
 * activity can read it with getSelectedMedication only after the callback.
 */
package com.teldalin.android.reading;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.SortedMedicationAccess;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.model.Medication;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Conversion;

import java.util.List;

import javax.inject.Inject;

/**
 * Lists the medications for MedicationListActivity, the user's favourites first and then by name.
 * A tapped medication is kept and the activity told through onFinished, which reads it back with
 * getSelectedMedication. The medication carries the user's preference, if any, for dose and unit.
 */
public class MedicationListFragment extends BaseFragment {

    @Inject
    SortedMedicationAccess sortedMedicationAccess;
    @Inject
    UserAccess userAccess;

    private ListView list;
    private Medication selectedMedication;

    public static MedicationListFragment newInstance() {
        return new MedicationListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medication_list, container, false);
        list = (ListView) view.findViewById(R.id.list);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a logged-in user the callback is told and the list gets no adapter and no click
        // listener, so nothing can be selected.
        User user = userAccess.getLoggedIn();
        if (user == null) {
            activityCallback.onNotLoggedIn();
            return;
        }

        // Final so the click listener can read from this same list by the tapped position, which
        // matches the adapter's positions because both use this list.
        final List<Medication> medications = sortedMedicationAccess.load(user.getWebId());

        // Each row shows the name over the dose and unit the medication would be entered with.
        list.setAdapter(new ArrayAdapter<Medication>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, medications) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates or reuses the row and puts the item's toString in
                // text1; both lines are then set here, so toString never shows.
                View row = super.getView(position, convertView, parent);
                Medication medication = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(medication.getName());
                TextView detail = (TextView) row.findViewById(android.R.id.text2);
                // With a preference the detail line is the formatted dose, a space, and the unit
                // title; without one it is only the default unit's title, with no dose.
                if (medication.getPref() != null) {
                    detail.setText(Conversion.formatter.format(medication.getPref().getDose()) + " "
                            + getString(medication.getPref().getPreferredUnit().titleId));
                } else {
                    // setText with a resource id looks up the string itself, so no getString is
                    // needed here.
                    detail.setText(medication.getDefaultUnit().titleId);
                }
                return row;
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Stored before the callback so the activity can read it back as soon as
                // onFinished runs.
                selectedMedication = medications.get(position);
                activityCallback.onFinished(MedicationListFragment.this);
            }
        });
    }

    /**
     * Null until a row is tapped, including when no user was logged in.
     */
    public Medication getSelectedMedication() {
        return selectedMedication;
    }
}
