package com.teldalin.android.database.dao;

import com.teldalin.android.database.DatabaseFacade;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for UserAccess; it only provides instances, as the class has no supertype or
 * field injection.
 */
public final class UserAccess$$InjectAdapter extends Binding<UserAccess> implements Provider<UserAccess> {
  private Binding<Lazy<DatabaseFacade>> databaseProvider;

  public UserAccess$$InjectAdapter() {
    super("com.teldalin.android.database.dao.UserAccess", "members/com.teldalin.android.database.dao.UserAccess", false, UserAccess.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Requests the Lazy wrapper rather than DatabaseFacade itself; the constructor decides when to
    // call get() on it.
    databaseProvider = (Binding<Lazy<DatabaseFacade>>) linker.requestBinding("dagger.Lazy<com.teldalin.android.database.DatabaseFacade>", UserAccess.class, getClass().getClassLoader());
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
   * Returns a fully constructed instance of {@code UserAccess}.
   *
   * @return fully constructed instance of UserAccess
   */
  @Override
  public UserAccess get() {
    // Constructor injection only; there are no fields left to inject.
    UserAccess result = new UserAccess(databaseProvider.get());
    return result;
  }

}
