package com.teldalin.android.database.dao;

import com.teldalin.android.database.DatabaseFacade;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for MoodAccess. It builds the object through its Lazy<DatabaseFacade> constructor
 * and then injects fields declared in BaseReadingAccess.
 */
public final class MoodAccess$$InjectAdapter extends Binding<MoodAccess> implements Provider<MoodAccess>, MembersInjector<MoodAccess> {
  private Binding<Lazy<DatabaseFacade>> databaseProvider;
  private Binding<BaseReadingAccess> supertype;

  public MoodAccess$$InjectAdapter() {
    // The first key is used to provide instances and the second for member injection; false means
    // each get() builds a new object.
    super("com.teldalin.android.database.dao.MoodAccess", "members/com.teldalin.android.database.dao.MoodAccess", false, MoodAccess.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    databaseProvider = (Binding<Lazy<DatabaseFacade>>) linker.requestBinding("dagger.Lazy<com.teldalin.android.database.DatabaseFacade>", MoodAccess.class, getClass().getClassLoader());
    // Requests the supertype's members binding, so fields declared in BaseReadingAccess get
    // injected; the two flags let linking proceed when that class has none.
    supertype = (Binding<BaseReadingAccess>) linker.requestBinding("members/com.teldalin.android.database.dao.BaseReadingAccess", MoodAccess.class, getClass().getClassLoader(), false, true);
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
   * Returns a fully injected instance of MoodAccess.
   *
   * @return a fully injected instance of MoodAccess.
   */
  @Override
  public MoodAccess get() {
    MoodAccess result = new MoodAccess(databaseProvider.get());
    // The constructor alone never fills superclass fields; skipping this would leave any injected
    // BaseReadingAccess fields unset.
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
  public void injectMembers(MoodAccess object) {
    supertype.injectMembers(object);
  }

}
