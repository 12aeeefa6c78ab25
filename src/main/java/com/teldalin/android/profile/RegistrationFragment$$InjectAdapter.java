/*
 * Builds RegistrationFragment instances for Dagger and fills their injected fields. attach looks
 * up the UserAccess binding and the SocialFragment members binding, and getDependencies reports
 * both as member-injection dependencies. get() constructs the fragment with its no-argument
 * constructor and then runs injectMembers on it.
 */
package com.teldalin.android.profile;

import com.teldalin.android.SocialFragment;
import com.teldalin.android.database.dao.UserAccess;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding to populate object fields
 */
public final class RegistrationFragment$$InjectAdapter extends Binding<RegistrationFragment>
        implements Provider<RegistrationFragment>, MembersInjector<RegistrationFragment> {

    private Binding<UserAccess> userAccess;
    private Binding<SocialFragment> supertype;

    public RegistrationFragment$$InjectAdapter() {
        // The arguments are the provide key, the members key, false so the binding is not a
        // singleton, and the class the keys describe. Because it is not a singleton, each get()
        // returns a new fragment.
        super("com.teldalin.android.profile.RegistrationFragment",
                "members/com.teldalin.android.profile.RegistrationFragment",
                false, RegistrationFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        userAccess = (Binding<UserAccess>) linker.requestBinding("com.teldalin.android.database.dao.UserAccess",
                RegistrationFragment.class, getClass().getClassLoader());
        // The members binding for SocialFragment fills the fields the superclass declares for
        // injection.
        supertype = (Binding<SocialFragment>) linker.requestBinding("members/com.teldalin.android.SocialFragment",
                RegistrationFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(userAccess);
        injectMembersBindings.add(supertype);
    }

    @Override
    public RegistrationFragment get() {
        RegistrationFragment result = new RegistrationFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RegistrationFragment object) {
        object.userAccess = userAccess.get();
        // The fragment's own field is set first, then the superclass's fields through the
        // supertype binding.
        supertype.injectMembers(object);
    }

}
