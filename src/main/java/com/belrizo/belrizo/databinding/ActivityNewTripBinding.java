/*
 * Declares the binding for the activity_new_trip layout: sixteen public view references plus a
 * NewTripViewModel. Static inflate and bind helpers create an instance for that layout through
 * ViewDataBinding and DataBindingUtil. The view fields are set once in the constructor; the view
 * model comes later through setViewModel, which a subclass must implement.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.trip.viewmodel.NewTripViewModel;
import com.belrizo.belrizo.widget.CustomViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract, so inflate and bind hand back an instance of a concrete subclass typed as this class.
 */
public abstract class ActivityNewTripBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnEditProfileNT;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final ConstraintLayout buttonCameraRoll;

  @NonNull
  public final ConstraintLayout buttonScanCode;

  @NonNull
  public final CircleImageView cvImage;

  @NonNull
  public final ImageView imageView36;

  @NonNull
  public final ImageView imageView37;

  @NonNull
  public final Button labelMyTrips;

  @NonNull
  public final LinearLayout linearLayout10;

  @NonNull
  public final ImageView logo3;

  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final CustomViewPager viewPagerOnBoarding;

  /**
   * Set by the subclass's setViewModel and read back by getViewModel; null until a view model is
   * set.
   */
  @Bindable
  protected NewTripViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass
   * tracks. Each view argument is stored as given.
   */
  protected ActivityNewTripBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnEditProfileNT, TextView btnLogout, ConstraintLayout buttonCameraRoll,
      ConstraintLayout buttonScanCode, CircleImageView cvImage, ImageView imageView36,
      ImageView imageView37, Button labelMyTrips, LinearLayout linearLayout10, ImageView logo3,
      RelativeLayout progressBar, TextView textView31, TextView textView32, TextView textView33,
      TextView tvWelcome, CustomViewPager viewPagerOnBoarding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEditProfileNT = btnEditProfileNT;
    this.btnLogout = btnLogout;
    this.buttonCameraRoll = buttonCameraRoll;
    this.buttonScanCode = buttonScanCode;
    this.cvImage = cvImage;
    this.imageView36 = imageView36;
    this.imageView37 = imageView37;
    this.labelMyTrips = labelMyTrips;
    this.linearLayout10 = linearLayout10;
    this.logo3 = logo3;
    this.progressBar = progressBar;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.tvWelcome = tvWelcome;
    this.viewPagerOnBoarding = viewPagerOnBoarding;
  }

  public abstract void setViewModel(@Nullable NewTripViewModel viewModel);

  @Nullable
  public NewTripViewModel getViewModel() {
    // Returns null if setViewModel was never called or was given null.
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil; attachToRoot decides whether the
   * inflated view is added to root.
   */
  @NonNull
  public static ActivityNewTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityNewTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_new_trip and binds it in one step.
    return ViewDataBinding.<ActivityNewTripBinding>inflateInternal(inflater, R.layout.activity_new_trip, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Same default component as above, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityNewTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root view is not added to any
    // ViewGroup.
    return ViewDataBinding.<ActivityNewTripBinding>inflateInternal(inflater, R.layout.activity_new_trip, null, false, component);
  }

  /**
   * For a view already inflated from activity_new_trip.
   */
  public static ActivityNewTripBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityNewTripBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID tells the base class which binding to build; the cast expects the view to come
    // from activity_new_trip.
    return (ActivityNewTripBinding)bind(component, view, R.layout.activity_new_trip);
  }
}
