package com.teldalin.android.reading;

import com.teldalin.android.database.dao.InsulinAccess;
import com.teldalin.android.reading.base.NewReadingFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing members of {@link com.teldalin.android.reading.InsulinNewReadingFragment}.
 * Note that this implements {@link MembersInjector} directly; the
 * {@link MembersInjector#injectMembers(Object)} method performs all injection.
 */
public final class InsulinNewReadingFragment$$InjectAdapter extends Binding<InsulinNewReadingFragment>
    implements Provider<InsulinNewReadingFragment>, MembersInjector<InsulinNewReadingFragment> {
  private Binding<InsulinAccess> insulinAccess;
  private Binding<NewReadingFragment> supertype;

  /**
   * One key provides the fragment and the other injects its members. NOT_SINGLETON means each
   * get() returns a new fragment.
   */
  public InsulinNewReadingFragment$$InjectAdapter() {
    super("com.teldalin.android.reading.InsulinNewReadingFragment", "members/com.teldalin.android.reading.InsulinNewReadingFragment", NOT_SINGLETON, InsulinNewReadingFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    insulinAccess = (Binding<InsulinAccess>) linker.requestBinding("com.teldalin.android.database.dao.InsulinAccess", InsulinNewReadingFragment.class, getClass().getClassLoader());
    // The NewReadingFragment members binding is requested so that fields injected in the
    // superclass get filled too.
    supertype = (Binding<NewReadingFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.NewReadingFragment", InsulinNewReadingFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings for the dependencies of this
   * binding. Add dependency bindings to the argument.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings belong to the members set. getBindings stays empty because construction uses
    // the no-argument constructor.
    injectMembersBindings.add(insulinAccess);
    injectMembersBindings.add(supertype);
  }

  @Override public InsulinNewReadingFragment get() {
    InsulinNewReadingFragment result = new InsulinNewReadingFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject dependencies into all of the
   * {@code MembersInjector.injectMembers} methods.
   */
  @Override public void injectMembers(InsulinNewReadingFragment object) {
    object.insulinAccess = insulinAccess.get();
    // The subclass field is assigned first, then injection is delegated to the superclass members.
    supertype.injectMembers(object);
  }
}
