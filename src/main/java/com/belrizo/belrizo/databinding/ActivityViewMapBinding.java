/*
 * Holds one typed, final reference to each view with an id in the activity_view_map layout, plus a
 * bindable ViewMapViewModel slot. Callers use these fields to reach the map, toolbar, sliding
 * panel, filter checkboxes, route-mode radio buttons and result lists directly. The static inflate
 * and bind methods are the entry points. Each one ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_view_map, which yields the concrete subclass whose
 * constructor fills the fields. Every view field is assigned once, in the constructor. Only
 * mViewModel can change, and only through the abstract setViewModel.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.maps.MapView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.utils.viewmap.viewmodel.ViewMapViewModel;

public abstract class ActivityViewMapBinding extends ViewDataBinding {
  @NonNull
  public final Button btnApplyFilters;

  @NonNull
  public final ConstraintLayout btnArt;

  @NonNull
  public final ImageView btnClearET;

  @NonNull
  public final ConstraintLayout btnCoffee;

  @NonNull
  public final ImageView btnDestinations;

  @NonNull
  public final Button btnFilters;

  @NonNull
  public final ConstraintLayout btnFood;

  @NonNull
  public final ImageView btnGetDirections;

  @NonNull
  public final ConstraintLayout btnMuseum;

  @NonNull
  public final ImageView btnMyLocation;

  @NonNull
  public final ConstraintLayout btnOutdoors;

  @NonNull
  public final ConstraintLayout btnShop;

  @NonNull
  public final Button btnStartNavigation;

  @NonNull
  public final ImageView btnUpDown;

  @NonNull
  public final CheckBox chbSavedPlaces;

  @NonNull
  public final CheckBox chbTodayAct;

  @NonNull
  public final CheckBox chbTodayHotels;

  @NonNull
  public final ConstraintLayout dragViewVM;

  @NonNull
  public final EditText editTextPlace;

  @NonNull
  public final HorizontalScrollView horizontalScrollView2;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final ImageView imageView23;

  @NonNull
  public final ImageView imageView24;

  @NonNull
  public final ImageView imageView25;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final ImageView imageView27;

  @NonNull
  public final ImageView imageView30;

  @NonNull
  public final ImageView imageView30s;

  @NonNull
  public final ConstraintLayout layoutDestinations;

  @NonNull
  public final ConstraintLayout layoutFilters;

  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Mapbox map widget; the binding only stores the reference, and nothing in these classes starts,
   * stops or configures the map.
   */
  @NonNull
  public final MapView mapViewVM;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioButton rbCycling;

  @NonNull
  public final RadioButton rbDriving;

  @NonNull
  public final RadioGroup rbRouteMode;

  @NonNull
  public final RadioButton rbWalking;

  @NonNull
  public final RecyclerView recyclerViewResults;

  @NonNull
  public final RecyclerView rvDestins;

  /**
   * Root of the layout: ActivityViewMapBindingImpl fills it from slot 0 of its bindings array, the
   * same view that getRoot() returns.
   */
  @NonNull
  public final SlidingUpPanelLayout slidingLayoutViewMap;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final Toolbar toolbarViewMap;

  /**
   * Last view model passed to setViewModel, null until one is set; ActivityViewMapBindingImpl
   * reads nothing from it when it binds.
   */
  @Bindable
  protected ViewMapViewModel mViewModel;

  /**
   * Parameters follow alphabetical field order and are matched only by position, and
   * ActivityViewMapBindingImpl passes its casts in exactly this order. Any view added, removed or
   * reordered here must be mirrored there. Two neighbours of the same type, such as textView16 and
   * textView17, could be swapped without a compile error.
   */
  protected ActivityViewMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnApplyFilters, ConstraintLayout btnArt, ImageView btnClearET, ConstraintLayout btnCoffee,
      ImageView btnDestinations, Button btnFilters, ConstraintLayout btnFood,
      ImageView btnGetDirections, ConstraintLayout btnMuseum, ImageView btnMyLocation,
      ConstraintLayout btnOutdoors, ConstraintLayout btnShop, Button btnStartNavigation,
      ImageView btnUpDown, CheckBox chbSavedPlaces, CheckBox chbTodayAct, CheckBox chbTodayHotels,
      ConstraintLayout dragViewVM, EditText editTextPlace, HorizontalScrollView horizontalScrollView2,
      ImageView imageView22, ImageView imageView23, ImageView imageView24, ImageView imageView25,
      ImageView imageView26, ImageView imageView27, ImageView imageView30, ImageView imageView30s,
      ConstraintLayout layoutDestinations, ConstraintLayout layoutFilters,
      ConstraintLayout mainLayout, MapView mapViewVM, ProgressBar progressBar,
      RadioButton rbCycling, RadioButton rbDriving, RadioGroup rbRouteMode, RadioButton rbWalking,
      RecyclerView recyclerViewResults, RecyclerView rvDestins,
      SlidingUpPanelLayout slidingLayoutViewMap, TextView textView16, TextView textView17,
      TextView textView18, TextView textView19, TextView textView20, TextView textView21,
      Toolbar toolbarViewMap) {
    // _localFieldCount is the number of observable fields the base class tracks;
    // ActivityViewMapBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApplyFilters = btnApplyFilters;
    this.btnArt = btnArt;
    this.btnClearET = btnClearET;
    this.btnCoffee = btnCoffee;
    this.btnDestinations = btnDestinations;
    this.btnFilters = btnFilters;
    this.btnFood = btnFood;
    this.btnGetDirections = btnGetDirections;
    this.btnMuseum = btnMuseum;
    this.btnMyLocation = btnMyLocation;
    this.btnOutdoors = btnOutdoors;
    this.btnShop = btnShop;
    this.btnStartNavigation = btnStartNavigation;
    this.btnUpDown = btnUpDown;
    this.chbSavedPlaces = chbSavedPlaces;
    this.chbTodayAct = chbTodayAct;
    this.chbTodayHotels = chbTodayHotels;
    this.dragViewVM = dragViewVM;
    this.editTextPlace = editTextPlace;
    this.horizontalScrollView2 = horizontalScrollView2;
    this.imageView22 = imageView22;
    this.imageView23 = imageView23;
    this.imageView24 = imageView24;
    this.imageView25 = imageView25;
    this.imageView26 = imageView26;
    this.imageView27 = imageView27;
    this.imageView30 = imageView30;
    this.imageView30s = imageView30s;
    this.layoutDestinations = layoutDestinations;
    this.layoutFilters = layoutFilters;
    this.mainLayout = mainLayout;
    this.mapViewVM = mapViewVM;
    this.progressBar = progressBar;
    this.rbCycling = rbCycling;
    this.rbDriving = rbDriving;
    this.rbRouteMode = rbRouteMode;
    this.rbWalking = rbWalking;
    this.recyclerViewResults = recyclerViewResults;
    this.rvDestins = rvDestins;
    this.slidingLayoutViewMap = slidingLayoutViewMap;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.toolbarViewMap = toolbarViewMap;
  }

  /**
   * Abstract, so the subclass decides what storing a view model triggers;
   * ActivityViewMapBindingImpl only assigns mViewModel.
   */
  public abstract void setViewModel(ViewMapViewModel viewModel);

  /**
   * Returns the stored reference as is, so it is null before setViewModel is first called.
   */
  public ViewMapViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates with the default component to the overload that inflates with no parent and no
   * attachment.
   */
  @NonNull
  public static ActivityViewMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The parent supplies layout parameters; with attachToRoot true the new hierarchy is also added
   * to root.
   */
  @NonNull
  public static ActivityViewMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload that takes a parent ends here, with the layout id fixed so the result
   * matches this class.
   */
  @NonNull
  @Deprecated
  public static ActivityViewMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityViewMapBinding>inflateInternal(inflater, R.layout.activity_view_map, root, attachToRoot, component);
  }

  /**
   * Equivalent to a null parent with attachToRoot false: the returned root has no parent until the
   * caller adds it.
   */
  @NonNull
  @Deprecated
  public static ActivityViewMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityViewMapBinding>inflateInternal(inflater, R.layout.activity_view_map, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_view_map, using the default component.
   */
  public static ActivityViewMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityViewMapBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from the activity_view_map layout.
    return (ActivityViewMapBinding)bind(component, view, R.layout.activity_view_map);
  }
}
