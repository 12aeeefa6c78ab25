package com.teldalin.android.dashboard;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.database.dao.UserAccess;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object that supports both injection and field injection.
 * This allows us to inject both a class's constructor/fields as well as it's subclass's.
 */
public final class ReportsFragment$$InjectAdapter extends Binding<ReportsFragment> implements Provider<ReportsFragment>, MembersInjector<ReportsFragment> {
  /**
   * UserAccess is field-injected, so it goes into injectMembersBindings rather than getBindings.
   */
  private Binding<UserAccess> userAccess;
  private Binding<BaseFragment> supertype;

  public ReportsFragment$$InjectAdapter() {
    super("com.teldalin.android.dashboard.ReportsFragment", "members/com.teldalin.android.dashboard.ReportsFragment", false, ReportsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userAccess = (Binding<UserAccess>) linker.requestBinding("com.teldalin.android.database.dao.UserAccess", ReportsFragment.class, getClass().getClassLoader());
    // Requests the members binding of BaseFragment so its own @Inject fields are filled as well as
    // this class's.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.teldalin.android.BaseFragment", ReportsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userAccess);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public ReportsFragment get() {
    // Uses the no-argument constructor, which Android also needs in order to recreate the
    // fragment.
    ReportsFragment result = new ReportsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields annotated with @Inject.
   */
  @Override
  public void injectMembers(ReportsFragment object) {
    // This class's field is set first, then BaseFragment's fields are injected.
    object.userAccess = userAccess.get();
    supertype.injectMembers(object);
  }

}
