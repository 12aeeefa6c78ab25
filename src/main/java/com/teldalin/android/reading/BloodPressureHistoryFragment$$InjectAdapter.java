/*
 * Lets the Dagger object graph create and fill a BloodPressureHistoryFragment. The constructor
 * registers a provide key and a members key. attach then asks the Linker for the
 * BloodPressureAccess binding and the HistoryFragment members binding, and get and injectMembers
 * read those two bindings. attach must run before get or injectMembers, because until then both
 * binding fields are null.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.BloodPressureAccess;
import com.teldalin.android.reading.base.HistoryFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BloodPressureHistoryFragment$$InjectAdapter extends Binding<BloodPressureHistoryFragment>
        implements Provider<BloodPressureHistoryFragment>, MembersInjector<BloodPressureHistoryFragment> {
    private Binding<BloodPressureAccess> bloodPressureAccess;
    private Binding<HistoryFragment> supertype;

    public BloodPressureHistoryFragment$$InjectAdapter() {
        // The false argument marks the binding as not a singleton, so each call to get builds a
        // new fragment.
        super("com.teldalin.android.reading.BloodPressureHistoryFragment", "members/com.teldalin.android.reading.BloodPressureHistoryFragment", false, BloodPressureHistoryFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        bloodPressureAccess = (Binding<BloodPressureAccess>) linker.requestBinding("com.teldalin.android.database.dao.BloodPressureAccess", BloodPressureHistoryFragment.class, getClass().getClassLoader());
        // The members/ key asks only for the superclass's field injections, not for a way to
        // construct a HistoryFragment.
        supertype = (Binding<HistoryFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.HistoryFragment", BloodPressureHistoryFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bloodPressureAccess);
        // Both bindings go into the members set and none into the get set, because the no-argument
        // constructor needs nothing and every dependency arrives through fields.
        injectMembersBindings.add(supertype);
    }

    @Override
    public BloodPressureHistoryFragment get() {
        BloodPressureHistoryFragment result = new BloodPressureHistoryFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BloodPressureHistoryFragment object) {
        object.bloodPressureAccess = bloodPressureAccess.get();
        // The superclass binding fills inherited injected fields after this class's own field is
        // set.
        supertype.injectMembers(object);
    }

}
