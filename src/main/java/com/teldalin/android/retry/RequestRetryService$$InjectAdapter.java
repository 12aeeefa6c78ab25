package com.teldalin.android.retry;

import com.teldalin.android.database.dao.RequestAccess;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding is a mapping from a key to the actual dependencies of that
 * key. It is used to inject dependencies into
 * the fields for class {@link RequestRetryService}.
 */
public final class RequestRetryService$$InjectAdapter extends Binding<RequestRetryService> implements Provider<RequestRetryService>, MembersInjector<RequestRetryService> {
  /**
   * The only injected field. It is set in attach before any injection happens.
   */
  private Binding<RequestAccess> requestAccess;

  public RequestRetryService$$InjectAdapter() {
    super("com.teldalin.android.retry.RequestRetryService", "members/com.teldalin.android.retry.RequestRetryService", false, RequestRetryService.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key is the fully qualified class name, so renaming or moving RequestAccess means
    // changing this string.
    requestAccess = (Binding<RequestAccess>) linker.requestBinding("com.teldalin.android.database.dao.RequestAccess", RequestRetryService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(requestAccess);
  }

  @Override
  public RequestRetryService get() {
    RequestRetryService result = new RequestRetryService();
    // The service has a no-argument constructor, so all of its dependencies arrive through field
    // injection after construction.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RequestRetryService object) {
    object.requestAccess = requestAccess.get();
  }

}
