/*
 * Builds MedicationAccess for the Dagger 1 graph from a single dependency, the Lazy
 * DatabaseFacade, which attach resolves and get passes to the constructor. There is no
 * members-injection step. attach must run before get.
 */
package com.teldalin.android.database.dao;

import com.teldalin.android.database.DatabaseFacade;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MedicationAccess$$InjectAdapter extends Binding<MedicationAccess> implements Provider<MedicationAccess> {
  private Binding<Lazy<DatabaseFacade>> databaseProvider;

  public MedicationAccess$$InjectAdapter() {
    // false marks the binding as non-singleton, so each request constructs a new MedicationAccess.
    super("com.teldalin.android.database.dao.MedicationAccess", "members/com.teldalin.android.database.dao.MedicationAccess", false, MedicationAccess.class);
  }

  @Override
  public void attach(Linker linker) {
    databaseProvider = (Binding<Lazy<DatabaseFacade>>) linker.requestBinding("dagger.Lazy<com.teldalin.android.database.DatabaseFacade>", MedicationAccess.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(databaseProvider);
  }

  @Override
  public MedicationAccess get() {
    MedicationAccess result = new MedicationAccess(databaseProvider.get());
    return result;
  }

}
