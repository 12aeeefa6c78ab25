/*
 * Describes DiabetesModule to the Dagger runtime: the keys of the classes whose members the graph
 * may inject, the module's flags, a way to build the module, and the one binding it contributes.
 * When a graph is built, getBindings registers ProvideDatabaseProvidesAdapter under the
 * DatabaseFacade key, and each lookup of that key reaches DiabetesModule.provideDatabase through
 * the adapter's get. The graph matches dependencies by these key strings, so they and the flags
 * must agree with the @Module and @Provides annotations on DiabetesModule.
 */
package com.teldalin.android;

import com.teldalin.android.database.DatabaseFacade;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for DiabetesModule.
 */
public final class DiabetesModule$$ModuleAdapter extends ModuleAdapter<DiabetesModule> {
    private static final String[] INJECTS = { "members/com.teldalin.android.database.dao.UserAccess", "members/com.teldalin.android.database.dao.InsulinAccess", "members/com.teldalin.android.database.dao.BloodGlucoseAccess", "members/com.teldalin.android.database.dao.BloodPressureAccess", "members/com.teldalin.android.database.dao.CholesterolAccess", "members/com.teldalin.android.database.dao.ExerciseAccess", "members/com.teldalin.android.database.dao.FoodAccess", "members/com.teldalin.android.database.dao.Hba1cAccess", "members/com.teldalin.android.database.dao.KetonesAccess", "members/com.teldalin.android.database.dao.MedicineAccess", "members/com.teldalin.android.database.dao.MoodAccess", "members/com.teldalin.android.database.dao.WeightAccess", "members/com.teldalin.android.dashboard.DashboardFragment", "members/com.teldalin.android.dashboard.LoadProfileAndDashboardTask", "members/com.teldalin.android.dashboard.DashboardActivity", "members/com.teldalin.android.dashboard.faq.FaqsActivity", "members/com.teldalin.android.dashboard.ProgressActivity", "members/com.teldalin.android.login.ForgotPasswordActivity", "members/com.teldalin.android.login.LoginActivity", "members/com.teldalin.android.login.skiplogin.SkipLoginActivity", "members/com.teldalin.android.profile.EditProfileActivity", "members/com.teldalin.android.profile.ReadProfileActivity", "members/com.teldalin.android.profile.RegistrationActivity", "members/com.teldalin.android.reading.ReadingActivity", "members/com.teldalin.android.dashboard.customise.CustomiseDashboardFragment", "members/com.teldalin.android.dashboard.DashboardFragment", "members/com.teldalin.android.dashboard.faq.FaqsFragment", "members/com.teldalin.android.dashboard.ReportsFragment", "members/com.teldalin.android.login.ForgotPasswordFragment", "members/com.teldalin.android.login.LoginFragment", "members/com.teldalin.android.login.skiplogin.SkipLoginFragment1", "members/com.teldalin.android.login.skiplogin.SkipLoginFragment2", "members/com.teldalin.android.login.skiplogin.SkipLoginFragment3", "members/com.teldalin.android.login.skiplogin.SkipLoginFragment4", "members/com.teldalin.android.profile.RegistrationFragment", "members/com.teldalin.android.profile.EditProfileFragment", "members/com.teldalin.android.profile.RegistrationFragment", "members/com.teldalin.android.retry.RequestRetryService", "members/com.teldalin.android.dashboard.customise.CustomiseDashboardActivity", "members/com.teldalin.android.profile.ChangePasswordFragment", "members/com.teldalin.android.profile.ChangePasswordActivity", "members/com.teldalin.android.reading.BloodGlucoseNewReadingFragment", "members/com.teldalin.android.reading.BloodGlucoseHistoryFragment", "members/com.teldalin.android.reading.base.DateTimeFragment", "members/com.teldalin.android.reading.MoodHistoryFragment", "members/com.teldalin.android.reading.MoodNewReadingFragment", "members/com.teldalin.android.reading.ExerciseHistoryFragment", "members/com.teldalin.android.reading.ExerciseNewReadingFragment", "members/com.teldalin.android.reading.Hba1cNewReadingFragment", "members/com.teldalin.android.reading.Hba1cHistoryFragment", "members/com.teldalin.android.reading.KetonesNewReadingFragment", "members/com.teldalin.android.reading.KetonesHistoryFragment", "members/com.teldalin.android.reading.InsulinNewReadingFragment", "members/com.teldalin.android.reading.InsulinHistoryFragment", "members/com.teldalin.android.reading.FoodNewReadingFragment", "members/com.teldalin.android.reading.FoodHistoryFragment", "members/com.teldalin.android.reading.BloodPressureNewReadingFragment", "members/com.teldalin.android.reading.BloodPressureHistoryFragment", "members/com.teldalin.android.reading.CholesterolNewReadingFragment", "members/com.teldalin.android.reading.CholesterolHistoryFragment", "members/com.teldalin.android.reading.WeightNewReadingFragment", "members/com.teldalin.android.reading.WeightHistoryFragment", "members/com.teldalin.android.reading.base.ShinobiChartFragment", "members/com.teldalin.android.profile.ProfileFragment", "members/com.teldalin.android.reading.MedicationNewReadingFragment", "members/com.teldalin.android.reading.MedicationHistoryFragment", "members/com.teldalin.android.reading.MedicationListFragment", "members/com.teldalin.android.reading.MedicationListActivity", "members/com.teldalin.android.reading.base.ReminderFragment", "members/com.teldalin.android.dashboard.ReportsFragment", "members/com.teldalin.android.dashboard.ReportsActivity", };
    /**
     * Empty, so no static fields are filled when the graph is created.
     */
    private static final Class<?>[] STATIC_INJECTIONS = {};
    /**
     * Empty, so no other module's bindings are pulled into the graph through this one.
     */
    private static final Class<?>[] INCLUDES = {};

