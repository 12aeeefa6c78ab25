/*
 * Dagger 1 binding that creates an Hba1cHistoryFragment and fills its injected fields. attach must
 * run first, because it asks the linker for the Hba1cAccess binding and for the base
 * HistoryFragment members binding, and both fields stay null until then. getDependencies reports
 * both as member-injection dependencies. get builds a fragment with the no-arg constructor and
 * then runs injectMembers, which sets this class's field before handing the inherited fields to
 * the supertype injector.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.Hba1cAccess;
import com.teldalin.android.reading.base.HistoryFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects members for
 * {@link com.teldalin.android.reading.Hba1cHistoryFragment}.
 */
public final class Hba1cHistoryFragment$$InjectAdapter extends
		Binding<Hba1cHistoryFragment> implements Provider<Hba1cHistoryFragment>,
		MembersInjector<Hba1cHistoryFragment> {

	private Binding<Hba1cAccess> hba1cAccess;
	private Binding<HistoryFragment> supertype;

	public Hba1cHistoryFragment$$InjectAdapter() {
		// Registers under both the provide key and the members key; false means each get call
		// returns a new fragment rather than a singleton.
		super("com.teldalin.android.reading.Hba1cHistoryFragment",
				"members/com.teldalin.android.reading.Hba1cHistoryFragment",
				false, Hba1cHistoryFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		hba1cAccess = ((Binding<Hba1cAccess>) linker.requestBinding(
				"com.teldalin.android.database.dao.Hba1cAccess",
				Hba1cHistoryFragment.class, getClass().getClassLoader()));
		// Requested by its members key, so only the base class's fields are looked up, not a way
		// to construct it.
		supertype = ((Binding<HistoryFragment>) linker.requestBinding(
				"members/com.teldalin.android.reading.base.HistoryFragment",
				Hba1cHistoryFragment.class, getClass().getClassLoader(),
				false, true));
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(hba1cAccess);
		injectMembersBindings.add(supertype);
	}

	@Override
	public Hba1cHistoryFragment get() {
		Hba1cHistoryFragment result = new Hba1cHistoryFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(Hba1cHistoryFragment object) {
		object.hba1cAccess = hba1cAccess.get();
		supertype.injectMembers(object);
	}

}
