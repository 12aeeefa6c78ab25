package com.teldalin.android.database.dao;

import com.teldalin.android.database.DatabaseFacade;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Binder} for {@code com.teldalin.android.database.dao.ExerciseAccess}.
 */
public final class ExerciseAccess$$InjectAdapter extends Binding<ExerciseAccess> implements Provider<ExerciseAccess>, MembersInjector<ExerciseAccess> {
  private Binding<Lazy<DatabaseFacade>> databaseProvider;
  private Binding<BaseReadingAccess> supertype;

  public ExerciseAccess$$InjectAdapter() {
    super("com.teldalin.android.database.dao.ExerciseAccess", "members/com.teldalin.android.database.dao.ExerciseAccess", false, ExerciseAccess.class);
  }

  /**
   * Used internally by the framework to perform post-constructor initialization.
   * @param linker the linker to use to satisfy our binding requirements.
   */
  @Override public void attach(Linker linker) {
    databaseProvider = (Binding<Lazy<DatabaseFacade>>) linker.requestBinding("dagger.Lazy<com.teldalin.android.database.DatabaseFacade>", ExerciseAccess.class, getClass().getClassLoader());
    supertype = (Binding<BaseReadingAccess>) linker.requestBinding("members/com.teldalin.android.database.dao.BaseReadingAccess", ExerciseAccess.class, getClass().getClassLoader(), false, true);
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
   * {@code com.teldalin.android.database.dao.ExerciseAccess}.
   */
  @Override
  public ExerciseAccess get() {
    ExerciseAccess result = new ExerciseAccess(databaseProvider.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code result}.
   */
  @Override
  public void injectMembers(ExerciseAccess object) {
    supertype.injectMembers(object);
  }

}
