/*
 * Supplies FoodAccess objects to a Dagger 1 object graph. attach looks up two bindings: the Lazy
 * DatabaseFacade binding and the members-injection binding of BaseReadingAccess. getDependencies
 * reports both so the graph can link them. get builds the object through its constructor and then
 * injects the superclass members. attach must run before get or injectMembers, because both read
 * the fields it sets.
 */
package com.teldalin.android.database.dao;

import com.teldalin.android.database.DatabaseFacade;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FoodAccess$$InjectAdapter extends Binding<FoodAccess> implements Provider<FoodAccess>, MembersInjector<FoodAccess> {
  private Binding<Lazy<DatabaseFacade>> databaseProvider;
  private Binding<BaseReadingAccess> supertype;

  public FoodAccess$$InjectAdapter() {
    // The false flag makes this a non-singleton binding, so every get call builds a fresh
    // FoodAccess.
    super("com.teldalin.android.database.dao.FoodAccess", "members/com.teldalin.android.database.dao.FoodAccess", false, FoodAccess.class);
  }

  @Override
  public void attach(Linker linker) {
    databaseProvider = (Binding<Lazy<DatabaseFacade>>) linker.requestBinding("dagger.Lazy<com.teldalin.android.database.DatabaseFacade>", FoodAccess.class, getClass().getClassLoader());
    // The false argument lets linking succeed even when BaseReadingAccess declares no injectable
    // members.
    supertype = (Binding<BaseReadingAccess>) linker.requestBinding("members/com.teldalin.android.database.dao.BaseReadingAccess", FoodAccess.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(databaseProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FoodAccess get() {
    FoodAccess result = new FoodAccess(databaseProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FoodAccess object) {
    supertype.injectMembers(object);
  }

}
