/*
 * Supplies and injects a CholesterolNewReadingFragment through Dagger's runtime graph. attach
 * looks up two bindings from the linker: the cholesterol data-access object and the members
 * binding of NewReadingFragment. getDependencies reports both so the graph can check them. get
 * builds a fragment and injects it; injectMembers sets the own field and then hands the object to
 * the parent binding for inherited fields. attach must run before get or injectMembers, since both
 * fields stay null until then.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.CholesterolAccess;
import com.teldalin.android.reading.base.NewReadingFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CholesterolNewReadingFragment$$InjectAdapter extends Binding<CholesterolNewReadingFragment> implements Provider<CholesterolNewReadingFragment>, MembersInjector<CholesterolNewReadingFragment> {
	private Binding<CholesterolAccess> cholesterolAccess;
	private Binding<NewReadingFragment> supertype;

	public CholesterolNewReadingFragment$$InjectAdapter() {
		// Arguments are the provide key, the members-injection key, false for a non-singleton
		// binding, and the class that requires it.
		super("com.teldalin.android.reading.CholesterolNewReadingFragment", "members/com.teldalin.android.reading.CholesterolNewReadingFragment", false, CholesterolNewReadingFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		cholesterolAccess = (Binding<CholesterolAccess>) linker.requestBinding("com.teldalin.android.database.dao.CholesterolAccess", CholesterolNewReadingFragment.class, getClass().getClassLoader());
		// The "members/" prefix asks for the parent's members injector rather than a provider, so
		// fields declared in NewReadingFragment are filled too.
		supertype = (Binding<NewReadingFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.NewReadingFragment", CholesterolNewReadingFragment.class, getClass().getClassLoader(), false, true);

	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(cholesterolAccess);
		injectMembersBindings.add(supertype);
	}

	@Override
	public CholesterolNewReadingFragment get() {
		CholesterolNewReadingFragment result = new CholesterolNewReadingFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(CholesterolNewReadingFragment object) {
		object.cholesterolAccess = cholesterolAccess.get();
		// The own field is set before the parent binding fills the inherited ones.
		supertype.injectMembers(object);
	}

}
