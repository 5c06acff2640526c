/*
 * Exposes the user requests screen's list and toolbar as typed fields and holds its
 * UserRequestViewModel variable. The inflate overloads create a view tree from
 * R.layout.activity_user_requests, and the bind overloads attach to a view already inflated from
 * it. The overloads without a component forward to their component-taking twins with
 * DataBindingUtil.getDefaultComponent(). A subclass implements setViewModel and supplies the views
 * to the constructor.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.utils.requests.viewmodel.UserRequestViewModel;

public abstract class ActivityUserRequestsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvUserRequest;

  @NonNull
  public final Toolbar toolbarUR;

  /**
   * Null until a subclass's setViewModel stores a model, so getViewModel can return null.
   */
  @Bindable
  protected UserRequestViewModel mViewModel;

  /**
   * The RecyclerView comes before the Toolbar here, and callers must pass them in that order.
   */
  protected ActivityUserRequestsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvUserRequest, Toolbar toolbarUR) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvUserRequest = rvUserRequest;
    this.toolbarUR = toolbarUR;
  }

  public abstract void setViewModel(@Nullable UserRequestViewModel viewModel);

  @Nullable
  public UserRequestViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityUserRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a non-null root with attachToRoot false keeps the root's layout parameters without
    // adding the view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object.
   */
  @NonNull
  @Deprecated
  public static ActivityUserRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserRequestsBinding>inflateInternal(inflater, R.layout.activity_user_requests, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout parameters from the XML are dropped.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object.
   */
  @NonNull
  @Deprecated
  public static ActivityUserRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUserRequestsBinding>inflateInternal(inflater, R.layout.activity_user_requests, null, false, component);
  }

  @NonNull
  public static ActivityUserRequestsBinding bind(@NonNull View view) {
    // The view must have come from activity_user_requests, because the binding is looked up by
    // that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object.
   */
  @NonNull
  @Deprecated
  public static ActivityUserRequestsBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding returned by the base bind to this class.
    return (ActivityUserRequestsBinding)bind(component, view, R.layout.activity_user_requests);
  }
}
