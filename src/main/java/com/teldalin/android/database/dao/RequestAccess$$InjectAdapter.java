package com.teldalin.android.database.dao;

import com.teldalin.android.database.DatabaseFacade;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for RequestAccess; it only provides instances, since the class has no injected
 * fields or supertype to inject.
 */
public final class RequestAccess$$InjectAdapter extends Binding<RequestAccess> implements Provider<RequestAccess> {
  private Binding<Lazy<DatabaseFacade>> databaseProvider;

  public RequestAccess$$InjectAdapter() {
    super("com.teldalin.android.database.dao.RequestAccess", "members/com.teldalin.android.database.dao.RequestAccess", false, RequestAccess.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    databaseProvider = (Binding<Lazy<DatabaseFacade>>) linker.requestBinding("dagger.Lazy<com.teldalin.android.database.DatabaseFacade>", RequestAccess.class, getClass().getClassLoader());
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
   * Returns a fully constructed instance of {@code RequestAccess}.
   *
   * @return fully constructed instance of RequestAccess
   */
  @Override
  public RequestAccess get() {
    // databaseProvider.get() returns the Lazy wrapper; RequestAccess resolves the DatabaseFacade
    // inside its constructor.
    RequestAccess result = new RequestAccess(databaseProvider.get());
    return result;
  }

}
