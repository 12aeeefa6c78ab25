/*
 * Dagger binding that builds ChangePasswordFragment and fills its injected fields. attach must run
 * first, looking up the UserAccess binding and the BaseFragment members binding. get then creates
 * the fragment and passes it to injectMembers, which sets userAccess and delegates to the
 * superclass binding for inherited fields.
 */
package com.teldalin.android.profile;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.database.dao.UserAccess;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members/com.teldalin.android.profile.ChangePasswordFragment members.
 */
public final class ChangePasswordFragment$$InjectAdapter extends Binding<ChangePasswordFragment> implements Provider<ChangePasswordFragment>, MembersInjector<ChangePasswordFragment> {
  private Binding<UserAccess> userAccess;
  private Binding<BaseFragment> supertype;

  public ChangePasswordFragment$$InjectAdapter() {
    super("com.teldalin.android.profile.ChangePasswordFragment", "members/com.teldalin.android.profile.ChangePasswordFragment", false, ChangePasswordFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userAccess = (Binding<UserAccess>) linker.requestBinding("com.teldalin.android.database.dao.UserAccess", ChangePasswordFragment.class, getClass().getClassLoader());
    // This is a members binding, so only the field injection of BaseFragment is done through it,
    // not construction.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.teldalin.android.BaseFragment", ChangePasswordFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are listed as members-injection dependencies; get needs nothing else, since it uses the
    // no-argument constructor.
    injectMembersBindings.add(userAccess);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChangePasswordFragment get() {
    ChangePasswordFragment result = new ChangePasswordFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChangePasswordFragment object) {
    // This is a direct field write, so userAccess must not be private in ChangePasswordFragment.
    object.userAccess = userAccess.get();
    supertype.injectMembers(object);
  }

}
