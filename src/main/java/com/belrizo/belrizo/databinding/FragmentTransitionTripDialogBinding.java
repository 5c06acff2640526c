/*
 * Declares the typed view holder for the trip dialog layout, with fourteen final fields that
 * reference its buttons, cards, labels, progress container and two lists, each set once by the
 * constructor. The static factories either inflate the layout resource or attach to a view already
 * inflated from it, and hand the work to the data binding library. The overloads without a
 * component argument fill in the library's default component and forward to the deprecated
 * overloads that take one explicitly.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.belrizo.R;

/**
 * Abstract so that the library can supply the implementation that maps view ids to these fields,
 * while callers keep working with this type.
 */
public abstract class FragmentTransitionTripDialogBinding extends ViewDataBinding {
  /**
   * progressBar below is declared as a RelativeLayout, not a ProgressBar widget, so treat it as a
   * container when changing its visibility.
   */
  @NonNull
  public final Button buttonEnablePermission;

  @NonNull
  public final Button buttonEnterATrip;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final CardView cardContainerPermissions;

  @NonNull
  public final ImageView imageLocation;

  @NonNull
  public final TextView labelMyTrips;

  @NonNull
  public final TextView labelNotNow;

  @NonNull
  public final TextView labelSubTitle;

  @NonNull
  public final TextView labelSubTitlePermissions;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final TextView labelTitlePermission;

  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final RecyclerView recyclerMaps;

  @NonNull
  public final RecyclerView recyclerTrips;

  /**
   * Parameters arrive in alphabetical field order, not layout order, and each is assigned by
   * position, so a subclass must pass the views in exactly this sequence.
   */
  protected FragmentTransitionTripDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button buttonEnablePermission, Button buttonEnterATrip,
      CardView cardContainer, CardView cardContainerPermissions, ImageView imageLocation,
      TextView labelMyTrips, TextView labelNotNow, TextView labelSubTitle,
      TextView labelSubTitlePermissions, TextView labelTitle, TextView labelTitlePermission,
      RelativeLayout progressBar, RecyclerView recyclerMaps, RecyclerView recyclerTrips) {
    // The local field count goes to the base class untouched.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonEnablePermission = buttonEnablePermission;
    this.buttonEnterATrip = buttonEnterATrip;
    this.cardContainer = cardContainer;
    this.cardContainerPermissions = cardContainerPermissions;
    this.imageLocation = imageLocation;
    this.labelMyTrips = labelMyTrips;
    this.labelNotNow = labelNotNow;
    this.labelSubTitle = labelSubTitle;
    this.labelSubTitlePermissions = labelSubTitlePermissions;
    this.labelTitle = labelTitle;
    this.labelTitlePermission = labelTitlePermission;
    this.progressBar = progressBar;
    this.recyclerMaps = recyclerMaps;
    this.recyclerTrips = recyclerTrips;
  }

  @NonNull
  public static FragmentTransitionTripDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the globally configured default component, so binding adapters set up through
    // DataBindingUtil still apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTransitionTripDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentTransitionTripDialogBinding>inflateInternal(inflater, R.layout.fragment_transition_trip_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTransitionTripDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTransitionTripDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is inflated on its own without parent layout
    // parameters, and the caller must attach it.
    return ViewDataBinding.<FragmentTransitionTripDialogBinding>inflateInternal(inflater, R.layout.fragment_transition_trip_dialog, null, false, component);
  }

  public static FragmentTransitionTripDialogBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTransitionTripDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, so this cast relies on the view having come
    // from fragment_transition_trip_dialog.
    return (FragmentTransitionTripDialogBinding)bind(component, view, R.layout.fragment_transition_trip_dialog);
  }
}
