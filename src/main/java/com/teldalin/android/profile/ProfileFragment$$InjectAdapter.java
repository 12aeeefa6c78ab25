/*
 * Builds ProfileFragment for Dagger and fills its two injected fields, the user data access and
 * the database facade. The Linker calls attach first, and that call sets the three bindings. get
 * and injectMembers use those bindings, so neither works before attach. Injection fills this
 * class's own fields first, then hands the same object to the SocialFragment members binding so
 * the superclass's injections run too.
 */
package com.teldalin.android.profile;

import com.teldalin.android.SocialFragment;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.database.dao.UserAccess;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing ProfileFragment's field and method dependencies.
 */
public final class ProfileFragment$$InjectAdapter extends Binding<ProfileFragment>
        implements Provider<ProfileFragment>, MembersInjector<ProfileFragment> {
    private Binding<UserAccess> userAccess;
    private Binding<DatabaseFacade> databaseFacade;
    private Binding<SocialFragment> supertype;

    /**
     * The provide key and the members key are both given, and false means each get call builds a
     * new fragment rather than reusing one.
     */
    public ProfileFragment$$InjectAdapter() {
        super("com.teldalin.android.profile.ProfileFragment", "members/com.teldalin.android.profile.ProfileFragment", false, ProfileFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        userAccess = (Binding<UserAccess>) linker.requestBinding("com.teldalin.android.database.dao.UserAccess", ProfileFragment.class, getClass().getClassLoader());
        databaseFacade = (Binding<DatabaseFacade>) linker.requestBinding("com.teldalin.android.database.DatabaseFacade", ProfileFragment.class, getClass().getClassLoader());
        // The "members/" key asks only for field injection of the superclass, not for constructing
        // one.
        supertype = (Binding<SocialFragment>) linker.requestBinding("members/com.teldalin.android.SocialFragment", ProfileFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members set and none into the get set, because the fragment is
        // built with its no-argument constructor.
        injectMembersBindings.add(userAccess);
        injectMembersBindings.add(databaseFacade);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ProfileFragment get() {
        ProfileFragment result = new ProfileFragment();
        // A fragment from get is fully injected before it is returned.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ProfileFragment object) {
        object.userAccess = userAccess.get();
        object.databaseFacade = databaseFacade.get();
        // The superclass runs its own field injection on the same object after this class's fields
        // are set.
        supertype.injectMembers(object);
    }

}
