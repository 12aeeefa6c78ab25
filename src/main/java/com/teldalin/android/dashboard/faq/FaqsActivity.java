/*
 * Hosts the FAQ screen. onCreate sets the shared fragment-container layout and the FAQ title,
 * enables the up arrow and shows a FaqsFragment in the root container. Selecting the up arrow
 * finishes the activity, and the base class still handles the item.
 */
package com.teldalin.android.dashboard.faq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.teldalin.android.BaseActionBarActivity;
import com.teldalin.android.R;

import java.util.ArrayList;
import java.util.List;

public class FaqsActivity extends BaseActionBarActivity {

    FaqsFragment faqsFragment;

    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, FaqsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAndTitle(R.layout.activity_fragment_container, R.string.title_faqs);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The literal tag "faqsfragment.tag" is written out in both branches and must stay
        // identical. After recreation, the restored fragment is found only by that tag rather than
        // added again.
        if(savedInstanceState == null) {
            faqsFragment = FaqsFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.root, faqsFragment, "faqsfragment.tag").commit();
        } else {
            faqsFragment = (FaqsFragment)getSupportFragmentManager().findFragmentByTag("faqsfragment.tag");
        }
    }

    @Override
    protected List<Object> getModules() {
        return new ArrayList<>();
    }

    @Override
    public void onFinished(Fragment finishedFragment) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
