package com.teldalin.android.reading;

import com.teldalin.android.database.dao.InsulinAccess;
import com.teldalin.android.reading.base.HistoryFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing members of {@link com.teldalin.android.reading.InsulinHistoryFragment}.
 * Note that this implements {@link MembersInjector} directly; the
 * {@link MembersInjector#injectMembers(Object)} method performs all injection.
 */
public final class InsulinHistoryFragment$$InjectAdapter extends Binding<InsulinHistoryFragment>
    implements Provider<InsulinHistoryFragment>, MembersInjector<InsulinHistoryFragment> {
  private Binding<InsulinAccess> insulinAccess;
  private Binding<HistoryFragment> supertype;

  /**
   * The first key provides the fragment and the second injects its members. NOT_SINGLETON means
   * every get() builds a new fragment.
   */
  public InsulinHistoryFragment$$InjectAdapter() {
    super("com.teldalin.android.reading.InsulinHistoryFragment", "members/com.teldalin.android.reading.InsulinHistoryFragment", NOT_SINGLETON, InsulinHistoryFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    insulinAccess = (Binding<InsulinAccess>) linker.requestBinding("com.teldalin.android.database.dao.InsulinAccess", InsulinHistoryFragment.class, getClass().getClassLoader());
    // The HistoryFragment members binding is also requested, so fields injected in the superclass
    // are filled as well.
    supertype = (Binding<HistoryFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.HistoryFragment", InsulinHistoryFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings for the dependencies of this
   * binding. Add dependency bindings to the argument.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set. Nothing goes into getBindings because the fragment is
    // built with its no-argument constructor.
    injectMembersBindings.add(insulinAccess);
    injectMembersBindings.add(supertype);
  }

  @Override public InsulinHistoryFragment get() {
    InsulinHistoryFragment result = new InsulinHistoryFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject dependencies into all of the
   * {@code MembersInjector.injectMembers} methods.
   */
  @Override public void injectMembers(InsulinHistoryFragment object) {
    object.insulinAccess = insulinAccess.get();
    // This class's own field is set first, then the superclass members are injected.
    supertype.injectMembers(object);
  }
}
