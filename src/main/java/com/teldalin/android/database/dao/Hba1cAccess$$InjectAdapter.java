/*
 * Lets Dagger 1 create and inject Hba1cAccess. The linker fills both binding fields in attach. get
 * then calls the constructor with the Lazy DatabaseFacade and passes the result to injectMembers.
 * injectMembers delegates to the BaseReadingAccess members binding, so fields declared on the
 * superclass are set too. Calling get or injectMembers before attach would dereference null
 * fields.
 */
package com.teldalin.android.database.dao;

import com.teldalin.android.database.DatabaseFacade;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Hba1cAccess$$InjectAdapter extends Binding<Hba1cAccess> implements Provider<Hba1cAccess>, MembersInjector<Hba1cAccess> {
  private Binding<Lazy<DatabaseFacade>> databaseProvider;
  private Binding<BaseReadingAccess> supertype;

  public Hba1cAccess$$InjectAdapter() {
    // With false the binding is not a singleton, so every request yields a new Hba1cAccess.
    super("com.teldalin.android.database.dao.Hba1cAccess", "members/com.teldalin.android.database.dao.Hba1cAccess", false, Hba1cAccess.class);
  }

  @Override
  public void attach(Linker linker) {
    databaseProvider = (Binding<Lazy<DatabaseFacade>>) linker.requestBinding("dagger.Lazy<com.teldalin.android.database.DatabaseFacade>", Hba1cAccess.class, getClass().getClassLoader());
    // false means BaseReadingAccess is not required to have injectable members for linking to
    // succeed.
    supertype = (Binding<BaseReadingAccess>) linker.requestBinding("members/com.teldalin.android.database.dao.BaseReadingAccess", Hba1cAccess.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(databaseProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public Hba1cAccess get() {
    Hba1cAccess result = new Hba1cAccess(databaseProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Hba1cAccess object) {
    supertype.injectMembers(object);
  }

}
