/*
 * Runs a four-page setup wizard that lets a user start without logging in: email, diabetes type,
 * insulin method, then blood-sugar testing. Each page fragment reports its choice through a
 * listener interface this activity implements, and the activity records it on a new User, sets a
 * flag and advances the pager. The last page triggers a check that jumps back to the first
 * unanswered page. If every page is answered, it saves the user on a background thread, marks them
 * logged in and opens the dashboard.
 */
package com.teldalin.android.login.skiplogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.teldalin.android.BaseFullscreenActivity;
import com.teldalin.android.R;
import com.teldalin.android.dashboard.DashboardActivity;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Constants;
import com.teldalin.android.utils.PrefsHelper;
import com.teldalin.android.utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SkipLoginActivity extends BaseFullscreenActivity implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer,
        SkipLoginFragment2.OnDiabetesSelectedListener, SkipLoginFragment1.OnEmailEnteredListener,
        SkipLoginFragment3.OnInsulinSelectedListener, SkipLoginFragment4.OnTestingSelectedListener {

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private View progress;
    private SkipLoginAdapter adapter;
    /**
     * Built up by the page callbacks and saved only once the final page passes the completeness
     * check.
     */
    private User user;
    /**
     * Set by the matching callbacks; onTestingSelected reads these flags to find the first page
     * still unanswered.
     */
    private boolean emailSet;
    private boolean diabetesSet;
    private boolean insulinSet;
    private static final String ARG_EMAIL = "email";

    /**
     * Filled in by SkipLoginActivity$$InjectAdapter.injectMembers; onTestingSelected uses it to
     * persist the user.
     */
    @Inject
    public UserAccess userAccess;

    public static Intent getIntent(Context ctx, String email) {
        Intent intent = new Intent(ctx, SkipLoginActivity.class);
        intent.putExtra(ARG_EMAIL, email);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip_login);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        user = new User();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        progress = findViewById(R.id.progress);
        adapter = new SkipLoginAdapter(getSupportFragmentManager());
        // With four pages, a limit of 3 keeps every other page alive from any position, so no page
        // is torn down and rebuilt as the user moves through the wizard.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(false, this);
        indicator.setViewPager(viewPager);

        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.padding));

        indicator.setSnap(false);
        indicator.setCentered(true);
        indicator.setFillColor(Color.WHITE);
        indicator.setStrokeColor(Color.WHITE);
        indicator.setRadius(getResources().getDimensionPixelSize(R.dimen.dot_width));
        indicator.setGapWidth(getResources().getDimensionPixelSize(R.dimen.padding));
        indicator.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    }

    @Override
    protected List<Object> getModules() {
        return new ArrayList<>();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page first, for example from page 2 to page 1, and leaves the
        // activity only from page 0.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void transformPage(View page, float position) {
        // Fades pages by their distance from the centre using alpha = 1 - |position|: the centred
        // page (0) is opaque, a page half off (±0.5) is half transparent, and a fully off-screen
        // neighbour (±1) is invisible.
        page.setAlpha(-1 * Math.abs(position) + 1);
    }

    @Override
    public void onDiabetesSelected(User.Diabetes type) {
        diabetesSet = true;
        user.setDiabetesType(type);
        // Page indexes are 0 email, 1 diabetes type, 2 insulin and 3 testing, and each choice
        // moves to the next one.
        viewPager.setCurrentItem(2, true);
    }

    @Override
    public void onEmailEntered(String email) {
        emailSet = true;
        user.setEmail(email);
        viewPager.setCurrentItem(1, true);
        Utils.hideKeyboard(this);
    }

    @Override
    public void onInsulinSelected(User.Insulin type) {
        insulinSet = true;
        user.setInsulin(type);
        viewPager.setCurrentItem(3, true);
    }

    @Override
    public void onTestingSelected(final boolean testing) {
        // Users can swipe past pages without answering, so the flags are checked in page order and
        // the first gap wins. For example, with the email and type set but not insulin, tapping a
        // testing answer returns to page 2.
        if (!emailSet) {
            viewPager.setCurrentItem(0, true);
            // The page the pager shows: after recreation that is the restored fragment, not the
            // instance the adapter built in its constructor.
            SkipLoginFragment1 page1 = (SkipLoginFragment1) viewPager.getAdapter().instantiateItem(viewPager, 0);
            page1.showErrors();
        } else if (!diabetesSet) {
            viewPager.setCurrentItem(1, true);
        } else if (!insulinSet) {
            viewPager.setCurrentItem(2, true);
        } else {
            // Hiding the pager and showing the progress view keeps answers from changing while the
            // save runs.
            indicator.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            final SkipLoginActivity context = this;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    user.setBloodSugarTesting(testing);
                    user.setDashboardDefaults();
                    user.setHypo(Constants.DEFAULT_LOWER_HYPO_HYPER_RANGE);
                    user.setHyper(Constants.DEFAULT_HIGHER_HYPO_HYPER_RANGE);
                    // The user returned by saveAndUpdate replaces the field, and that instance is
                    // the one marked logged in.
                    user = userAccess.saveAndUpdate(user);
                    userAccess.setLoggedIn(user);
                    new PrefsHelper(context).setUserLoggedIn(true);
                    // LoginActivity later reads the logged-in flag to skip to the dashboard, and
                    // it resets the skipping flag whenever it shows the login form.
                    new PrefsHelper(context).setSkippingLogIn(true);
                    // The dashboard is started back on the main thread after the writes above have
                    // finished.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(DashboardActivity.getIntent(context));
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Holds four fragments built once in its constructor, in the page order the callbacks above
     * assume; getItem hands out those same instances, and getCount is always four.
     */
    private class SkipLoginAdapter extends FragmentStatePagerAdapter {

        ArrayList<Fragment> fragments = new ArrayList<>();

        public SkipLoginAdapter(FragmentManager fm) {
            super(fm);
            // The first page receives the email passed in the launch intent.
            fragments.add(SkipLoginFragment1.newInstance(getIntent().getStringExtra(ARG_EMAIL)));
            fragments.add(SkipLoginFragment2.newInstance());
            fragments.add(SkipLoginFragment3.newInstance());
            fragments.add(SkipLoginFragment4.newInstance());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
