/*
 * Wires Dagger field injection for KetonesHistoryFragment. attach looks up a binding for
 * KetonesAccess and the members binding of HistoryFragment, and getDependencies reports both to
 * the graph. injectMembers fills this class's own field and then passes the same object to the
 * parent's injector, while get builds a new fragment and injects it the same way. attach must run
 * before get or injectMembers, because both binding fields are null until then.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.KetonesAccess;
import com.teldalin.android.reading.base.HistoryFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding implementation that injects the fields of KetonesHistoryFragment.
 */
public final class KetonesHistoryFragment$$InjectAdapter extends Binding<KetonesHistoryFragment> implements Provider<KetonesHistoryFragment>, MembersInjector<KetonesHistoryFragment> {
	/**
	 * Supplies the value for the fragment's package-private ketonesAccess field.
	 */
	private Binding<KetonesAccess> ketonesAccess;
	private Binding<HistoryFragment> supertype;

	public KetonesHistoryFragment$$InjectAdapter() {
		super("com.teldalin.android.reading.KetonesHistoryFragment", "members/com.teldalin.android.reading.KetonesHistoryFragment", false, KetonesHistoryFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		ketonesAccess = (Binding<KetonesAccess>)linker.requestBinding("com.teldalin.android.database.dao.KetonesAccess", KetonesHistoryFragment.class, getClass().getClassLoader());
		// This is a members key rather than a provider key, so it injects fields into an existing
		// instance, here the same fragment, instead of creating a HistoryFragment.
		supertype = (Binding<HistoryFragment>)linker.requestBinding("members/com.teldalin.android.reading.base.HistoryFragment", KetonesHistoryFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(ketonesAccess);
		injectMembersBindings.add(supertype);
	}

	@Override
	public KetonesHistoryFragment get() {
		KetonesHistoryFragment result = new KetonesHistoryFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(KetonesHistoryFragment object) {
		object.ketonesAccess = ketonesAccess.get();
		// The subclass field is set first, then the parent's fields, so after this call the whole
		// fragment is injected.
		supertype.injectMembers(object);
	}

}
