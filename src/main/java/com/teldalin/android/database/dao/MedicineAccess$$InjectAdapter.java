/*
 * Connects MedicineAccess to the Dagger 1 graph. In attach the linker supplies the Lazy
 * DatabaseFacade binding and the members binding of BaseReadingAccess. getDependencies lists the
 * first as needed for get and the second for injection. get constructs the object and then runs
 * injectMembers, which injects the superclass fields. attach must run before either method.
 */
package com.teldalin.android.database.dao;

import com.teldalin.android.database.DatabaseFacade;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MedicineAccess$$InjectAdapter extends Binding<MedicineAccess> implements Provider<MedicineAccess>, MembersInjector<MedicineAccess> {
  private Binding<Lazy<DatabaseFacade>> databaseProvider;
  private Binding<BaseReadingAccess> supertype;

  public MedicineAccess$$InjectAdapter() {
    // false marks the binding as not a singleton, so every call to get yields a separate
    // MedicineAccess.
    super("com.teldalin.android.database.dao.MedicineAccess", "members/com.teldalin.android.database.dao.MedicineAccess", false, MedicineAccess.class);
  }

  @Override
  public void attach(Linker linker) {
    databaseProvider = (Binding<Lazy<DatabaseFacade>>) linker.requestBinding("dagger.Lazy<com.teldalin.android.database.DatabaseFacade>", MedicineAccess.class, getClass().getClassLoader());
    // With false, linking does not fail if BaseReadingAccess has no injectable members.
    supertype = (Binding<BaseReadingAccess>) linker.requestBinding("members/com.teldalin.android.database.dao.BaseReadingAccess", MedicineAccess.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(databaseProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MedicineAccess get() {
    MedicineAccess result = new MedicineAccess(databaseProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MedicineAccess object) {
    supertype.injectMembers(object);
  }

}
