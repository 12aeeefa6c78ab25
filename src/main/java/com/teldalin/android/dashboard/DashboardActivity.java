package com.teldalin.android.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.View;

import com.teldalin.android.BaseActionBarActivity;
import com.teldalin.android.R;
import com.teldalin.android.dashboard.customise.CustomiseDashboardActivity;
import com.teldalin.android.dashboard.faq.FaqsActivity;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.login.LoginActivity;
import com.teldalin.android.model.User;
import com.teldalin.android.profile.EditProfileActivity;
import com.teldalin.android.utils.PrefsHelper;
import com.teldalin.android.utils.QLog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Hosts the dashboard fragment and the navigation drawer. When no user is logged in, it starts
 * login instead. When the log-in is not complete, it starts profile editing instead. In both of
 * those cases no drawer or fragment is set up, and the dashboard finishes so Back cannot return
 * to it.
 */
public class DashboardActivity extends BaseActionBarActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks {

    // Used to look up the logged in user.
    @Inject UserAccess userAccess;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * NEW_TASK with CLEAR_TASK makes the dashboard the root of a fresh task, so Back from it
     * leaves the app rather than returning to login or profile screens.
     */
    public static Intent getIntent(Context ctx) {
        Intent i = new Intent(ctx, DashboardActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return i;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentViewAndTitle(R.layout.activity_dashboard, R.string.title_dashboard);

		PrefsHelper prefsHelper = new PrefsHelper(this);
		if (!prefsHelper.isUserLoggedIn()) {
            QLog.d("No user logged in");
			startActivity(LoginActivity.getIntent(this));
			finish();
		} else {
            // The profile-completeness check is bypassed when log-in is being skipped.
            if (!prefsHelper.isSkippingLogIn()) {
                User user = userAccess.getLoggedIn();
                if (!prefsHelper.isUserLogInComplete(user)) {
                    QLog.d("User log in not complete");
                    startActivity(EditProfileActivity.getIntent(this));
                    // Returning here leaves drawerLayout and drawerToggle null, so the unfinished
                    // dashboard must not stay behind the profile screen.
                    finish();
                    return;
                }
            }

            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // ARGB colour: alpha 0x44 (68 of 255, about 27%) over black dims the content behind
            // the open drawer.
            drawerLayout.setScrimColor(Color.parseColor("#44000000"));

            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, getToolbar(), R.string.app_name, R.string.app_name) {
                @Override
                public void onDrawerClosed(View view) {
                    // once the user has closed the drawer, remember that they have learned it
                    if (!prefsHelper.hasUserLearnedDrawer()) {
                        prefsHelper.setUserLearnedDrawer(true);
                    }
                    super.onDrawerClosed(view);
                }
            };
            drawerLayout.setDrawerListener(drawerToggle);

            // if the user hasn't learned the drawer yet and we aren't restoring a previous state,
            // open the drawer to show it to them
            if (!prefsHelper.hasUserLearnedDrawer() && savedInstanceState == null) {
                drawerLayout.openDrawer(Gravity.START);
            }

            // Show the dashboard
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, DashboardFragment.newInstance())
                        .commit();
            }
        }
	}

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle is null when onCreate redirected to login or profile editing.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

	@Override
	protected List<Object> getModules() {
		return new ArrayList<>();
	}

	@Override
	public void onFinished(Fragment f) {
		// This is not used.
	}

    /**
     * Positions follow the drawer's item order: 0 progress, 1 reports, 2 store listing, 3
     * customise, 4 FAQs. Any other position does nothing.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        switch (position) {
            case 0:
                startActivity(ProgressActivity.getIntent(this));
                break;
            case 1:
                startActivity(ReportsActivity.getIntent(this));
                break;
            case 2:
                // With no app able to handle the market: URI, startActivity throws; the exception
                // is caught so the tap is ignored instead of crashing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                startActivity(CustomiseDashboardActivity.getIntent(this));
                break;
            case 4:
                startActivity(FaqsActivity.getIntent(this));
                break;
        }
    }

    /**
     * Uses the same indices as onNavigationDrawerItemSelected, plus 5 for the dashboard itself.
     * Any other number leaves the title unchanged.
     */
    public void onSectionAttached(int number) {
        switch (number) {
            case 0:
                setTitle(getString(R.string.title_progress));
                break;
            case 1:
                setTitle(getString(R.string.title_reports));
                break;
            case 2:
                setTitle(getString(R.string.title_rate));
                break;
            case 3:
                setTitle(getString(R.string.title_customise));
                break;
            case 4:
                setTitle(getString(R.string.title_faqs));
                break;
            case 5:
                setTitle(getString(R.string.title_dashboard));
        }
    }
}
