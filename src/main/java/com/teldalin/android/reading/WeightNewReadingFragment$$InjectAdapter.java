/*
 * Supplies Dagger with WeightNewReadingFragment instances. attach() resolves the WeightAccess
 * binding and the NewReadingFragment members binding, and getDependencies() lists both as
 * members-injection needs. get() builds a fragment with its no-argument constructor and then runs
 * injectMembers() on it, so attach() must have run first.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.WeightAccess;
import com.teldalin.android.reading.base.NewReadingFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injector for com.teldalin.android.reading.WeightNewReadingFragment
 */
public final class WeightNewReadingFragment$$InjectAdapter extends Binding<WeightNewReadingFragment>
    implements Provider<WeightNewReadingFragment>, MembersInjector<WeightNewReadingFragment> {
  private Binding<WeightAccess> weightAccess;
  private Binding<NewReadingFragment> supertype;

  public WeightNewReadingFragment$$InjectAdapter() {
    // The second key carries the members/ prefix, the form used to request only field injection,
    // as attach() does for the supertype.
    super("com.teldalin.android.reading.WeightNewReadingFragment", "members/com.teldalin.android.reading.WeightNewReadingFragment", false, WeightNewReadingFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    weightAccess = (Binding<WeightAccess>) linker.requestBinding("com.teldalin.android.database.dao.WeightAccess", WeightNewReadingFragment.class, getClass().getClassLoader());
    supertype = (Binding<NewReadingFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.NewReadingFragment", WeightNewReadingFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(weightAccess);
    injectMembersBindings.add(supertype);
  }

  @Override
  public WeightNewReadingFragment get() {
    WeightNewReadingFragment result = new WeightNewReadingFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WeightNewReadingFragment object) {
    object.weightAccess = weightAccess.get();
    // After setting weightAccess, the supertype binding fills the fields NewReadingFragment
    // declares with @Inject.
    supertype.injectMembers(object);
  }

}
