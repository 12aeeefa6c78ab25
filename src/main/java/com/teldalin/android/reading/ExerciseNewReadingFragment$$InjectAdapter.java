package com.teldalin.android.reading;

import com.teldalin.android.database.dao.ExerciseAccess;
import com.teldalin.android.database.dao.WeightAccess;
import com.teldalin.android.reading.base.NewReadingFragment;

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
public final class ExerciseNewReadingFragment$$InjectAdapter extends Binding<ExerciseNewReadingFragment> implements Provider<ExerciseNewReadingFragment>, MembersInjector<ExerciseNewReadingFragment> {
  private Binding<ExerciseAccess> exerciseAccess;
  private Binding<WeightAccess> weightAccess;
  private Binding<NewReadingFragment> supertype;

  public ExerciseNewReadingFragment$$InjectAdapter() {
    // Arguments are the provide key, the members-injection key, not a singleton, and the class
    // requiring it. Each get() call therefore builds a new fragment.
    super("com.teldalin.android.reading.ExerciseNewReadingFragment", "members/com.teldalin.android.reading.ExerciseNewReadingFragment", false, ExerciseNewReadingFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Looks up the two @Inject field bindings by their type names. They must match the keys the
    // object graph provides.
    exerciseAccess = (Binding<ExerciseAccess>) linker.requestBinding("com.teldalin.android.database.dao.ExerciseAccess", ExerciseNewReadingFragment.class, getClass().getClassLoader());
    weightAccess = (Binding<WeightAccess>) linker.requestBinding("com.teldalin.android.database.dao.WeightAccess", ExerciseNewReadingFragment.class, getClass().getClassLoader());
    // Members of NewReadingFragment are injected through its own adapter under the "members/" key
    // rather than repeated here.
    supertype = (Binding<NewReadingFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.NewReadingFragment", ExerciseNewReadingFragment.class, getClass().getClassLoader(), false, true);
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
    // Everything goes into injectMembersBindings and nothing into getBindings, because the
    // fragment's constructor takes no arguments.
    injectMembersBindings.add(exerciseAccess);
    injectMembersBindings.add(weightAccess);
    injectMembersBindings.add(supertype);
  }

  /**
   * This can be used to inject a type when it is accessible but
   * not instantiable (such as a concrete class from a third
   * party library)
   * @return a fully injected instance of the type
   */
  @Override public ExerciseNewReadingFragment get() {
    // Built with the no-argument constructor, then field-injected before being handed out.
    ExerciseNewReadingFragment result = new ExerciseNewReadingFragment();
    injectMembers(result);
    return result;
  }

  /**
   * This method can be used to inject properties on a type instance
   * @param object instance of the type, optionally with some properties
   * already injected
   */
  @Override public void injectMembers(ExerciseNewReadingFragment object) {
    // This class's own fields are set first, then the superclass fields through supertype.
    object.exerciseAccess = exerciseAccess.get();
    object.weightAccess = weightAccess.get();
    supertype.injectMembers(object);
  }

}
