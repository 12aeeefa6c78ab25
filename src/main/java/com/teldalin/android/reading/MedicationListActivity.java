/*
 * Hosts MedicationListFragment so the user can pick a medication, and hands the pick back to the
 * screen that started it. onCreate adds the fragment once and finds it again by tag after
 * recreation. onFinished reads the selected Medication and returns it under ARG_MEDICATION with
 * RESULT_OK. The up button finishes without setting a result.
 */
package com.teldalin.android.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.teldalin.android.BaseActionBarActivity;
import com.teldalin.android.R;
import com.teldalin.android.model.Medication;

import java.util.ArrayList;
import java.util.List;

public class MedicationListActivity extends BaseActionBarActivity {
    private MedicationListFragment medicationListFragment;

    /**
     * The extra key under which the chosen Medication travels back to the caller.
     */
    public static final String ARG_MEDICATION = "medication";

    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, MedicationListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAndTitle(R.layout.activity_fragment_container, R.string.title_medication);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A fresh start adds the fragment. After recreation the manager restores it, so it is
        // looked up by its tag, keeping medicationListFragment set in both cases.
        if (savedInstanceState == null) {
            medicationListFragment = MedicationListFragment.newInstance();

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root, medicationListFragment, "medicationListFragment.tag")
                    .commit();
        } else {
            medicationListFragment = (MedicationListFragment) getSupportFragmentManager().findFragmentByTag("medicationListFragment.tag");
        }
    }

    @Override
    protected List<Object> getModules() {
        // Returns an empty list, so this screen adds no extra modules.
        return new ArrayList<>();
    }

    @Override
    public void onFinished(Fragment fragment) {
        // Relies on medicationListFragment having been set in onCreate. The selection is read at
        // the moment the fragment reports it is finished.
        Medication medication = medicationListFragment.getSelectedMedication();

        Intent intent = new Intent();
        intent.putExtra(ARG_MEDICATION, medication);
        // RESULT_OK with the intent lets the caller read the medication from the ARG_MEDICATION
        // extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen with no result set. super.onOptionsItemSelected still runs after
        // finish().
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
