/*
 * Dagger binding that fills HistoryFragment's two injected data-access fields and then runs its
 * superclass's member injection. attach must run first: it asks the Linker for the RequestAccess
 * and UserAccess bindings by key and for BaseFragment's members binding. getDependencies reports
 * all three as member-injection dependencies, and injectMembers copies each binding's current
 * value into the fragment's package-visible fields.
 */
package com.teldalin.android.reading.base;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.database.dao.RequestAccess;
import com.teldalin.android.database.dao.UserAccess;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HistoryFragment$$InjectAdapter extends Binding<HistoryFragment>
        implements MembersInjector<HistoryFragment> {
    private Binding<RequestAccess> requestAccess;
    private Binding<UserAccess> userAccess;
    private Binding<BaseFragment> supertype;

    public HistoryFragment$$InjectAdapter() {
        // A null provide key with a members/ key makes this a members-only binding; false marks it
        // as not a singleton.
        super(null, "members/com.teldalin.android.reading.base.HistoryFragment", false, HistoryFragment.class);
    }
    @Override
    public void attach(Linker linker) {
        requestAccess = (Binding<RequestAccess>) linker.requestBinding("com.teldalin.android.database.dao.RequestAccess", HistoryFragment.class, getClass().getClassLoader());
        userAccess = (Binding<UserAccess>) linker.requestBinding("com.teldalin.android.database.dao.UserAccess", HistoryFragment.class, getClass().getClassLoader());
        // The two flags relax the lookup for the superclass step, so BaseFragment need not have
        // injected members of its own.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.teldalin.android.BaseFragment", HistoryFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(requestAccess);
        injectMembersBindings.add(userAccess);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(HistoryFragment object) {
        object.requestAccess = requestAccess.get();
        object.userAccess = userAccess.get();
        supertype.injectMembers(object);
    }
}
