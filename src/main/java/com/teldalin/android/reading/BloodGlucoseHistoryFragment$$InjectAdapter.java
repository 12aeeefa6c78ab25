/*
 * Supplies and injects BloodGlucoseHistoryFragment through Dagger. attach must run first to
 * resolve the BloodGlucoseAccess binding and the members binding of HistoryFragment. After that,
 * get builds a fragment with its no-argument constructor and injectMembers fills it in. The
 * fragment's own field is set before the HistoryFragment members are injected.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.BloodGlucoseAccess;
import com.teldalin.android.reading.base.HistoryFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BloodGlucoseHistoryFragment$$InjectAdapter extends Binding<BloodGlucoseHistoryFragment> implements Provider<BloodGlucoseHistoryFragment>, MembersInjector<BloodGlucoseHistoryFragment> {
  private Binding<BloodGlucoseAccess> bloodGlucoseAccess;
  private Binding<HistoryFragment> supertype;

  public BloodGlucoseHistoryFragment$$InjectAdapter() {
    // Registers both the provider key and the members key for the class. The false flag marks it
    // as not a singleton, so each get call returns a new fragment.
    super("com.teldalin.android.reading.BloodGlucoseHistoryFragment", "members/com.teldalin.android.reading.BloodGlucoseHistoryFragment", false, BloodGlucoseHistoryFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bloodGlucoseAccess = (Binding<BloodGlucoseAccess>) linker.requestBinding("com.teldalin.android.database.dao.BloodGlucoseAccess", BloodGlucoseHistoryFragment.class, getClass().getClassLoader());
    // The false flag lets the supertype binding link even if HistoryFragment declares no injected
    // members of its own.
    supertype = (Binding<HistoryFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.HistoryFragment", BloodGlucoseHistoryFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings count only as members-injection dependencies, because get always uses the
    // plain constructor.
    injectMembersBindings.add(bloodGlucoseAccess);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BloodGlucoseHistoryFragment get() {
    BloodGlucoseHistoryFragment result = new BloodGlucoseHistoryFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BloodGlucoseHistoryFragment object) {
    object.bloodGlucoseAccess = bloodGlucoseAccess.get();
    supertype.injectMembers(object);
  }
}
