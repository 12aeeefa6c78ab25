package com.teldalin.android.database.dao;

import com.teldalin.android.database.DatabaseFacade;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Binder} for {@code com.teldalin.android.database.dao.BloodGlucoseAccess}.
 */
public final class BloodGlucoseAccess$$InjectAdapter extends Binding<BloodGlucoseAccess> implements Provider<BloodGlucoseAccess>, MembersInjector<BloodGlucoseAccess> {
  private Binding<Lazy<DatabaseFacade>> databaseProvider;
  private Binding<BaseReadingAccess> supertype;

  public BloodGlucoseAccess$$InjectAdapter() {
    super("com.teldalin.android.database.dao.BloodGlucoseAccess", "members/com.teldalin.android.database.dao.BloodGlucoseAccess", false, BloodGlucoseAccess.class);
  }

  /**
   * Used internally by the framework to perform post-constructor initialization.
   * @param linker the linker to use to satisfy our binding requirements.
   */
  @Override public void attach(Linker linker) {
    databaseProvider = (Binding<Lazy<DatabaseFacade>>) linker.requestBinding("dagger.Lazy<com.teldalin.android.database.DatabaseFacade>", BloodGlucoseAccess.class, getClass().getClassLoader());
    supertype = (Binding<BaseReadingAccess>) linker.requestBinding("members/com.teldalin.android.database.dao.BaseReadingAccess", BloodGlucoseAccess.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally by the framework to report transitive dependencies.
   * @param getBindings set to add {@code Binding<?>} to.
   * @param injectMembersBindings set to add {@code Binding<?>} to for members injection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(databaseProvider);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-initialized instance to satisfy requests to the binding for
   * {@code com.teldalin.android.database.dao.BloodGlucoseAccess}.
   */
  @Override
  public BloodGlucoseAccess get() {
    BloodGlucoseAccess result = new BloodGlucoseAccess(databaseProvider.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code result}.
   */
  @Override
  public void injectMembers(BloodGlucoseAccess object) {
    supertype.injectMembers(object);
  }

}
