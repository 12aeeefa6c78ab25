/*
 * Supplies and injects BloodGlucoseNewReadingFragment through Dagger. attach resolves the
 * BloodGlucoseAccess binding and the members binding of NewReadingFragment, and it must run before
 * get or injectMembers. get builds the fragment with its no-argument constructor and then injects
 * it. injectMembers sets the fragment's own field first and then delegates to the
 * NewReadingFragment members binding.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.BloodGlucoseAccess;
import com.teldalin.android.reading.base.NewReadingFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BloodGlucoseNewReadingFragment$$InjectAdapter extends Binding<BloodGlucoseNewReadingFragment> implements Provider<BloodGlucoseNewReadingFragment>, MembersInjector<BloodGlucoseNewReadingFragment> {
  private Binding<BloodGlucoseAccess> bloodGlucoseAccess;
  private Binding<NewReadingFragment> supertype;

  public BloodGlucoseNewReadingFragment$$InjectAdapter() {
    // Registers both the provider key and the members key for the class. The false flag means it
    // is not a singleton, so each get yields a fresh fragment.
    super("com.teldalin.android.reading.BloodGlucoseNewReadingFragment", "members/com.teldalin.android.reading.BloodGlucoseNewReadingFragment", false, BloodGlucoseNewReadingFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bloodGlucoseAccess = (Binding<BloodGlucoseAccess>) linker.requestBinding("com.teldalin.android.database.dao.BloodGlucoseAccess", BloodGlucoseNewReadingFragment.class, getClass().getClassLoader());
    // The false flag allows NewReadingFragment to have no injected members of its own without
    // failing the link.
    supertype = (Binding<NewReadingFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.NewReadingFragment", BloodGlucoseNewReadingFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported only as members-injection dependencies, since construction takes
    // no arguments.
    injectMembersBindings.add(bloodGlucoseAccess);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BloodGlucoseNewReadingFragment get() {
    BloodGlucoseNewReadingFragment result = new BloodGlucoseNewReadingFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BloodGlucoseNewReadingFragment object) {
    object.bloodGlucoseAccess = bloodGlucoseAccess.get();
    supertype.injectMembers(object);
  }
}
