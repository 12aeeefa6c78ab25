/*
 * Builds and fills WeightHistoryFragment instances for Dagger: attach() looks up a WeightAccess
 * binding and the HistoryFragment members binding, getDependencies() reports both, and get() or
 * injectMembers() use them. attach() has to run before get() or injectMembers(), because both
 * binding fields stay null until then.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.WeightAccess;
import com.teldalin.android.reading.base.HistoryFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injector for com.teldalin.android.reading.WeightHistoryFragment
 */
public final class WeightHistoryFragment$$InjectAdapter extends Binding<WeightHistoryFragment>
    implements Provider<WeightHistoryFragment>, MembersInjector<WeightHistoryFragment> {
  private Binding<WeightAccess> weightAccess;
  private Binding<HistoryFragment> supertype;

  public WeightHistoryFragment$$InjectAdapter() {
    // Registers the fragment under its plain key and its members/ key, so it can be both provided
    // and member-injected.
    super("com.teldalin.android.reading.WeightHistoryFragment", "members/com.teldalin.android.reading.WeightHistoryFragment", false, WeightHistoryFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    weightAccess = (Binding<WeightAccess>) linker.requestBinding("com.teldalin.android.database.dao.WeightAccess", WeightHistoryFragment.class, getClass().getClassLoader());
    supertype = (Binding<HistoryFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.HistoryFragment", WeightHistoryFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(weightAccess);
    injectMembersBindings.add(supertype);
  }

  @Override
  public WeightHistoryFragment get() {
    WeightHistoryFragment result = new WeightHistoryFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WeightHistoryFragment object) {
    object.weightAccess = weightAccess.get();
    // The fragment's own field is set first, then the HistoryFragment members binding fills the
    // @Inject fields the base class declares.
    supertype.injectMembers(object);
  }

}
