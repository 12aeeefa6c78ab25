/*
 * Shows a list of readings under a profile header and syncs data each time the screen starts.
 * onStart loads the logged-in user and starts a chain of network calls: downloadNewReadings
 * (skipped for users who bypassed login), checkMedicationsListVersion, updateMedicationList when
 * the server list is newer, then updateMedicationPrefs. Every failure branch moves on to the next
 * step, and both branches of the last step call loadUI. The chain shares the user and
 * medicationListVersion fields. It relies on onAttach creating prefsHelper and onCreateView
 * creating the views before onStart runs.
 */
package com.teldalin.android.dashboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldalin.android.BuildConfig;
import com.teldalin.android.R;
import com.teldalin.android.SocialFragment;
import com.teldalin.android.database.dao.BloodGlucoseAccess;
import com.teldalin.android.database.dao.BloodPressureAccess;
import com.teldalin.android.database.dao.CholesterolAccess;
import com.teldalin.android.database.dao.ExerciseAccess;
import com.teldalin.android.database.dao.FoodAccess;
import com.teldalin.android.database.dao.Hba1cAccess;
import com.teldalin.android.database.dao.InsulinAccess;
import com.teldalin.android.database.dao.KetonesAccess;
import com.teldalin.android.database.dao.MedicationAccess;
import com.teldalin.android.database.dao.MedicationPrefAccess;
import com.teldalin.android.database.dao.MedicineAccess;
import com.teldalin.android.database.dao.MoodAccess;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.database.dao.WeightAccess;
import com.teldalin.android.login.LoginActivity;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.Medication;
import com.teldalin.android.model.MedicationPref;
import com.teldalin.android.model.User;
import com.teldalin.android.network.AllReadingsRequest;
import com.teldalin.android.network.AllReadingsSinceRequest;
import com.teldalin.android.network.GetMedicationPrefRequest;
import com.teldalin.android.network.MedicationListRequest;
import com.teldalin.android.network.MedicationListVersionRequest;
import com.teldalin.android.network.callbacks.ArrayCallback;
import com.teldalin.android.network.callbacks.DoubleCallback;
import com.teldalin.android.network.callbacks.Failure;
import com.teldalin.android.network.callbacks.ReadingsCallback;
import com.teldalin.android.profile.ReadProfileActivity;
import com.teldalin.android.profile.RegistrationActivity;
import com.teldalin.android.reading.ReadingActivity;
import com.teldalin.android.utils.BitmapCache;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.PrefsHelper;
import com.teldalin.android.utils.QLog;
import com.teldalin.android.view.CustomTypeFaceTextView;
import com.teldalin.android.view.RoundImageView;
import com.facebook.FacebookRequestError;
import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.Duration;

public class DashboardFragment extends SocialFragment {

    /**
     * View references set in onCreateView; onStart and the network callbacks use them, so those
     * must not run before the view exists.
     */
    private ListView list;
    private View progress;
    private RoundImageView profile;
    private CustomTypeFaceTextView title;
    private DashboardAdapter adapter;

    /**
     * Package-private so the injection adapter in the same package can assign these fields
     * directly.
     */
    @Inject
    UserAccess userAccess;
    @Inject
    InsulinAccess insulinAccess;
    @Inject
    CholesterolAccess cholesterolAccess;
    @Inject
    FoodAccess foodAccess;
    @Inject
    ExerciseAccess exerciseAccess;
    @Inject
    WeightAccess weightAccess;
    @Inject
    MoodAccess moodAccess;
    @Inject
    MedicineAccess medicineAccess;
    @Inject
    KetonesAccess ketonesAccess;
    @Inject
    Hba1cAccess hba1cAccess;
    @Inject
    BloodGlucoseAccess bloodGlucoseAccess;
    @Inject
    BloodPressureAccess bloodPressureAccess;
    @Inject
    MedicationAccess medicationAccess;
    @Inject
    MedicationPrefAccess medicationPrefAccess;

    /**
     * Created in onAttach because it needs the activity; onCreateView reads it, which works
     * because Android attaches a fragment before creating its view.
     */
    private PrefsHelper prefsHelper;

