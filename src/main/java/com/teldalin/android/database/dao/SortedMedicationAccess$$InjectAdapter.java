package com.teldalin.android.database.dao;

import com.teldalin.android.database.DatabaseFacade;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for SortedMedicationAccess; it only provides instances and does no member
 * injection.
 */
public final class SortedMedicationAccess$$InjectAdapter extends Binding<SortedMedicationAccess> implements Provider<SortedMedicationAccess> {
  private Binding<Lazy<DatabaseFacade>> databaseProvider;

  public SortedMedicationAccess$$InjectAdapter() {
    // Not a singleton (false), so every get() creates a fresh SortedMedicationAccess.
    super("com.teldalin.android.database.dao.SortedMedicationAccess", "members/com.teldalin.android.database.dao.SortedMedicationAccess", false, SortedMedicationAccess.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    databaseProvider = (Binding<Lazy<DatabaseFacade>>) linker.requestBinding("dagger.Lazy<com.teldalin.android.database.DatabaseFacade>", SortedMedicationAccess.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies for bindings/providers
   * according to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(databaseProvider);
  }

  /**
   * Returns a fully constructed instance of {@code SortedMedicationAccess}.
   *
   * @return fully constructed instance of SortedMedicationAccess
   */
  @Override
  public SortedMedicationAccess get() {
    // Only the Lazy is passed in; the constructor calls get() on it straight away.
    SortedMedicationAccess result = new SortedMedicationAccess(databaseProvider.get());
    return result;
  }

}
