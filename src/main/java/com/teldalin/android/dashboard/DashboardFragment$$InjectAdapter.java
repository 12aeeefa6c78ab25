/*
 * Dagger binding that builds and fills a DashboardFragment. The linker first calls attach, which
 * looks up one binding per injected DAO field plus a members binding for SocialFragment.
 * getDependencies then reports all of them as members-injection dependencies. get creates a
 * fragment with the no-argument constructor and hands it to injectMembers. injectMembers copies a
 * value from each DAO binding into the fragment's fields, then lets the SocialFragment binding
 * inject the inherited ones. attach must run before get or injectMembers, because until then every
 * binding field is null.
 */
package com.teldalin.android.dashboard;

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

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger binding for DashboardFragment. This class acts as a
 * {@link Provider} for obtaining an instance of DashboardFragment.
 */
public final class DashboardFragment$$InjectAdapter extends Binding<DashboardFragment> implements Provider<DashboardFragment>, MembersInjector<DashboardFragment> {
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
  private Binding<MedicationAccess> medicationAccess;
  private Binding<MedicationPrefAccess> medicationPrefAccess;
  /**
   * Members-only binding for SocialFragment, used to inject the fields the fragment inherits
   * rather than to construct an instance.
   */
  private Binding<SocialFragment> supertype;

  public DashboardFragment$$InjectAdapter() {
    // The first key is used when a DashboardFragment itself is requested, the second, prefixed
    // with members/, when only field injection is asked for; both name the same class, so one
    // adapter serves both kinds of request.
    super("com.teldalin.android.dashboard.DashboardFragment", "members/com.teldalin.android.dashboard.DashboardFragment", false, DashboardFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified DAO class name, so moving or renaming a DAO class means
    // changing the string here too; the casts are unchecked because requestBinding returns an
    // untyped Binding.
    userAccess = (Binding<UserAccess>) linker.requestBinding("com.teldalin.android.database.dao.UserAccess", DashboardFragment.class, getClass().getClassLoader());
    insulinAccess = (Binding<InsulinAccess>) linker.requestBinding("com.teldalin.android.database.dao.InsulinAccess", DashboardFragment.class, getClass().getClassLoader());
    cholesterolAccess = (Binding<CholesterolAccess>) linker.requestBinding("com.teldalin.android.database.dao.CholesterolAccess", DashboardFragment.class, getClass().getClassLoader());
    foodAccess = (Binding<FoodAccess>) linker.requestBinding("com.teldalin.android.database.dao.FoodAccess", DashboardFragment.class, getClass().getClassLoader());
    exerciseAccess = (Binding<ExerciseAccess>) linker.requestBinding("com.teldalin.android.database.dao.ExerciseAccess", DashboardFragment.class, getClass().getClassLoader());
    weightAccess = (Binding<WeightAccess>) linker.requestBinding("com.teldalin.android.database.dao.WeightAccess", DashboardFragment.class, getClass().getClassLoader());
    moodAccess = (Binding<MoodAccess>) linker.requestBinding("com.teldalin.android.database.dao.MoodAccess", DashboardFragment.class, getClass().getClassLoader());
    medicineAccess = (Binding<MedicineAccess>) linker.requestBinding("com.teldalin.android.database.dao.MedicineAccess", DashboardFragment.class, getClass().getClassLoader());
    ketonesAccess = (Binding<KetonesAccess>) linker.requestBinding("com.teldalin.android.database.dao.KetonesAccess", DashboardFragment.class, getClass().getClassLoader());
    hba1cAccess = (Binding<Hba1cAccess>) linker.requestBinding("com.teldalin.android.database.dao.Hba1cAccess", DashboardFragment.class, getClass().getClassLoader());
    bloodGlucoseAccess = (Binding<BloodGlucoseAccess>) linker.requestBinding("com.teldalin.android.database.dao.BloodGlucoseAccess", DashboardFragment.class, getClass().getClassLoader());
    bloodPressureAccess = (Binding<BloodPressureAccess>) linker.requestBinding("com.teldalin.android.database.dao.BloodPressureAccess", DashboardFragment.class, getClass().getClassLoader());
    medicationAccess = (Binding<MedicationAccess>) linker.requestBinding("com.teldalin.android.database.dao.MedicationAccess", DashboardFragment.class, getClass().getClassLoader());
    medicationPrefAccess = (Binding<MedicationPrefAccess>) linker.requestBinding("com.teldalin.android.database.dao.MedicationPrefAccess", DashboardFragment.class, getClass().getClassLoader());
    // The supertype is requested by its members/ key, so the linker supplies field injection for
    // SocialFragment and not a way to construct one.
    supertype = (Binding<SocialFragment>) linker.requestBinding("members/com.teldalin.android.SocialFragment", DashboardFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings from the binding graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All 15 bindings, the 14 DAOs and the supertype, go into injectMembersBindings and none into
    // getBindings, because the fragment is built with its no-argument constructor and takes every
    // dependency through fields.
    injectMembersBindings.add(userAccess);
    injectMembersBindings.add(insulinAccess);
    injectMembersBindings.add(cholesterolAccess);
    injectMembersBindings.add(foodAccess);
    injectMembersBindings.add(exerciseAccess);
    injectMembersBindings.add(weightAccess);
    injectMembersBindings.add(moodAccess);
    injectMembersBindings.add(medicineAccess);
    injectMembersBindings.add(ketonesAccess);
    injectMembersBindings.add(hba1cAccess);
    injectMembersBindings.add(bloodGlucoseAccess);
    injectMembersBindings.add(bloodPressureAccess);
    injectMembersBindings.add(medicationAccess);
    injectMembersBindings.add(medicationPrefAccess);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@link Provider}.
   */
  @Override
  public DashboardFragment get() {
    // A new fragment is created on every call; nothing is cached here.
    DashboardFragment result = new DashboardFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<DashboardFragment>}.
   */
  @Override
  public void injectMembers(DashboardFragment object) {
    // Each get() on a DAO binding supplies the value for the matching package-private field;
    // whether that value is shared or fresh depends on how the DAO is bound elsewhere.
    object.userAccess = userAccess.get();
    object.insulinAccess = insulinAccess.get();
    object.cholesterolAccess = cholesterolAccess.get();
    object.foodAccess = foodAccess.get();
    object.exerciseAccess = exerciseAccess.get();
    object.weightAccess = weightAccess.get();
    object.moodAccess = moodAccess.get();
    object.medicineAccess = medicineAccess.get();
    object.ketonesAccess = ketonesAccess.get();
    object.hba1cAccess = hba1cAccess.get();
    object.bloodGlucoseAccess = bloodGlucoseAccess.get();
    object.bloodPressureAccess = bloodPressureAccess.get();
    object.medicationAccess = medicationAccess.get();
    object.medicationPrefAccess = medicationPrefAccess.get();
    // Inherited fields are injected last, after all of DashboardFragment's own fields are set.
    supertype.injectMembers(object);
  }

}
