/*
 * Dagger binding that builds RetryProcessor through its injected constructor. The linker first
 * calls attach, which resolves one binding per constructor argument by its key string.
 * getDependencies then reports all four as get-time dependencies and none as member dependencies.
 * get asks each binding for its value and passes the values to the constructor.
 */
package com.teldalin.android.retry;

import android.content.Context;

import com.teldalin.android.database.dao.RequestAccess;
import com.teldalin.android.network.RetryPostRequest;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding is a mapping from a key to the actual dependencies of that
 * key. It supplies the constructor dependencies of {@link RetryProcessor}.
 */
public final class RetryProcessor$$InjectAdapter extends Binding<RetryProcessor> implements Provider<RetryProcessor> {
  private Binding<Context> ctx;
  private Binding<RequestAccess> requestAccess;
  private Binding<RetryProcessor.OnFinishListener> listener;
  private Binding<RetryPostRequest> retryPostRequest;

  public RetryProcessor$$InjectAdapter() {
    // The first key provides instances and the second is the members-injection key; false marks
    // the binding as not a singleton, so each get builds a new processor.
    super("com.teldalin.android.retry.RetryProcessor", "members/com.teldalin.android.retry.RetryProcessor", false, RetryProcessor.class);
  }

  @Override
  public void attach(Linker linker) {
    ctx = (Binding<Context>) linker.requestBinding("android.content.Context", RetryProcessor.class, getClass().getClassLoader());
    requestAccess = (Binding<RequestAccess>) linker.requestBinding("com.teldalin.android.database.dao.RequestAccess", RetryProcessor.class, getClass().getClassLoader());
    listener = (Binding<RetryProcessor.OnFinishListener>) linker.requestBinding("com.teldalin.android.retry.RetryProcessor$OnFinishListener", RetryProcessor.class, getClass().getClassLoader());
    retryPostRequest = (Binding<RetryPostRequest>) linker.requestBinding("com.teldalin.android.network.RetryPostRequest", RetryProcessor.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(ctx);
    getBindings.add(requestAccess);
    getBindings.add(listener);
    getBindings.add(retryPostRequest);
  }

  @Override
  public RetryProcessor get() {
    // The order must match the constructor parameters: context, request store, listener, post
    // request.
    RetryProcessor result = new RetryProcessor(ctx.get(), requestAccess.get(), listener.get(), retryPostRequest.get());
    return result;
  }

}
