/*
 * Creates MedicationPrefAccess for the Dagger 1 graph. attach resolves the Lazy DatabaseFacade
 * binding, getDependencies reports it, and get passes it to the constructor, with no members
 * injection afterwards. get depends on attach having set databaseProvider.
 */
package com.teldalin.android.database.dao;

import com.teldalin.android.database.DatabaseFacade;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MedicationPrefAccess$$InjectAdapter extends Binding<MedicationPrefAccess> implements Provider<MedicationPrefAccess> {
  private Binding<Lazy<DatabaseFacade>> databaseProvider;

  public MedicationPrefAccess$$InjectAdapter() {
    // false means the binding is not a singleton, so every get builds a new MedicationPrefAccess.
    super("com.teldalin.android.database.dao.MedicationPrefAccess", "members/com.teldalin.android.database.dao.MedicationPrefAccess", false, MedicationPrefAccess.class);
  }

  @Override
  public void attach(Linker linker) {
    databaseProvider = (Binding<Lazy<DatabaseFacade>>) linker.requestBinding("dagger.Lazy<com.teldalin.android.database.DatabaseFacade>", MedicationPrefAccess.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(databaseProvider);
  }

  @Override
  public MedicationPrefAccess get() {
    MedicationPrefAccess result = new MedicationPrefAccess(databaseProvider.get());
    return result;
  }

}
