package com.teldalin.android.reading;

import com.teldalin.android.database.dao.FoodAccess;
import com.teldalin.android.reading.base.HistoryFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a type that can be injected or provided. This can be used
 * to inject a type that is not instantiable by Dagger such as a concrete class from
 * a third party library.
 *
 */
public final class FoodHistoryFragment$$InjectAdapter extends Binding<FoodHistoryFragment> implements Provider<FoodHistoryFragment>, MembersInjector<FoodHistoryFragment> {
  private Binding<FoodAccess> foodAccess;
  private Binding<HistoryFragment> supertype;

  public FoodHistoryFragment$$InjectAdapter() {
    // Not a singleton, so every get() returns a new FoodHistoryFragment.
    super("com.teldalin.android.reading.FoodHistoryFragment", "members/com.teldalin.android.reading.FoodHistoryFragment", false, FoodHistoryFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // FoodAccess is resolved by its fully qualified type name, which must match the key the object
    // graph provides.
    foodAccess = (Binding<FoodAccess>) linker.requestBinding("com.teldalin.android.database.dao.FoodAccess", FoodHistoryFragment.class, getClass().getClassLoader());
    // HistoryFragment's injected fields are handled by that class's own members binding.
    supertype = (Binding<HistoryFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.HistoryFragment", FoodHistoryFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve per field bindings to satisfy dependencies.
   * Since this object is a {@link MembersInjector}, this for this adapter
   * will only be called after an instance of this type is constructed
   * @param getBindings a set of unique bindings
   * @param injectMembersBindings a multiset of bindings which may
   * contain duplicates
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only field-injection dependencies are listed, since construction needs no bindings.
    injectMembersBindings.add(foodAccess);
    injectMembersBindings.add(supertype);
  }

  /**
   * This can be used to inject a type when it is accessible but
   * not instantiable (such as a concrete class from a third
   * party library)
   * @return a fully injected instance of the type
   */
  @Override public FoodHistoryFragment get() {
    FoodHistoryFragment result = new FoodHistoryFragment();
    injectMembers(result);
    return result;
  }

  /**
   * This method can be used to inject properties on a type instance
   * @param object instance of the type, optionally with some properties
   * already injected
   */
  @Override public void injectMembers(FoodHistoryFragment object) {
    // The subclass field is set first, then the superclass fields through supertype.
    object.foodAccess = foodAccess.get();
    supertype.injectMembers(object);
  }

}
