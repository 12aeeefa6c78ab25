package com.teldalin.android.login.skiplogin;

import com.teldalin.android.BaseFullscreenActivity;
import com.teldalin.android.database.dao.UserAccess;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A <code>{@link dagger.internal.Binding}</code> implementation which injects members into fields and methods
 * annotated with the <code>&#064;Inject</code> annotation.
 */
public final class SkipLoginActivity$$InjectAdapter extends Binding<SkipLoginActivity> implements Provider<SkipLoginActivity>, MembersInjector<SkipLoginActivity> {
  private Binding<UserAccess> userAccess;
  private Binding<BaseFullscreenActivity> supertype;

  public SkipLoginActivity$$InjectAdapter() {
    // The key strings must match those other bindings request. NOT_SINGLETON means each get()
    // builds a new activity.
    super("com.teldalin.android.login.skiplogin.SkipLoginActivity", "members/com.teldalin.android.login.skiplogin.SkipLoginActivity", NOT_SINGLETON, SkipLoginActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    userAccess = (Binding<UserAccess>) linker.requestBinding("com.teldalin.android.database.dao.UserAccess", SkipLoginActivity.class, getClass().getClassLoader());
    // The base class's members are requested by their members key; false lets that class have no
    // injected members of its own.
    supertype = (Binding<BaseFullscreenActivity>) linker.requestBinding("members/com.teldalin.android.BaseFullscreenActivity", SkipLoginActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather all dependencies of the given binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are members-injection only, since construction takes no arguments.
    injectMembersBindings.add(userAccess);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SkipLoginActivity get() {
    SkipLoginActivity result = new SkipLoginActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SkipLoginActivity object) {
    // The subclass field is set first, then the base class members are filled through the
    // supertype binding.
    object.userAccess = userAccess.get();
    supertype.injectMembers(object);
  }

}