    /**
     * Set in onStart from the database and read by the network callbacks to tag readings and
     * filter medication preferences.
     */
    private User user;
    /**
     * Last version reported by the server; it is written to preferences only after the new
     * medication list has been saved.
     */
    private double medicationListVersion;

    public static DashboardFragment newInstance() {
        // No arguments bundle is set; all state comes from injection and the lifecycle callbacks.
        return new DashboardFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        prefsHelper = new PrefsHelper(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dashboard, container, false);
        list = (ListView) v.findViewById(R.id.list);
        progress = v.findViewById(R.id.progress);
        adapter = new DashboardAdapter(getActivity());

        View header;
        // Users who skipped login get a header with a sign-up button and a profile image that
        // leads to login; other users get a header that opens their profile.
        if (prefsHelper.isSkippingLogIn()) {
            header = LayoutInflater.from(getActivity()).inflate(R.layout.element_profile_row_skipping, list, false);
            profile = (RoundImageView) header.findViewById(R.id.social_profile_image);
            header.findViewById(R.id.sign_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(RegistrationActivity.getIntent(getActivity()));
                }
            });
            profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the skipping flag and this user's login state before the login screen
                    // opens.
                    prefsHelper.setSkippingLogIn(false);
                    prefsHelper.setUserLogInComplete(user, false);
                    prefsHelper.setUserLoggedIn(false);
                    startActivity(LoginActivity.getIntent(getActivity()));
                }
            });
        } else {
            header = LayoutInflater.from(getActivity()).inflate(R.layout.element_profile_row, list, false);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ReadProfileActivity.getIntent(getActivity()));
                }
            });
        }
        // Both header layouts must contain the profile image and title ids, since these lookups
        // run for either branch.
        profile = (RoundImageView) header.findViewById(R.id.social_profile_image);
        title = (CustomTypeFaceTextView) header.findViewById(R.id.title);
        list.addHeaderView(header);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position 0 is the profile header row
                if (position >= 1 && position <= adapter.getCount()) {
                    // The header shifts adapter items down by one: with 5 items, list positions 1
                    // to 5 map to adapter indexes 0 to 4, and any other position does nothing.
                    openReadingActivity(adapter.getType(position - 1));
                }
            }
        });

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list stays invisible behind the progress view until loadUI cross-fades them.
        progress.setAlpha(1);
        list.setAlpha(0);
        user = userAccess.getLoggedIn();
        if (user == null) {
            // With no user in the database nothing is loaded; the activity callback inherited from
            // SocialFragment takes over.
            activityCallback.onNotLoggedIn();
        } else {
            // A null or empty picture path leaves the image view unchanged.
            if (user.getProfilePicture() != null && !user.getProfilePicture().equals("")) {
                profile.setImageBitmap(new BitmapCache().getBitmap(getActivity(), user.getProfilePicture()));
            }
            if (prefsHelper.isSkippingLogIn()) {
                QLog.d("User is skipping login, so starting with medication");
                // Reading download is skipped for these users; the chain starts at the medication
                // list check.
                checkMedicationsListVersion();
            } else {
                QLog.d("Refreshing");
                downloadNewReadings(prefsHelper.getLastLoginMillis(user));
            }
        }
    }

    private void downloadNewReadings(long lastLogin) {
        // Minutes are truncated: a last check 119 minutes and 59 seconds ago gives 119, under 120,
        // so stored data is shown with no request, while 121 minutes triggers a download.
        Duration duration = new Duration(lastLogin, System.currentTimeMillis());
        QLog.d("Last check " + duration.getStandardMinutes() + " mins ago");
        if (duration.getStandardMinutes() < 120) {
            QLog.d("Too recent, skipping refresh");
            loadUI();
        } else {
            // The new time is stored before the request so that starts within the next two hours
            // skip the download; onFailure puts the old value back.
            prefsHelper.setLastLoginMillis(user, System.currentTimeMillis());
            QLog.d("Download new readings");
            // Requests readings newer than the previous timestamp, lastLogin, not the one just
            // stored.
            new AllReadingsSinceRequest(BuildConfig.URL, user.getWebId(), lastLogin).execute(new ReadingsCallback(this, true) {
                @Override
                public void onSuccess(AllReadingsRequest.ReadingsContainer readingsContainer, boolean isOld) {
                    QLog.d("success");
                    // Each list gets the local user's database id before it is saved, so the saved
                    // rows belong to this user; setUserId skips null lists.
                    setUserId(readingsContainer.basalInsulinReadings);
                    setUserId(readingsContainer.bolusInsulinReadings);
                    setUserId(readingsContainer.cholesterolReadings);
                    setUserId(readingsContainer.bloodGlucoseReadings);
                    setUserId(readingsContainer.bloodPressureReadings);
                    setUserId(readingsContainer.exerciseReadings);
                    setUserId(readingsContainer.foodReadings);
                    setUserId(readingsContainer.hba1cReadings);
                    setUserId(readingsContainer.ketonesReadings);
                    setUserId(readingsContainer.weightReadings);
                    setUserId(readingsContainer.medicineReadings);
                    setUserId(readingsContainer.moodReadings);

                    // Basal and bolus insulin both go through insulinAccess; medication and
                    // preference data are handled later in the chain.
                    insulinAccess.save(readingsContainer.basalInsulinReadings);
                    insulinAccess.save(readingsContainer.bolusInsulinReadings);
                    cholesterolAccess.save(readingsContainer.cholesterolReadings);
                    bloodGlucoseAccess.save(readingsContainer.bloodGlucoseReadings);
                    bloodPressureAccess.save(readingsContainer.bloodPressureReadings);
                    exerciseAccess.save(readingsContainer.exerciseReadings);
                    foodAccess.save(readingsContainer.foodReadings);
                    hba1cAccess.save(readingsContainer.hba1cReadings);
                    ketonesAccess.save(readingsContainer.ketonesReadings);
                    weightAccess.save(readingsContainer.weightReadings);
                    moodAccess.save(readingsContainer.moodReadings);
                    medicineAccess.save(readingsContainer.medicineReadings);

                    // The chain continues whether or not any readings came back.
                    checkMedicationsListVersion();
                }

                @Override
                public void onFailure(Failure error, boolean isOld) {
                    QLog.d("failed");
                    // Nothing since lastLogin was fetched, so the next refresh asks from there again.
                    prefsHelper.setLastLoginMillis(user, lastLogin);
                    // The medication check still runs when the readings request fails.
                    checkMedicationsListVersion();
                }
            });
        }
    }

    private void checkMedicationsListVersion() {
        QLog.d("Checking list version");
        new MedicationListVersionRequest(BuildConfig.URL).execute(new DoubleCallback(this, true) {
            @Override
            public void onSuccess(double result, boolean isOld) {
                QLog.d("success");
                medicationListVersion = result;
                // The stored version is a float that is widened for the comparison with the
                // server's double: server 3.0 against stored 2.0 downloads the list, while equal
                // or lower values go straight to preferences.
                float currentVersion = prefsHelper.getMedListVersion();
                if (medicationListVersion > currentVersion) {
                    updateMedicationList();
                } else {
                    updateMedicationPrefs();
                }
            }

            @Override
            public void onFailure(Failure error, boolean isOld) {
                QLog.d("failed");
                // Without a server version the list download is skipped and only preferences are
                // fetched.
                updateMedicationPrefs();
            }
        });
    }

    private void updateMedicationList() {
        QLog.d("Downloading new medication list");
        new MedicationListRequest(BuildConfig.URL).execute(new ArrayCallback<Medication>(this, true) {
            @Override
            public void onSuccess(Medication[] result, boolean isOld) {
                QLog.d("success");
                // System medications are cleared before the new list is saved, so the downloaded
                // list replaces them.
                medicationAccess.clearSystemMedication();
                medicationAccess.saveList(Arrays.asList(result));
                // The version is recorded only after a successful save, so a failed download keeps
                // the old version and the next check tries again.
                prefsHelper.setMedListVersion((float) medicationListVersion);
                updateMedicationPrefs();
            }

            @Override
            public void onFailure(Failure error, boolean isOld) {
                QLog.d("failed");
                updateMedicationPrefs();
            }
        });
    }

    /**
     * Saves the preferences of the logged-in user, then shows the dashboard.
     */
    private void updateMedicationPrefs() {
        QLog.d("Downloading medication preferences");
        new GetMedicationPrefRequest(BuildConfig.URL).execute(new ArrayCallback<MedicationPref>(this, true) {
            @Override
            public void onSuccess(MedicationPref[] result, boolean isOld) {
                QLog.d("success");
                for (MedicationPref pref : result) {
                    // Preferences whose user web id differs from the logged-in user's are dropped;
                    // matching ones are linked to the local user before saving.
                    if (user.getWebId().equals(pref.getUserWebId())) {
                        pref.setUser(user);
                        medicationPrefAccess.save(pref);
                    }
                }
                loadUI();
            }

            @Override
            public void onFailure(Failure error, boolean isOld) {
                QLog.d("failed");
                // A failed preference download still shows the dashboard from what is already
                // stored.
                loadUI();
            }
        });
    }

    /**
     * Runs inside the readings callback before the DAOs save, and needs the user set by onStart.
     */
    private void setUserId(List<? extends BaseReading> readings) {
        if (readings != null) {
            for (BaseReading reading : readings) {
                reading.setUserDbId(user.getDbId());
            }
        }
    }

    private void loadUI() {
        QLog.d("Loading UI");
        // Network callbacks call this method, so the loading task is created and started on the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The twelve DAOs passed here are the user and reading stores; the medication and
                // preference DAOs are not passed.
                new LoadProfileAndDashboardTask(userAccess, insulinAccess, cholesterolAccess, foodAccess, exerciseAccess, weightAccess, moodAccess, medicineAccess, ketonesAccess, hba1cAccess, bloodGlucoseAccess, bloodPressureAccess)
                        .setCallback(new LoadProfileAndDashboardTask.ProfileCallback(DashboardFragment.this) {
                            @Override
                            public void onSuccess(User user, List<BaseReading> readings, int hypoThreshold, int hyperThreshold) {
                                // A null or empty first name falls back to the welcome text
                                // without a name.
                                if (user.getFirstName() != null && user.getFirstName().length() > 0) {
                                    title.setText(getString(R.string.welcome, user.getFirstName()));
                                } else {
                                    title.setText(getString(R.string.welcome_no_name));
                                }
                                adapter.setData(user, readings, hypoThreshold, hyperThreshold);
                                // The 1 ms post moves the relayout and the 200 ms cross-fade to a
                                // later pass of the UI message loop, after the adapter has
                                // received its new data.
                                list.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        list.invalidate();
                                        list.requestLayout();
                                        progress.animate().alpha(0).setDuration(200).start();
                                        list.animate().alpha(1).setDuration(200).start();
                                    }
                                }, 1);
                            }

                            @Override
                            public void onNoUserLoggedIn() {
                                QLog.e("No user logged in");
                                // The logged-in flag is cleared first; the login screen opens only
                                // if the fragment is still attached to an activity.
                                prefsHelper.setUserLoggedIn(false);
                                if (getActivity() != null) {
                                    startActivity(LoginActivity.getIntent(getActivity()));
                                }
                            }
                        }).execute(user);
            }
        });
    }

    /**
     * The Facebook callbacks from SocialFragment have empty bodies here, so Facebook user and
     * image results have no effect on this screen.
     */
    @Override
    protected void onFbUserAvailable(GraphUser fbUser) {

    }

    @Override
    protected void onFbUserFailure(FacebookRequestError error) {

    }

    @Override
    protected void onFbImageAvailable(Bitmap bitmap) {

    }

    @Override
    protected void onFbImageFailure() {

    }

    /**
     * Opens the detail screen for the dashboard row type chosen in the item click listener.
     */
    private void openReadingActivity(Dashboard.Type type) {
        startActivity(ReadingActivity.getIntent(getActivity(), type));
    }

}
