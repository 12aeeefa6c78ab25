/*
 * Dagger binding for DashboardActivity that can build a new activity or fill the fields of an
 * existing one. The framework calls attach first to resolve the UserAccess binding and the
 * inherited-members binding of BaseActionBarActivity. injectMembers then sets this class's field
 * before delegating the inherited fields, and get wraps construction plus that same injection.
 */
package com.teldalin.android.dashboard;

import com.teldalin.android.BaseActionBarActivity;
import com.teldalin.android.database.dao.UserAccess;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DashboardActivity$$InjectAdapter extends Binding<DashboardActivity> implements Provider<DashboardActivity>, MembersInjector<DashboardActivity> {
  private Binding<UserAccess> userAccess;
  private Binding<BaseActionBarActivity> supertype;

  public DashboardActivity$$InjectAdapter() {
    // Arguments are the provider key, the members-injection key, not a singleton, and the class
    // that requires this binding.
    super("com.teldalin.android.dashboard.DashboardActivity", "members/com.teldalin.android.dashboard.DashboardActivity", false, DashboardActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    userAccess = (Binding<UserAccess>) linker.requestBinding("com.teldalin.android.database.dao.UserAccess", DashboardActivity.class, getClass().getClassLoader());
    // The "members/" key requests the superclass's field injector rather than a provider of
    // BaseActionBarActivity instances.
    supertype = (Binding<BaseActionBarActivity>) linker.requestBinding("members/com.teldalin.android.BaseActionBarActivity", DashboardActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userAccess);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DashboardActivity get() {
    DashboardActivity result = new DashboardActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DashboardActivity object) {
	object.userAccess = userAccess.get();
    // Inherited @Inject fields are filled only after the activity's own userAccess field.
    supertype.injectMembers(object);
  }

}
