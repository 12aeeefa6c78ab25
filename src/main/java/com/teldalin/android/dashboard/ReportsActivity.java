/*
 * Hosts the reports fragment and the reminder fragment on one screen. The activity closes when the
 * up arrow is pressed or when a fragment reports through onFinished that it is done, as
 * ReportsFragment does after it queues a download.
 */
package com.teldalin.android.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.teldalin.android.BaseActionBarActivity;
import com.teldalin.android.R;
import com.teldalin.android.reading.base.ReminderFragment;

import java.util.ArrayList;
import java.util.List;

public class ReportsActivity extends BaseActionBarActivity {

    ReminderFragment reminderFragment;

    ReportsFragment reportsFragment;

    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, ReportsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewAndTitle(R.layout.activity_reports, R.string.title_activity_reports);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Fragments are added only on first creation. After a recreation the fragment manager has
        // already restored them, so they are looked up by the same tags; adding them again would
        // stack duplicates.
        if (savedInstanceState == null) {
            reportsFragment = ReportsFragment.newInstance();
            reminderFragment = ReminderFragment.newInstance();

            getSupportFragmentManager().beginTransaction().replace(R.id.reports_fragment, reportsFragment, ReportsFragment.TAG).commit();
            getSupportFragmentManager().beginTransaction().replace(R.id.reminder_fragment, reminderFragment, "reminder.tag").commit();
        } else {
            reportsFragment = (ReportsFragment) getSupportFragmentManager().findFragmentByTag(ReportsFragment.TAG);
            reminderFragment = (ReminderFragment) getSupportFragmentManager().findFragmentByTag("reminder.tag");
        }
    }

    @Override
    protected List<Object> getModules() {
        // An empty list: this screen adds no extra modules to the injection graph.
        return new ArrayList<>();
    }

    @Override
    public void onFinished(Fragment fragment) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // The super call still runs after finish(), so the base class can handle the item as well.
        return super.onOptionsItemSelected(item);
    }
}
