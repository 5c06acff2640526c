/*
 * Exposes the traveler list screen's views as typed final fields and holds its
 * TravelerListViewModel variable. The static inflate overloads build a new view tree from
 * R.layout.activity_traveler_list. The bind overloads instead attach to a view that already has
 * that layout. Every overload without a component forwards to its component-taking twin, passing
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies setViewModel and passes each
 * view into the protected constructor.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.menu.travelerlist.viewmodel.TravelerListViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivityTravelerListBinding extends ViewDataBinding {
  /**
   * The root of the layout is not among these fields; the subclass keeps it privately, so
   * btnNewContact, btnNewUserTl, btnTripContact and pointOfContact are all child views.
   */
  @NonNull
  public final ConstraintLayout btnNewContact;

  @NonNull
  public final ConstraintLayout btnNewUserTl;

  @NonNull
  public final ConstraintLayout btnTripContact;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView ivPlusNc;

  @NonNull
  public final ImageView ivStatusLcTl;

  @NonNull
  public final CircleImageView ivTripContactPhoto;

  @NonNull
  public final LinearLayout linearLayout28;

  @NonNull
  public final ConstraintLayout pointOfContact;

  @NonNull
  public final RecyclerView recyclerViewPoc;

  @NonNull
  public final RecyclerView recyclerViewTravelers;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView textView49;

  @NonNull
  public final Toolbar toolbarTravelerList;

  @NonNull
  public final TextView tvLabelU;

  @NonNull
  public final TextView tvNC;

  @NonNull
  public final TextView tvTripContactName;

  /**
   * Read through getViewModel and written by the subclass's setViewModel; it stays null until a
   * view model is set, so callers of getViewModel must handle null.
   */
  @Bindable
  protected TravelerListViewModel mViewModel;

  /**
   * Receives each view already looked up by the subclass, in this parameter order. Swapping two
   * arguments of the same type, such as two TextViews, would compile yet point fields at the wrong
   * views. _localFieldCount is handed to ViewDataBinding for its tracking of observed fields.
   */
  protected ActivityTravelerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout btnNewContact, ConstraintLayout btnNewUserTl, ConstraintLayout btnTripContact,
      HorizontalScrollView horizontalScrollView, ImageView imageView13, ImageView ivPlusNc,
      ImageView ivStatusLcTl, CircleImageView ivTripContactPhoto, LinearLayout linearLayout28,
      ConstraintLayout pointOfContact, RecyclerView recyclerViewPoc, RecyclerView recyclerViewTravelers,
      TextView textView48, TextView textView49, Toolbar toolbarTravelerList, TextView tvLabelU, TextView tvNC,
      TextView tvTripContactName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNewContact = btnNewContact;
    this.btnNewUserTl = btnNewUserTl;
    this.btnTripContact = btnTripContact;
    this.horizontalScrollView = horizontalScrollView;
    this.imageView13 = imageView13;
    this.ivPlusNc = ivPlusNc;
    this.ivStatusLcTl = ivStatusLcTl;
    this.ivTripContactPhoto = ivTripContactPhoto;
    this.linearLayout28 = linearLayout28;
    this.pointOfContact = pointOfContact;
    this.recyclerViewPoc = recyclerViewPoc;
    this.recyclerViewTravelers = recyclerViewTravelers;
    this.textView48 = textView48;
    this.textView49 = textView49;
    this.toolbarTravelerList = toolbarTravelerList;
    this.tvLabelU = tvLabelU;
    this.tvNC = tvNC;
    this.tvTripContactName = tvTripContactName;
  }

  public abstract void setViewModel(@Nullable TravelerListViewModel viewModel);

  @Nullable
  public TravelerListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * attachToRoot decides whether the new view is added to root, as with LayoutInflater.inflate,
   * and root may be null only when attachToRoot is false.
   */
  @NonNull
  public static ActivityTravelerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object.
   */
  @NonNull
  @Deprecated
  public static ActivityTravelerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the traveler list layout and returns its binding, typed through the
    // explicit type argument.
    return ViewDataBinding.<ActivityTravelerListBinding>inflateInternal(inflater, R.layout.activity_traveler_list, root, attachToRoot, component);
  }

  /**
   * With no parent, the root element's layout parameters from the XML are not applied; use the
   * three-argument overload when a parent is known.
   */
  @NonNull
  public static ActivityTravelerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object.
   */
  @NonNull
  @Deprecated
  public static ActivityTravelerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTravelerListBinding>inflateInternal(inflater, R.layout.activity_traveler_list, null, false, component);
  }

  /**
   * Expects a view that was inflated from activity_traveler_list, since the binding is looked up
   * for that layout id.
   */
  @NonNull
  public static ActivityTravelerListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component as an Object.
   */
  @NonNull
  @Deprecated
  public static ActivityTravelerListBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns ViewDataBinding, so the cast narrows it back to this class.
    return (ActivityTravelerListBinding)bind(component, view, R.layout.activity_traveler_list);
  }
}
