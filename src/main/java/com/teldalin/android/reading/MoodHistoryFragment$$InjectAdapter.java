package com.teldalin.android.reading;

import com.teldalin.android.database.dao.MoodAccess;
import com.teldalin.android.reading.base.HistoryFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link MoodHistoryFragment}'s members.
 *
 * This class is public because Dagger must be able to
 * create it via reflection.  It should not otherwise be used directly by downstream code.
 */
public final class MoodHistoryFragment$$InjectAdapter extends Binding<MoodHistoryFragment> implements Provider<MoodHistoryFragment>, MembersInjector<MoodHistoryFragment> {
  /**
   * These stay null until attach has run. Both must be linked before get or injectMembers is
   * called.
   */
  private Binding<MoodAccess> moodAccess;
  private Binding<HistoryFragment> supertype;

  public MoodHistoryFragment$$InjectAdapter() {
    // The second key, with the "members/" prefix, names the field-injection binding. NOT_SINGLETON
    // means get() builds a new fragment on every call.
    super("com.teldalin.android.reading.MoodHistoryFragment", "members/com.teldalin.android.reading.MoodHistoryFragment", NOT_SINGLETON, MoodHistoryFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    moodAccess = (Binding<MoodAccess>) linker.requestBinding("com.teldalin.android.database.dao.MoodAccess", MoodHistoryFragment.class, getClass().getClassLoader());
    // The superclass's members binding is requested so that HistoryFragment's own @Inject fields
    // are filled as well.
    supertype = (Binding<HistoryFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.HistoryFragment", MoodHistoryFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field-injection dependencies, not constructor arguments, so neither goes into
    // getBindings.
    injectMembersBindings.add(moodAccess);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MoodHistoryFragment get() {
    MoodHistoryFragment result = new MoodHistoryFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MoodHistoryFragment object) {
    // This class's field is set first, then supertype fills the inherited fields.
    object.moodAccess = moodAccess.get();
    supertype.injectMembers(object);
  }

}
