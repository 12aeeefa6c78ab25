/*
 * Dagger 1 binding that creates an Hba1cNewReadingFragment and fills its injected fields. attach
 * must run before get or injectMembers, because it resolves the Hba1cAccess binding and the
 * NewReadingFragment members binding that both fields hold. getDependencies declares both as
 * member-injection dependencies. get constructs the fragment and runs injectMembers, which assigns
 * hba1cAccess and then lets the supertype injector fill the fields declared in NewReadingFragment.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.Hba1cAccess;
import com.teldalin.android.reading.base.NewReadingFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects members for
 * {@link com.teldalin.android.reading.Hba1cNewReadingFragment}.
 */
public final class Hba1cNewReadingFragment$$InjectAdapter extends
		Binding<Hba1cNewReadingFragment> implements
		Provider<Hba1cNewReadingFragment>,
		MembersInjector<Hba1cNewReadingFragment> {

	private Binding<Hba1cAccess> hba1cAccess;
	private Binding<NewReadingFragment> supertype;

	public Hba1cNewReadingFragment$$InjectAdapter() {
		// Registers under the provide key and the members key; false means each get call returns a
		// fresh fragment rather than a singleton.
		super("com.teldalin.android.reading.Hba1cNewReadingFragment",
				"members/com.teldalin.android.reading.Hba1cNewReadingFragment",
				false, Hba1cNewReadingFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		hba1cAccess = ((Binding<Hba1cAccess>) linker.requestBinding(
				"com.teldalin.android.database.dao.Hba1cAccess",
				Hba1cNewReadingFragment.class, getClass().getClassLoader()));
		// Asked for by its members key, so only the base class's field injection is resolved.
		supertype = ((Binding<NewReadingFragment>) linker.requestBinding(
				"members/com.teldalin.android.reading.base.NewReadingFragment",
				Hba1cNewReadingFragment.class, getClass().getClassLoader(),
				false, true));
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(hba1cAccess);
		injectMembersBindings.add(supertype);
	}

	@Override
	public Hba1cNewReadingFragment get() {
		Hba1cNewReadingFragment result = new Hba1cNewReadingFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(Hba1cNewReadingFragment object) {
		object.hba1cAccess = hba1cAccess.get();
		supertype.injectMembers(object);
	}

}
