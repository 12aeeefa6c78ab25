/*
 * Gives Dagger 1 a way to build and inject KetonesAccess. attach resolves the Lazy DatabaseFacade
 * binding and the BaseReadingAccess members binding. getDependencies exposes them to the graph,
 * the first for construction and the second for injection. get constructs the object and then
 * injects its superclass fields through injectMembers. Both get and injectMembers need attach to
 * have run first.
 */
package com.teldalin.android.database.dao;

import com.teldalin.android.database.DatabaseFacade;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KetonesAccess$$InjectAdapter extends Binding<KetonesAccess> implements Provider<KetonesAccess>, MembersInjector<KetonesAccess> {
  private Binding<Lazy<DatabaseFacade>> databaseProvider;
  private Binding<BaseReadingAccess> supertype;

  public KetonesAccess$$InjectAdapter() {
    // The false argument means no singleton, so a new KetonesAccess is built on every request.
    super("com.teldalin.android.database.dao.KetonesAccess", "members/com.teldalin.android.database.dao.KetonesAccess", false, KetonesAccess.class);
  }

  @Override
  public void attach(Linker linker) {
    databaseProvider = (Binding<Lazy<DatabaseFacade>>) linker.requestBinding("dagger.Lazy<com.teldalin.android.database.DatabaseFacade>", KetonesAccess.class, getClass().getClassLoader());
    // Passing false allows BaseReadingAccess to have no injectable members without a linking
    // failure.
    supertype = (Binding<BaseReadingAccess>) linker.requestBinding("members/com.teldalin.android.database.dao.BaseReadingAccess", KetonesAccess.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(databaseProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public KetonesAccess get() {
    KetonesAccess result = new KetonesAccess(databaseProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KetonesAccess object) {
    supertype.injectMembers(object);
  }

}
