/*
 * Lets the Dagger object graph create and fill a BloodPressureNewReadingFragment. attach asks the
 * Linker for the BloodPressureAccess binding and for the NewReadingFragment members binding. get
 * builds the fragment and calls injectMembers, which sets this class's field and then delegates to
 * the superclass binding. attach has to run first, or both binding fields are still null when get
 * or injectMembers reads them.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.BloodPressureAccess;
import com.teldalin.android.reading.base.NewReadingFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BloodPressureNewReadingFragment$$InjectAdapter extends Binding<BloodPressureNewReadingFragment>
        implements Provider<BloodPressureNewReadingFragment>, MembersInjector<BloodPressureNewReadingFragment> {
    private Binding<BloodPressureAccess> bloodPressureAccess;
    private Binding<NewReadingFragment> supertype;

    public BloodPressureNewReadingFragment$$InjectAdapter() {
        // Not a singleton, so each get call yields a separate fragment instance.
        super("com.teldalin.android.reading.BloodPressureNewReadingFragment", "members/com.teldalin.android.reading.BloodPressureNewReadingFragment", false, BloodPressureNewReadingFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        bloodPressureAccess = (Binding<BloodPressureAccess>) linker.requestBinding("com.teldalin.android.database.dao.BloodPressureAccess", BloodPressureNewReadingFragment.class, getClass().getClassLoader());
        // The members/ key requests only field injection for NewReadingFragment, so inherited
        // fields get filled without constructing a superclass instance.
        supertype = (Binding<NewReadingFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.NewReadingFragment", BloodPressureNewReadingFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bloodPressureAccess);
        // Only members bindings are listed, since the fragment is built with its no-argument
        // constructor.
        injectMembersBindings.add(supertype);
    }

    @Override
    public BloodPressureNewReadingFragment get() {
        BloodPressureNewReadingFragment result = new BloodPressureNewReadingFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BloodPressureNewReadingFragment object) {
        object.bloodPressureAccess = bloodPressureAccess.get();
        // Inherited injected fields are set after this class's own field.
        supertype.injectMembers(object);
    }

}
