/*
 * Wires Dagger field injection for MedicationHistoryFragment. attach resolves a binding for
 * MedicineAccess and the members binding of HistoryFragment, and getDependencies reports both to
 * the graph. injectMembers assigns the subclass field and then lets the parent's injector fill the
 * inherited fields on the same instance. get constructs a new fragment and runs the same
 * injection. Both binding fields stay null until attach is called, so it must come before get or
 * injectMembers.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.MedicineAccess;
import com.teldalin.android.reading.base.HistoryFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding implementation that injects the fields of MedicationHistoryFragment.
 */
public final class MedicationHistoryFragment$$InjectAdapter extends Binding<MedicationHistoryFragment> implements Provider<MedicationHistoryFragment>, MembersInjector<MedicationHistoryFragment> {
	/**
	 * Source for the fragment's package-private medicineAccess field.
	 */
	private Binding<MedicineAccess> medicineAccess;
	private Binding<HistoryFragment> supertype;

	public MedicationHistoryFragment$$InjectAdapter() {
		super("com.teldalin.android.reading.MedicationHistoryFragment", "members/com.teldalin.android.reading.MedicationHistoryFragment", false, MedicationHistoryFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		medicineAccess = (Binding<MedicineAccess>)linker.requestBinding("com.teldalin.android.database.dao.MedicineAccess", MedicationHistoryFragment.class, getClass().getClassLoader());
		// A members key: it injects HistoryFragment's fields into this fragment rather than
		// providing a separate instance.
		supertype = (Binding<HistoryFragment>)linker.requestBinding("members/com.teldalin.android.reading.base.HistoryFragment", MedicationHistoryFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(medicineAccess);
		injectMembersBindings.add(supertype);
	}

	@Override
	public MedicationHistoryFragment get() {
		MedicationHistoryFragment result = new MedicationHistoryFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(MedicationHistoryFragment object) {
		object.medicineAccess = medicineAccess.get();
		// The subclass field is set before the parent's fields are injected.
		supertype.injectMembers(object);
	}

}
