/*
 * Supplies the Dagger object graph with its one provided dependency, a DatabaseFacade implemented
 * by SqlCipherDatabase. It also lists the data access classes, activities, fragments, task and
 * service whose fields the graph may inject. DiabetesApplication builds the module with a Context,
 * and provideDatabase uses that Context to open the database file named in BuildConfig.DATABASE.
 * Because the provider is a singleton, every class injected from one graph shares the same
 * database wrapper. The module adapter class reaches provideDatabase through its binding and
 * builds modules with the no-argument constructor.
 */
package com.teldalin.android;

import android.content.Context;

import com.teldalin.android.dashboard.DashboardActivity;
import com.teldalin.android.dashboard.DashboardFragment;
import com.teldalin.android.dashboard.LoadProfileAndDashboardTask;
import com.teldalin.android.dashboard.ProgressActivity;
import com.teldalin.android.dashboard.ReportsActivity;
import com.teldalin.android.dashboard.ReportsFragment;
import com.teldalin.android.dashboard.customise.CustomiseDashboardActivity;
import com.teldalin.android.dashboard.customise.CustomiseDashboardFragment;
import com.teldalin.android.dashboard.faq.FaqsActivity;
import com.teldalin.android.dashboard.faq.FaqsFragment;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.database.DbOpenHelper;
import com.teldalin.android.database.SqlCipherDatabase;
import com.teldalin.android.database.dao.BloodGlucoseAccess;
import com.teldalin.android.database.dao.BloodPressureAccess;
import com.teldalin.android.database.dao.CholesterolAccess;
import com.teldalin.android.database.dao.ExerciseAccess;
import com.teldalin.android.database.dao.FoodAccess;
import com.teldalin.android.database.dao.Hba1cAccess;
import com.teldalin.android.database.dao.InsulinAccess;
import com.teldalin.android.database.dao.KetonesAccess;
import com.teldalin.android.database.dao.MedicineAccess;
import com.teldalin.android.database.dao.MoodAccess;
import com.teldalin.android.database.dao.UserAccess;
import com.teldalin.android.database.dao.WeightAccess;
import com.teldalin.android.login.ForgotPasswordActivity;
import com.teldalin.android.login.ForgotPasswordFragment;
import com.teldalin.android.login.LoginActivity;
import com.teldalin.android.login.LoginFragment;
import com.teldalin.android.login.skiplogin.SkipLoginActivity;
import com.teldalin.android.login.skiplogin.SkipLoginFragment1;
import com.teldalin.android.login.skiplogin.SkipLoginFragment2;
import com.teldalin.android.login.skiplogin.SkipLoginFragment3;
import com.teldalin.android.login.skiplogin.SkipLoginFragment4;
import com.teldalin.android.profile.ChangePasswordActivity;
import com.teldalin.android.profile.ChangePasswordFragment;
import com.teldalin.android.profile.EditProfileActivity;
import com.teldalin.android.profile.EditProfileFragment;
import com.teldalin.android.profile.ProfileFragment;
import com.teldalin.android.profile.ReadProfileActivity;
import com.teldalin.android.profile.RegistrationActivity;
import com.teldalin.android.profile.RegistrationFragment;
import com.teldalin.android.reading.BloodGlucoseHistoryFragment;
import com.teldalin.android.reading.BloodGlucoseNewReadingFragment;
import com.teldalin.android.reading.BloodPressureHistoryFragment;
import com.teldalin.android.reading.BloodPressureNewReadingFragment;
import com.teldalin.android.reading.CholesterolHistoryFragment;
import com.teldalin.android.reading.CholesterolNewReadingFragment;
import com.teldalin.android.reading.ExerciseHistoryFragment;
import com.teldalin.android.reading.ExerciseNewReadingFragment;
import com.teldalin.android.reading.FoodHistoryFragment;
import com.teldalin.android.reading.FoodNewReadingFragment;
import com.teldalin.android.reading.Hba1cHistoryFragment;
import com.teldalin.android.reading.Hba1cNewReadingFragment;
import com.teldalin.android.reading.InsulinHistoryFragment;
import com.teldalin.android.reading.InsulinNewReadingFragment;
import com.teldalin.android.reading.KetonesHistoryFragment;
import com.teldalin.android.reading.KetonesNewReadingFragment;
import com.teldalin.android.reading.MedicationHistoryFragment;
import com.teldalin.android.reading.MedicationListActivity;
import com.teldalin.android.reading.MedicationListFragment;
import com.teldalin.android.reading.MedicationNewReadingFragment;
import com.teldalin.android.reading.MoodHistoryFragment;
import com.teldalin.android.reading.MoodNewReadingFragment;
import com.teldalin.android.reading.ReadingActivity;
import com.teldalin.android.reading.WeightHistoryFragment;
import com.teldalin.android.reading.WeightNewReadingFragment;
import com.teldalin.android.reading.base.DateTimeFragment;
import com.teldalin.android.reading.base.ReminderFragment;
import com.teldalin.android.reading.base.ShinobiChartFragment;
import com.teldalin.android.retry.RequestRetryService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        injects = {
                UserAccess.class,
                InsulinAccess.class,
                BloodGlucoseAccess.class,
                BloodPressureAccess.class,
                CholesterolAccess.class,
                ExerciseAccess.class,
                FoodAccess.class,
                Hba1cAccess.class,
                KetonesAccess.class,
                MedicineAccess.class,
                MoodAccess.class,
                WeightAccess.class,

                DashboardFragment.class,
                LoadProfileAndDashboardTask.class,
                DashboardActivity.class,
                FaqsActivity.class,
                ProgressActivity.class,
                ForgotPasswordActivity.class,
                LoginActivity.class,
                SkipLoginActivity.class,
                EditProfileActivity.class,
                ReadProfileActivity.class,
                RegistrationActivity.class,
                ReadingActivity.class,

                CustomiseDashboardFragment.class,
                DashboardFragment.class,
                FaqsFragment.class,
                ReportsFragment.class,
                ForgotPasswordFragment.class,
                LoginFragment.class,
                SkipLoginFragment1.class,
                SkipLoginFragment2.class,
                SkipLoginFragment3.class,
                SkipLoginFragment4.class,
                RegistrationFragment.class,
                EditProfileFragment.class,
                RegistrationFragment.class,

                RequestRetryService.class,

                CustomiseDashboardActivity.class,

                ChangePasswordFragment.class,
                ChangePasswordActivity.class,

                BloodGlucoseNewReadingFragment.class,
                BloodGlucoseHistoryFragment.class,

                DateTimeFragment.class,

                MoodHistoryFragment.class,
                MoodNewReadingFragment.class,

                ExerciseHistoryFragment.class,
                ExerciseNewReadingFragment.class,

                Hba1cNewReadingFragment.class,
                Hba1cHistoryFragment.class,

                KetonesNewReadingFragment.class,
                KetonesHistoryFragment.class,

                InsulinNewReadingFragment.class,
                InsulinHistoryFragment.class,

                FoodNewReadingFragment.class,
                FoodHistoryFragment.class,

                BloodPressureNewReadingFragment.class,
                BloodPressureHistoryFragment.class,

                CholesterolNewReadingFragment.class,
                CholesterolHistoryFragment.class,

                WeightNewReadingFragment.class,
                WeightHistoryFragment.class,

                ShinobiChartFragment.class,
                ProfileFragment.class,

                MedicationNewReadingFragment.class,
                MedicationHistoryFragment.class,
                MedicationListFragment.class,
                MedicationListActivity.class,
                ReminderFragment.class,

                ReportsFragment.class,
                ReportsActivity.class,
        },
        complete = true
)
public class DiabetesModule {
    // Stays null unless the Context constructor is used, and provideDatabase reads it when the
    // database is first requested.
    private Context context = null;

    // Called by the module adapter's newModule. A module built this way has no Context for opening
    // the database.
    public DiabetesModule() {
    }

    // DiabetesApplication.getModules passes the Context it receives from init, which onCreate
    // calls with the Application itself.
    public DiabetesModule(Context context) {
        this.context = context;
    }

    // @Singleton makes the graph call this once and hand the same DatabaseFacade to every class
    // that needs one, so the database is opened a single time per graph. Calling
    // DiabetesApplication.init again creates a new graph, which opens it once more.
    @Provides
    @Singleton
    DatabaseFacade provideDatabase() {
        // Opens a writable database through DbOpenHelper under the name in BuildConfig.DATABASE
        // and wraps it in SqlCipherDatabase. The same Context goes both to the helper and to
        // getWritableDatabase. The open happens on the first request for a DatabaseFacade, not
        // when the graph is created.
        return new SqlCipherDatabase(new DbOpenHelper(context, BuildConfig.DATABASE).getWritableDatabase(context));
    }
}
