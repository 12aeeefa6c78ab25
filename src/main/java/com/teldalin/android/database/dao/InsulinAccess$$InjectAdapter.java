/*
 * Creates InsulinAccess for the Dagger 1 graph. The only binding it requests is the Lazy
 * DatabaseFacade, and get just calls the constructor with it, with no members-injection step.
 * attach must run first so that databaseProvider is set.
 */
package com.teldalin.android.database.dao;

import com.teldalin.android.database.DatabaseFacade;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class InsulinAccess$$InjectAdapter extends Binding<InsulinAccess> implements Provider<InsulinAccess> {
  private Binding<Lazy<DatabaseFacade>> databaseProvider;

  public InsulinAccess$$InjectAdapter() {
    // false makes the binding a non-singleton, so each get returns a new InsulinAccess, and each
    // one takes its own DatabaseFacade reference from the Lazy.
    super("com.teldalin.android.database.dao.InsulinAccess", "members/com.teldalin.android.database.dao.InsulinAccess", false, InsulinAccess.class);
  }

  @Override
  public void attach(Linker linker) {
    databaseProvider = (Binding<Lazy<DatabaseFacade>>) linker.requestBinding("dagger.Lazy<com.teldalin.android.database.DatabaseFacade>", InsulinAccess.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(databaseProvider);
  }

  @Override
  public InsulinAccess get() {
    InsulinAccess result = new InsulinAccess(databaseProvider.get());
    return result;
  }

}
