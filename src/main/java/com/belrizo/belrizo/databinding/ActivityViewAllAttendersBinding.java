/*
 * Exposes the attenders screen's RecyclerView and Toolbar as typed fields and holds its
 * ViewAllAttendersViewModel. Static inflate overloads build the view tree from
 * R.layout.activity_view_all_attenders. The bind overloads wrap a view already inflated from that
 * layout. The component-less overloads delegate to the component-taking ones, supplying
 * DataBindingUtil.getDefaultComponent(). The concrete subclass provides setViewModel and hands the
 * views to the protected constructor.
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
import com.belrizo.belrizo.ui.itinerary.viewmodel.ViewAllAttendersViewModel;

public abstract class ActivityViewAllAttendersBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerAttenders;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Set only by a subclass's setViewModel and returned as-is by getViewModel, so it may be null.
   */
  @Bindable
  protected ViewAllAttendersViewModel mViewModel;

  /**
   * Callers supply the RecyclerView first and the Toolbar second, matching the subclass's casts of
   * slots 2 and 1.
   */
  protected ActivityViewAllAttendersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerAttenders, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerAttenders = recyclerAttenders;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable ViewAllAttendersViewModel viewModel);

  @Nullable
  public ViewAllAttendersViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityViewAllAttendersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Behaves like LayoutInflater.inflate with respect to root and attachToRoot, using the default
    // binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object.
   */
  @NonNull
  @Deprecated
  public static ActivityViewAllAttendersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityViewAllAttendersBinding>inflateInternal(inflater, R.layout.activity_view_all_attenders, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityViewAllAttendersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters declared on the XML root are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object.
   */
  @NonNull
  @Deprecated
  public static ActivityViewAllAttendersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityViewAllAttendersBinding>inflateInternal(inflater, R.layout.activity_view_all_attenders, null, false, component);
  }

  @NonNull
  public static ActivityViewAllAttendersBinding bind(@NonNull View view) {
    // Expects a view from activity_view_all_attenders, since the binding is resolved for that
    // layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object.
   */
  @NonNull
  @Deprecated
  public static ActivityViewAllAttendersBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the base ViewDataBinding result to this binding class.
    return (ActivityViewAllAttendersBinding)bind(component, view, R.layout.activity_view_all_attenders);
  }
}
