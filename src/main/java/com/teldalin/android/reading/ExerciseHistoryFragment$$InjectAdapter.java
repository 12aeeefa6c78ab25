/*
 * Provides ExerciseHistoryFragment instances and fills their injected fields for Dagger's object
 * graph. The linker supplies a binding for the exercise data-access object and one for
 * HistoryFragment's members. Both are listed as members-injection dependencies. get constructs the
 * fragment and injects it; injectMembers sets exerciseAccess and then passes the object on for the
 * parent's fields. attach has to happen first, or both bindings are still null.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.ExerciseAccess;
import com.teldalin.android.reading.base.HistoryFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExerciseHistoryFragment$$InjectAdapter extends Binding<ExerciseHistoryFragment> implements Provider<ExerciseHistoryFragment>, MembersInjector<ExerciseHistoryFragment> {
	private Binding<ExerciseAccess> exerciseAccess;
	private Binding<HistoryFragment> supertype;

	public ExerciseHistoryFragment$$InjectAdapter() {
		// The keys name the provided type and its members injector; false marks it as not a
		// singleton.
		super("com.teldalin.android.reading.ExerciseHistoryFragment", "members/com.teldalin.android.reading.ExerciseHistoryFragment", false, ExerciseHistoryFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		exerciseAccess = (Binding<ExerciseAccess>) linker.requestBinding("com.teldalin.android.database.dao.ExerciseAccess", ExerciseHistoryFragment.class, getClass().getClassLoader());
		// Requesting the "members/" key of HistoryFragment lets the parent's injected fields be
		// filled on the same object.
		supertype = (Binding<HistoryFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.HistoryFragment", ExerciseHistoryFragment.class, getClass().getClassLoader(), false, true);

	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(exerciseAccess);
		injectMembersBindings.add(supertype);
	}

	@Override
	public ExerciseHistoryFragment get() {
		ExerciseHistoryFragment result = new ExerciseHistoryFragment();
		// The constructor does no injection, so get must call injectMembers before returning.
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ExerciseHistoryFragment object) {
		object.exerciseAccess = exerciseAccess.get();
		supertype.injectMembers(object);
	}

}
