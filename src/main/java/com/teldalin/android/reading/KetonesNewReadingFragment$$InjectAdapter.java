/*
 * Wires Dagger field injection for KetonesNewReadingFragment. attach resolves a binding for
 * KetonesAccess and the members binding of NewReadingFragment, and getDependencies reports both.
 * injectMembers sets this class's field and then delegates to the parent injector, so the
 * inherited fields are filled on the same instance. get creates a fragment with the no-argument
 * constructor and injects it. attach has to run first, since both binding fields start as null.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.KetonesAccess;
import com.teldalin.android.reading.base.NewReadingFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding implementation that injects the fields of KetonesNewReadingFragment.
 */
public final class KetonesNewReadingFragment$$InjectAdapter extends Binding<KetonesNewReadingFragment> implements Provider<KetonesNewReadingFragment>, MembersInjector<KetonesNewReadingFragment> {
	/**
	 * Provides the value assigned to the fragment's package-private ketonesAccess field.
	 */
	private Binding<KetonesAccess> ketonesAccess;
	private Binding<NewReadingFragment> supertype;

	public KetonesNewReadingFragment$$InjectAdapter() {
		super("com.teldalin.android.reading.KetonesNewReadingFragment", "members/com.teldalin.android.reading.KetonesNewReadingFragment", false, KetonesNewReadingFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		ketonesAccess = (Binding<KetonesAccess>)linker.requestBinding("com.teldalin.android.database.dao.KetonesAccess", KetonesNewReadingFragment.class, getClass().getClassLoader());
		// A members key, so it only fills fields on an existing instance and never creates a
		// NewReadingFragment of its own.
		supertype = (Binding<NewReadingFragment>)linker.requestBinding("members/com.teldalin.android.reading.base.NewReadingFragment", KetonesNewReadingFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(ketonesAccess);
		injectMembersBindings.add(supertype);
	}

	@Override
	public KetonesNewReadingFragment get() {
		KetonesNewReadingFragment result = new KetonesNewReadingFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(KetonesNewReadingFragment object) {
		object.ketonesAccess = ketonesAccess.get();
		// The parent fields are injected after the subclass field, on the same object.
		supertype.injectMembers(object);
	}

}
