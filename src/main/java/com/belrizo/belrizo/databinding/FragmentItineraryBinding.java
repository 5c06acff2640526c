/*
 * Declares the binding type for the fragment_itinerary layout. It holds a fixed set of view
 * references, filled once through the constructor, and four bindable variables: an admin flag, a
 * trip, a view model and a current city. Callers set these through abstract setters and read them
 * back through plain getters. The static inflate overloads build the view tree from
 * R.layout.fragment_itinerary, while bind wraps a view that already exists. Overloads without a
 * component argument delegate to the ones that take DataBindingUtil's default component, so
 * inflating ends in ViewDataBinding.inflateInternal and binding ends in ViewDataBinding.bind.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.model.Trip;
import com.belrizo.belrizo.ui.itinerary.viewmodel.ItineraryViewModel;

/**
 * Abstract because a concrete subclass supplies the setters and the binding logic; callers get an
 * instance through inflate or bind rather than by construction.
 */
public abstract class FragmentItineraryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnFab;

  @NonNull
  public final ConstraintLayout btnHotel;

  @NonNull
  public final TextView btnTest2;

  @NonNull
  public final TextView btnViewMap;

  @NonNull
  public final ImageView coverImageItinerary;

  @NonNull
  public final ImageView imageView35;

  @NonNull
  public final ImageView imageView41;

  @NonNull
  public final ImageView imageView46;

  @NonNull
  public final ImageView imageView75;

  @NonNull
  public final ImageView ivWeatherIcon;

  @NonNull
  public final TextView labelNameCity;

  @NonNull
  public final TextView labelNameTripVirtual;

  @NonNull
  public final ConstraintLayout layoutNoActivities;

  @NonNull
  public final LinearLayout layoutVirtual;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout11;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final ConstraintLayout loadingWeather;

  /**
   * Named progressBar but typed as a RelativeLayout; the ProgressBar widget in this layout is
   * progressBar3.
   */
  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final RecyclerView recyclerItinerary;

  /**
   * Declared as a plain View, so only View members are reachable without a cast.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final TextView textView87;

  @NonNull
  public final TextView tvInfoNoActivities;

  @NonNull
  public final TextView tvWeatherTemp;

  @NonNull
  public final ConstraintLayout weatherLayout;

  /**
   * The bindable fields are protected so the subclass can store each value in its setter; the
   * getters below only read them and return null until the matching setter has run.
   */
  @Bindable
  protected Boolean mIsAdmin;

  @Bindable
  protected Trip mTripData;

  @Bindable
  protected ItineraryViewModel mViewModel;

  @Bindable
  protected String mCurrentCity;

  /**
   * Receives every view already located and cast by the subclass, in a fixed order. Many
   * parameters share a type, so passing them in a different order would put views in the wrong
   * fields without any cast error.
   */
  protected FragmentItineraryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnFab, ConstraintLayout btnHotel, TextView btnTest2, TextView btnViewMap,
      ImageView coverImageItinerary, ImageView imageView35, ImageView imageView41,
      ImageView imageView46, ImageView imageView75, ImageView ivWeatherIcon,
      TextView labelNameCity, TextView labelNameTripVirtual,
      ConstraintLayout layoutNoActivities, LinearLayout layoutVirtual, LinearLayout linearLayout,
      LinearLayout linearLayout11, LinearLayout linearLayout8, ConstraintLayout loadingWeather,
      RelativeLayout progressBar, ProgressBar progressBar3, RecyclerView recyclerItinerary,
      View spaceView, TextView textView30, TextView textView56, TextView textView87,
      TextView tvInfoNoActivities, TextView tvWeatherTemp, ConstraintLayout weatherLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFab = btnFab;
    this.btnHotel = btnHotel;
    this.btnTest2 = btnTest2;
    this.btnViewMap = btnViewMap;
    this.coverImageItinerary = coverImageItinerary;
    this.imageView35 = imageView35;
    this.imageView41 = imageView41;
    this.imageView46 = imageView46;
    this.imageView75 = imageView75;
    this.ivWeatherIcon = ivWeatherIcon;
    this.labelNameCity = labelNameCity;
    this.labelNameTripVirtual = labelNameTripVirtual;
    this.layoutNoActivities = layoutNoActivities;
    this.layoutVirtual = layoutVirtual;
    this.linearLayout = linearLayout;
    this.linearLayout11 = linearLayout11;
    this.linearLayout8 = linearLayout8;
    this.loadingWeather = loadingWeather;
    this.progressBar = progressBar;
    this.progressBar3 = progressBar3;
    this.recyclerItinerary = recyclerItinerary;
    this.spaceView = spaceView;
    this.textView30 = textView30;
    this.textView56 = textView56;
    this.textView87 = textView87;
    this.tvInfoNoActivities = tvInfoNoActivities;
    this.tvWeatherTemp = tvWeatherTemp;
    this.weatherLayout = weatherLayout;
  }

  /**
   * Whether setting this value changes anything on screen depends entirely on the subclass's
   * implementation.
   */
  public abstract void setIsAdmin(@Nullable Boolean isAdmin);

  @Nullable
  public Boolean getIsAdmin() {
    return mIsAdmin;
  }

  public abstract void setTripData(@Nullable Trip tripData);

  @Nullable
  public Trip getTripData() {
    return mTripData;
  }

  public abstract void setCurrentCity(@Nullable String currentCity);

  @Nullable
  public String getCurrentCity() {
    return mCurrentCity;
  }

  public abstract void setViewModel(@Nullable ItineraryViewModel viewModel);

  @Nullable
  public ItineraryViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates fragment_itinerary with the default component. As with LayoutInflater, attachToRoot
   * true adds the new tree to root, while false uses root only for layout parameters.
   */
  @NonNull
  public static FragmentItineraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentItineraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentItineraryBinding>inflateInternal(inflater, R.layout.fragment_itinerary, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the overload below inflates with root null and attachToRoot false; the
   * caller must add the returned root view to a hierarchy itself.
   */
  @NonNull
  public static FragmentItineraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentItineraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentItineraryBinding>inflateInternal(inflater, R.layout.fragment_itinerary, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_itinerary, using the default component.
   */
  public static FragmentItineraryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentItineraryBinding bind(@NonNull View view, @Nullable Object component) {
    // The library call is keyed by R.layout.fragment_itinerary, and its result is cast to this
    // type.
    return (FragmentItineraryBinding)bind(component, view, R.layout.fragment_itinerary);
  }
}
