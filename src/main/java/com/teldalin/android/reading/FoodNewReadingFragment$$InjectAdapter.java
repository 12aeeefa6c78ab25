/*
 * A Dagger binding that builds a FoodNewReadingFragment and fills its injected fields. attach must
 * run first, because it asks the Linker for the FoodAccess binding and for the members-only
 * binding of NewReadingFragment. getDependencies reports both of these as members-injection
 * dependencies. get calls the no-argument constructor and then injectMembers, which sets
 * foodAccess and then hands the same object to the supertype binding so that the base class's
 * fields are injected as well.
 */
package com.teldalin.android.reading;

import com.teldalin.android.database.dao.FoodAccess;
import com.teldalin.android.reading.base.NewReadingFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FoodNewReadingFragment$$InjectAdapter extends Binding<FoodNewReadingFragment> implements Provider<FoodNewReadingFragment>, MembersInjector<FoodNewReadingFragment> {
    private Binding<FoodAccess> foodAccess;
    private Binding<NewReadingFragment> supertype;

    public FoodNewReadingFragment$$InjectAdapter() {
        // The provide key is the class name and the members key carries the "members/" prefix;
        // false marks the binding as not a singleton.
        super("com.teldalin.android.reading.FoodNewReadingFragment", "members/com.teldalin.android.reading.FoodNewReadingFragment", false, FoodNewReadingFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        foodAccess = (Binding<FoodAccess>) linker.requestBinding("com.teldalin.android.database.dao.FoodAccess", FoodNewReadingFragment.class, getClass().getClassLoader());
        // The "members/" key asks only for field injection of the base class, not for a way to
        // construct it.
        supertype = (Binding<NewReadingFragment>) linker.requestBinding("members/com.teldalin.android.reading.base.NewReadingFragment", FoodNewReadingFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(foodAccess);
        injectMembersBindings.add(supertype);
    }

    @Override
    public FoodNewReadingFragment get() {
        FoodNewReadingFragment result = new FoodNewReadingFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(FoodNewReadingFragment object) {
        object.foodAccess = foodAccess.get();
        supertype.injectMembers(object);
    }
}
