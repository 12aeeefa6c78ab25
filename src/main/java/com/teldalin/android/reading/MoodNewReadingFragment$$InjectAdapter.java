package com.teldalin.android.reading;

import com.teldalin.android.database.dao.MoodAccess;
import com.teldalin.android.reading.base.NewReadingFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link MoodNewReadingFragment}'s members.
 *
 * This class is public because Dagger must be able to
 * create it via reflection.  It should not otherwise be used directly by downstream code.
 */
public final class MoodNewReadingFragment$$InjectAdapter extends Binding<MoodNewReadingFragment> implements Provider<MoodNewReadingFragment>, MembersInjector<MoodNewReadingFragment> {
  /**
   * Both are null until attach has run. They must be linked before get or injectMembers is used.
   */
  private Binding<MoodAccess> moodAccess;
  private Binding<NewReadingFragment> supertype;

  public MoodNewReadingFragment$$InjectAdapter() {
    // The "members/" key names the field-injection binding. NOT_SINGLETON gives a new fragment
    // from each get().
    super("com.teldalin.android.reading.MoodNewReadingFragment", "members/com.teldalin.android.reading.MoodNewReadingFragment", NOT_SINGLETON, MoodNewReadingFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    moodAccess = (Binding<MoodAccess>) linker.requestBinding("com.teldalin.android.database.dao.MoodAccess", MoodNewReadingFragment.class, getClass().getClassLoader());
    // The superclass's members binding is requested so NewReadingFragment's own @Inject fields are
    // filled too.
    supertype = (Binding<NewReadingFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.NewReadingFragment", MoodNewReadingFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both serve field injection, not a constructor, so getBindings stays untouched.
    injectMembersBindings.add(moodAccess);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MoodNewReadingFragment get() {
    MoodNewReadingFragment result = new MoodNewReadingFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MoodNewReadingFragment object) {
    // The own field is set first, then supertype fills the inherited ones.
    object.moodAccess = moodAccess.get();
    supertype.injectMembers(object);
  }

}
