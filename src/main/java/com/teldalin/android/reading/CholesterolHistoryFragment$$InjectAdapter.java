/*
 * Lets the Dagger object graph create and fill a CholesterolHistoryFragment. attach asks the
 * Linker for the CholesterolAccess binding and the HistoryFragment members binding. get constructs
 * the fragment and then runs injectMembers, which sets cholesterolAccess and then lets the
 * superclass binding fill inherited fields. Both binding fields are null until attach runs, so it
 * must come before get or injectMembers.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.CholesterolAccess;
import com.teldalin.android.reading.base.HistoryFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CholesterolHistoryFragment$$InjectAdapter extends Binding<CholesterolHistoryFragment>
        implements Provider<CholesterolHistoryFragment>, MembersInjector<CholesterolHistoryFragment> {
    private Binding<CholesterolAccess> cholesterolAccess;
    private Binding<HistoryFragment> supertype;

    public CholesterolHistoryFragment$$InjectAdapter() {
        // Not a singleton, so each get call creates a new fragment.
        super("com.teldalin.android.reading.CholesterolHistoryFragment", "members/com.teldalin.android.reading.CholesterolHistoryFragment", false, CholesterolHistoryFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        cholesterolAccess = (Binding<CholesterolAccess>) linker.requestBinding("com.teldalin.android.database.dao.CholesterolAccess", CholesterolHistoryFragment.class, getClass().getClassLoader());
        // The members/ key asks only for HistoryFragment's field injections, not for a way to
        // construct it.
        supertype = (Binding<HistoryFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.HistoryFragment", CholesterolHistoryFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(cholesterolAccess);
        // Both bindings are members dependencies, because the constructor takes no injected
        // arguments.
        injectMembersBindings.add(supertype);
    }

    @Override
    public CholesterolHistoryFragment get() {
        CholesterolHistoryFragment result = new CholesterolHistoryFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CholesterolHistoryFragment object) {
        object.cholesterolAccess = cholesterolAccess.get();
        // Inherited fields are injected after this class's own field.
        supertype.injectMembers(object);
    }

}
