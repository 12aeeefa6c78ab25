/*
 * Builds LoadProfileAndDashboardTask through constructor injection, acting as its Dagger binding.
 * attach must run before the other methods, because it fills the twelve binding fields that
 * getDependencies and get read. getDependencies reports all twelve as provision dependencies of
 * the task. get then asks each binding for its instance and passes them to the task's constructor.
 */
package com.teldalin.android.dashboard;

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

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object that supports injection.
 */
public final class LoadProfileAndDashboardTask$$InjectAdapter extends Binding<LoadProfileAndDashboardTask> implements Provider<LoadProfileAndDashboardTask> {
  /**
   * Each field stays null until attach runs, so calling get or getDependencies earlier would hand
   * on or dereference null.
   */
  private Binding<UserAccess> userAccess;
  private Binding<InsulinAccess> insulinAccess;
  private Binding<CholesterolAccess> cholesterolAccess;
  private Binding<FoodAccess> foodAccess;
  private Binding<ExerciseAccess> exerciseAccess;
  private Binding<WeightAccess> weightAccess;
  private Binding<MoodAccess> moodAccess;
  private Binding<MedicineAccess> medicineAccess;
  private Binding<KetonesAccess> ketonesAccess;
  private Binding<Hba1cAccess> hba1cAccess;
  private Binding<BloodGlucoseAccess> bloodGlucoseAccess;
  private Binding<BloodPressureAccess> bloodPressureAccess;

  public LoadProfileAndDashboardTask$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get() builds a new task;
    // this matters because an AsyncTask instance can be executed only once.
    super("com.teldalin.android.dashboard.LoadProfileAndDashboardTask", "members/com.teldalin.android.dashboard.LoadProfileAndDashboardTask", false, LoadProfileAndDashboardTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request is keyed by the fully qualified interface name. LoadProfileAndDashboardTask is
    // named as the class that requires it, and this adapter's class loader is used to resolve the
    // key.
    userAccess = (Binding<UserAccess>) linker.requestBinding("com.teldalin.android.database.dao.UserAccess", LoadProfileAndDashboardTask.class, getClass().getClassLoader());
    insulinAccess = (Binding<InsulinAccess>) linker.requestBinding("com.teldalin.android.database.dao.InsulinAccess", LoadProfileAndDashboardTask.class, getClass().getClassLoader());
    cholesterolAccess = (Binding<CholesterolAccess>) linker.requestBinding("com.teldalin.android.database.dao.CholesterolAccess", LoadProfileAndDashboardTask.class, getClass().getClassLoader());
    foodAccess = (Binding<FoodAccess>) linker.requestBinding("com.teldalin.android.database.dao.FoodAccess", LoadProfileAndDashboardTask.class, getClass().getClassLoader());
    exerciseAccess = (Binding<ExerciseAccess>) linker.requestBinding("com.teldalin.android.database.dao.ExerciseAccess", LoadProfileAndDashboardTask.class, getClass().getClassLoader());
    weightAccess = (Binding<WeightAccess>) linker.requestBinding("com.teldalin.android.database.dao.WeightAccess", LoadProfileAndDashboardTask.class, getClass().getClassLoader());
    moodAccess = (Binding<MoodAccess>) linker.requestBinding("com.teldalin.android.database.dao.MoodAccess", LoadProfileAndDashboardTask.class, getClass().getClassLoader());
    medicineAccess = (Binding<MedicineAccess>) linker.requestBinding("com.teldalin.android.database.dao.MedicineAccess", LoadProfileAndDashboardTask.class, getClass().getClassLoader());
    ketonesAccess = (Binding<KetonesAccess>) linker.requestBinding("com.teldalin.android.database.dao.KetonesAccess", LoadProfileAndDashboardTask.class, getClass().getClassLoader());
    hba1cAccess = (Binding<Hba1cAccess>) linker.requestBinding("com.teldalin.android.database.dao.Hba1cAccess", LoadProfileAndDashboardTask.class, getClass().getClassLoader());
    bloodGlucoseAccess = (Binding<BloodGlucoseAccess>) linker.requestBinding("com.teldalin.android.database.dao.BloodGlucoseAccess", LoadProfileAndDashboardTask.class, getClass().getClassLoader());
    bloodPressureAccess = (Binding<BloodPressureAccess>) linker.requestBinding("com.teldalin.android.database.dao.BloodPressureAccess", LoadProfileAndDashboardTask.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The bindings go into getBindings because the task receives them through its constructor;
    // injectMembersBindings stays empty because the task declares no @Inject fields.
    getBindings.add(userAccess);
    getBindings.add(insulinAccess);
    getBindings.add(cholesterolAccess);
    getBindings.add(foodAccess);
    getBindings.add(exerciseAccess);
    getBindings.add(weightAccess);
    getBindings.add(moodAccess);
    getBindings.add(medicineAccess);
    getBindings.add(ketonesAccess);
    getBindings.add(hba1cAccess);
    getBindings.add(bloodGlucoseAccess);
    getBindings.add(bloodPressureAccess);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public LoadProfileAndDashboardTask get() {
    // The arguments follow the constructor's parameter order, and every parameter has a distinct
    // type, so passing them in the wrong order fails to compile instead of swapping dependencies.
    LoadProfileAndDashboardTask result = new LoadProfileAndDashboardTask(userAccess.get(), insulinAccess.get(), cholesterolAccess.get(), foodAccess.get(), exerciseAccess.get(), weightAccess.get(), moodAccess.get(), medicineAccess.get(), ketonesAccess.get(), hba1cAccess.get(), bloodGlucoseAccess.get(), bloodPressureAccess.get());
    return result;
  }

}
