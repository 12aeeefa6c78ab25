package com.teldalin.android.database.dao;

import com.teldalin.android.database.DatabaseFacade;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for WeightAccess. It builds the object through its Lazy<DatabaseFacade>
 * constructor, then injects fields from BaseReadingAccess.
 */
public final class WeightAccess$$InjectAdapter extends Binding<WeightAccess> implements Provider<WeightAccess>, MembersInjector<WeightAccess> {
  private Binding<Lazy<DatabaseFacade>> databaseProvider;
  private Binding<BaseReadingAccess> supertype;

  public WeightAccess$$InjectAdapter() {
    // Provide key first, members key second; false means not a singleton, so each get() returns a
    // new instance.
    super("com.teldalin.android.database.dao.WeightAccess", "members/com.teldalin.android.database.dao.WeightAccess", false, WeightAccess.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    databaseProvider = (Binding<Lazy<DatabaseFacade>>) linker.requestBinding("dagger.Lazy<com.teldalin.android.database.DatabaseFacade>", WeightAccess.class, getClass().getClassLoader());
    // Uses the supertype's members key so BaseReadingAccess fields are injected; the flags let
    // linking succeed when that class declares none.
    supertype = (Binding<BaseReadingAccess>) linker.requestBinding("members/com.teldalin.android.database.dao.BaseReadingAccess", WeightAccess.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers
   * according to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(databaseProvider);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of WeightAccess.
   *
   * @return a fully injected instance of WeightAccess.
   */
  @Override
  public WeightAccess get() {
    WeightAccess result = new WeightAccess(databaseProvider.get());
    // Must follow construction: the constructor cannot reach superclass fields, so dropping this
    // leaves any injected BaseReadingAccess fields unset.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@literal @}Inject annotated fields in the given instance,
   * including any fields defined by supertypes.
   *
   * @param object An object to inject fields into.
   */
  @Override
  public void injectMembers(WeightAccess object) {
    supertype.injectMembers(object);
  }

}
