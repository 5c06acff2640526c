/*
 * Holds typed references to the views of the activity_destinations layout, together with the
 * DestinationsViewModel variable for that screen. Callers get an instance in one of two ways: the
 * static inflate overloads inflate the layout, and bind wraps a view already inflated from it.
 * Each overload without a component argument forwards with DataBindingUtil's default component.
 * The concrete subclass passes the looked-up views to the constructor and implements setViewModel,
 * while getViewModel reads the shared mViewModel field.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.utils.destinations.viewmodel.DestinationsViewModel;

public abstract class ActivityDestinationsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout addCityLayout;

  @NonNull
  public final ConstraintLayout btnAddCity;

  @NonNull
  public final ImageButton btnAddCityOk;

  @NonNull
  public final TextView btnCancelDialog;

  @NonNull
  public final ImageButton btnIcon;

  @NonNull
  public final Button btnOkDialog;

  @NonNull
  public final ImageButton btnRemoveCity;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final LinearLayout layoutAddCoord;

  @NonNull
  public final ImageView line1;

  @NonNull
  public final LinearLayout linearLayout15;

  @NonNull
  public final MapView mapBoxView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvDestinations;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final Toolbar toolbarDestinations;

  @NonNull
  public final AutoCompleteTextView tvCityName;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Bindable view model shared with the subclass. It stays null until setViewModel stores one, so
   * getViewModel can return null.
   */
  @Bindable
  protected DestinationsViewModel mViewModel;

  /**
   * Receives each view already looked up by the subclass and stores it in the matching final
   * field. The subclass's argument order must match this parameter list exactly. Several
   * parameters share a type, so a swap would still compile but would point a field at the wrong
   * view.
   */
  protected ActivityDestinationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout addCityLayout, ConstraintLayout btnAddCity, ImageButton btnAddCityOk,
      TextView btnCancelDialog, ImageButton btnIcon, Button btnOkDialog, ImageButton btnRemoveCity,
      ConstraintLayout constraintLayout7, LinearLayout layoutAddCoord, ImageView line1,
      LinearLayout linearLayout15, MapView mapBoxView, ProgressBar progressBar,
      RecyclerView rvDestinations, TextView textView14, TextView textView48, TextView textView7,
      Toolbar toolbarDestinations, AutoCompleteTextView tvCityName, TextView tvSubtitle,
      TextView tvTitle) {
    // The base class keeps the root view and the count of observed fields; for this layout the
    // subclass passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.addCityLayout = addCityLayout;
    this.btnAddCity = btnAddCity;
    this.btnAddCityOk = btnAddCityOk;
    this.btnCancelDialog = btnCancelDialog;
    this.btnIcon = btnIcon;
    this.btnOkDialog = btnOkDialog;
    this.btnRemoveCity = btnRemoveCity;
    this.constraintLayout7 = constraintLayout7;
    this.layoutAddCoord = layoutAddCoord;
    this.line1 = line1;
    this.linearLayout15 = linearLayout15;
    this.mapBoxView = mapBoxView;
    this.progressBar = progressBar;
    this.rvDestinations = rvDestinations;
    this.textView14 = textView14;
    this.textView48 = textView48;
    this.textView7 = textView7;
    this.toolbarDestinations = toolbarDestinations;
    this.tvCityName = tvCityName;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Implemented by the subclass, which decides whether storing a view model also schedules a
   * rebind.
   */
  public abstract void setViewModel(@Nullable DestinationsViewModel viewModel);

  @Nullable
  public DestinationsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates activity_destinations into root, attaching it only when attachToRoot is true, and
   * uses the default binding component.
   */
  @NonNull
  public static ActivityDestinationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDestinationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityDestinationsBinding)ViewDataBinding.<ActivityDestinationsBinding>inflateInternal(inflater, R.layout.activity_destinations, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place the returned root view
   * itself.
   */
  @NonNull
  public static ActivityDestinationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDestinationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityDestinationsBinding)ViewDataBinding.<ActivityDestinationsBinding>inflateInternal(inflater, R.layout.activity_destinations, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from activity_destinations instead of inflating a new
   * one.
   */
  public static ActivityDestinationsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDestinationsBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the inherited bind builds the binding for activity_destinations.
    return (ActivityDestinationsBinding)bind(component, view, R.layout.activity_destinations);
  }
}