    public DiabetesModule$$ModuleAdapter() {
        // The arguments are the module class, the injectable keys, the static injections,
        // overrides = false, the includes, complete = true and library = false. complete = true
        // matches the annotation and makes graph validation fail if any listed class needs a type
        // that has no binding.
        super(DiabetesModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
    }

    /**
     * Uses the no-argument constructor, so a module built here has a null context.
     * DiabetesApplication instead hands the graph an instance built with a Context.
     */
    @Override public DiabetesModule newModule() {
        return new DiabetesModule();
    }

    /**
     * Contributes the single binding under the DatabaseFacade key. It is tied to the module
     * instance passed in, so provideDatabase runs against that instance's context.
     */
    @Override public void getBindings(BindingsGroup map, DiabetesModule module) {
        map.contributeProvidesBinding("com.teldalin.android.database.DatabaseFacade", new ProvideDatabaseProvidesAdapter(module));
    }

    /**
     * Provides {@link DiabetesModule#provideDatabase()}
     */
    public static final class ProvideDatabaseProvidesAdapter extends ProvidesBinding<DatabaseFacade> implements Provider<DatabaseFacade> {
        private final DiabetesModule module;

        public ProvideDatabaseProvidesAdapter(DiabetesModule module) {
            // The second argument marks the binding as a singleton, matching @Singleton, so the
            // graph keeps the first DatabaseFacade it gets rather than opening the database for
            // every injection. The last two name the module and method for error messages.
            super("com.teldalin.android.database.DatabaseFacade", true, "com.teldalin.android.DiabetesModule", "provideDatabase");
            this.module = module;
            // Marks the binding as not coming from a library module, in line with the library flag
            // the adapter passes to its superclass.
            setLibrary(false);
        }

        /**
         * Calls provideDatabase on every invocation; reuse of the result comes only from the
         * singleton handling around this binding.
         */
        @Override public DatabaseFacade get() {
            return module.provideDatabase();
        }
    }
}
