/*
 * Hosts a two-page ViewPager for one reading type. Page 0 is that type's new-reading form and page
 * 1 is its history list, chosen from the Dashboard.Type name that getIntent puts in the intent.
 * The action-bar submit item validates and submits the form, moves to history and reloads it, but
 * opens registration instead when the user skipped login. The HistoryCallback methods onInitLoad
 * and onLoadComplete move the pager from history to the form, the first with a fade-and-bounce
 * intro. transformPage fades pages by their distance from the centre.
 */
package com.teldalin.android.reading;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.teldalin.android.BaseActionBarActivity;
import com.teldalin.android.R;
import com.teldalin.android.profile.RegistrationActivity;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.reading.base.NewReadingFragment;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.PrefsHelper;
import com.teldalin.android.utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ReadingActivity extends BaseActionBarActivity implements HistoryFragment.HistoryCallback, ViewPager.PageTransformer {

    /**
     * The extra holds the enum constant's name, which onCreate turns back into a Dashboard.Type
     * with valueOf.
     */
    private static final String ARG_TYPE = "reading_type.string";

    private ViewPager pager;
    private CirclePageIndicator indicator;
    private ReadingFragmentAdapter adapter;
    private boolean hasUserSkippedLogin;
    private PrefsHelper prefsHelper;
    private Dashboard.Type type;

    /**
     * Storing type.name() is what lets Dashboard.Type.valueOf in onCreate recover the constant.
     * Starting this activity without the extra makes valueOf throw a NullPointerException.
     */
    public static final Intent getIntent(Context ctx, Dashboard.Type type) {
        Intent intent = new Intent(ctx, ReadingActivity.class);
        intent.putExtra(ARG_TYPE, type.name());
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This title is only a placeholder. Each case in the switch below sets the real title for
        // the type.
        setContentViewAndTitle(R.layout.activity_reading, R.string.com_facebook_loading);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        prefsHelper = new PrefsHelper(this);
        // The skip-login flag is read once, so a change made while this activity is open is not
        // seen until it is re-created.
        hasUserSkippedLogin = prefsHelper.isSkippingLogIn();

        pager = (ViewPager) findViewById(R.id.viewpager);

        type = Dashboard.Type.valueOf(getIntent().getStringExtra(ARG_TYPE));

        // Each case builds a new form fragment and history fragment for its type. On a re-created
        // activity these new instances are replaced by the restored ones in the adapter's
        // instantiateItem.
        switch (type) {
            case BLOOD_GLUCOSE:
                adapter = new ReadingFragmentAdapter(BloodGlucoseNewReadingFragment.newInstance(), BloodGlucoseHistoryFragment.newInstance());
                setTitle(R.string.type_blood_glucose);
                break;
            case INSULIN:
                adapter = new ReadingFragmentAdapter(InsulinNewReadingFragment.newInstance(), InsulinHistoryFragment.newInstance());
                setTitle(R.string.type_insulin);
                break;
            case MOOD:
                adapter = new ReadingFragmentAdapter(MoodNewReadingFragment.newInstance(), MoodHistoryFragment.newInstance());
                setTitle(R.string.type_mood);
                break;
            case FOOD:
                adapter = new ReadingFragmentAdapter(FoodNewReadingFragment.newInstance(), FoodHistoryFragment.newInstance());
                setTitle(R.string.type_food);
                break;
            case EXERCISE:
                adapter = new ReadingFragmentAdapter(ExerciseNewReadingFragment.newInstance(), ExerciseHistoryFragment.newInstance());
                setTitle(R.string.type_exercise);
                break;
            case KETONES:
                adapter = new ReadingFragmentAdapter(KetonesNewReadingFragment.newInstance(), KetonesHistoryFragment.newInstance());
                setTitle(R.string.type_ketones);
                break;
            case HBA1C:
                adapter = new ReadingFragmentAdapter(Hba1cNewReadingFragment.newInstance(), Hba1cHistoryFragment.newInstance());
                setTitle(R.string.type_hba1c);
                break;
            case MEDICATION:
                adapter = new ReadingFragmentAdapter(MedicationNewReadingFragment.newInstance(), MedicationHistoryFragment.newInstance());
                setTitle(R.string.type_medication);
                break;
            case BLOOD_PRESSURE:
                adapter = new ReadingFragmentAdapter(BloodPressureNewReadingFragment.newInstance(), BloodPressureHistoryFragment.newInstance());
                setTitle(R.string.type_blood_pressure);
                break;
            case CHOLESTEROL:
                adapter = new ReadingFragmentAdapter(CholesterolNewReadingFragment.newInstance(), CholesterolHistoryFragment.newInstance());
                setTitle(R.string.type_cholesterol);
                break;
            case WEIGHT:
                adapter = new ReadingFragmentAdapter(WeightNewReadingFragment.newInstance(), WeightHistoryFragment.newInstance());
                setTitle(R.string.type_weight);
                break;
        }

        // The pager's single listener slot goes to the indicator, and the activity's own listener
        // is registered on the indicator, which passes page events on to it.
        pager.setOnPageChangeListener(indicator);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.padding));
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll closes the history page's action mode, so a selection made there does
                // not carry over to the other page.
                adapter.historyFragment.closeActionMode();
            }

            @Override
            public void onPageSelected(int position) {
                // Both pages rebuild the options menu. Moving to history also hides the keyboard
                // that the form may have opened.
                switch (position) {
                    case 0:
                        invalidateOptionsMenu();
                        break;
                    case 1:
                        Utils.hideKeyboard(ReadingActivity.this);
                        invalidateOptionsMenu();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // When shouldAnimateHistory is false, the fade transformer is attached at once. Otherwise
        // onInitLoad attaches it only after the intro, so it does not change the alpha during the
        // fade and bounce.
        if (!prefsHelper.shouldAnimateHistory()) {
            pager.setPageTransformer(false, this);
        }

        // Start on the history page.
        pager.setCurrentItem(1);
    }

    @Override
    public void onInitLoad() {
        // The width is read when the delayed runnable runs, not when onInitLoad is called.
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // start scrolled to the history page, then fade in and bounce back
                pager.setScrollX(pager.getWidth());

                // Timeline, in ms after this runnable: the fade runs from 200 to 800 and the
                // bounce from 600 to 1600. The inner runnable fires at 1600, just as the bounce
                // (600 delay plus 1000 duration) ends.
                ObjectAnimator pagerFade = ObjectAnimator.ofFloat(pager, "alpha", 0.0f, 1.0f);
                pagerFade.setDuration(600);
                pagerFade.setStartDelay(200);

                // The animation drives View.setScrollX from +width to -width with a bounce at the
                // end. With a width of 1080 this is 1080 down to -1080.
                ObjectAnimator pagebounce = ObjectAnimator.ofInt(pager, "scrollX", pager.getWidth(), -pager.getWidth());
                pagebounce.setDuration(1000);
                pagebounce.setInterpolator(new BounceInterpolator());
                pagebounce.setStartDelay(600);

                pagerFade.start();
                pagebounce.start();

                // show the entry form and apply the fade transformer after the bounce is done
                pager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pager.setCurrentItem(0);
                        pager.setPageTransformer(false, ReadingActivity.this);
                    }
                }, 1600);
            }
        }, 100);
    }

    @Override
    public void onLoadComplete() {
        // Clears any scroll offset left behind, then shows the form with no animation.
        pager.scrollTo(0, 0);
        pager.setCurrentItem(0, false);
    }

    @Override
    protected List<Object> getModules() {
        // Returns a new empty list on every call.
        return new ArrayList<>();
    }

    @Override
    public void onFinished(Fragment fragment) {

    }

    @Override
    public void transformPage(View view, float position) {
        // Gives alpha = 1 - |position|: 1 at the centre, 0.5 at ±0.5 and 0 at ±1. A page fades out
        // as it slides off.
        view.setAlpha((Math.abs(position) * -1) + 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The activity adds no items itself. Returning true lets the menu show, including items
        // from fragments that call setHasOptionsMenu(true), as MoodNewReadingFragment does.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            // A user who skipped login is sent to registration, and nothing is validated or saved.
            if (hasUserSkippedLogin) {
                startActivity(RegistrationActivity.getIntent(this));
            } else if (adapter.readingFragment.isValid()) {
                adapter.readingFragment.submitReading();
                pager.setCurrentItem(1, true);
                adapter.historyFragment.reload();
            }
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // super is called for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds references to exactly the two fragments so that the activity can call isValid,
     * submitReading, reload and closeActionMode on them directly.
     */
    private class ReadingFragmentAdapter extends FragmentPagerAdapter {

        NewReadingFragment readingFragment;
        HistoryFragment historyFragment;

        private ReadingFragmentAdapter(NewReadingFragment readingFragment, HistoryFragment historyFragment) {
            super(getSupportFragmentManager());
            this.readingFragment = readingFragment;
            this.historyFragment = historyFragment;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return readingFragment;
                case 1:
                    return historyFragment;
            }

            // Only positions 0 and 1 exist. Any other position throws, and the message names the
            // reading type.
            throw new IllegalArgumentException("Asked for " + position + " in " + type.name());
        }

        /**
         * A re-created activity gets back the fragments the manager restored, not those from
         * getItem, so the fields are pointed at the fragments the pager shows.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Any position other than 0 is treated as the history page, which is safe only because
            // getCount limits positions to 0 and 1.
            if (position == 0) {
                readingFragment = (NewReadingFragment) fragment;
            } else {
                historyFragment = (HistoryFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, form then history, matching getItem.
            return 2;
        }
    }
}
