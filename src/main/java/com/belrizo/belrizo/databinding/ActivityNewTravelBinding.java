/*
 * Declares the typed view references and factory methods for the new-travel layout, and leaves the
 * actual binding logic to a subclass. Each public final field holds one view from the inflated
 * layout and is set once by the protected constructor, which a subclass calls after it has located
 * the views. The static inflate and bind methods target activity_new_travel and hand construction
 * to the data-binding runtime, which returns an instance cast to this type. The view model is held
 * in mViewModel: callers read it through getViewModel and change it only through the subclass's
 * setViewModel.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.newactivity.newtravel.viewmodel.NewTravelViewModel;

/**
 * Abstract because the code that pushes mViewModel into the views lives only in a subclass.
 * Callers get instances from inflate or bind, not from a constructor.
 */
public abstract class ActivityNewTravelBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancelActivity;

  @NonNull
  public final LinearLayout btnDateArrival;

  @NonNull
  public final LinearLayout btnDateDeparture;

  @NonNull
  public final LinearLayout btnDestinAddress;

  @NonNull
  public final LinearLayout btnDestinTimezone;

  @NonNull
  public final ImageButton btnImagePickerTravel;

  @NonNull
  public final LinearLayout btnInvited;

  @NonNull
  public final LinearLayout btnOriginAddress;

  @NonNull
  public final LinearLayout btnOriginTimezone;

  @NonNull
  public final LinearLayout btnReminder;

  @NonNull
  public final ConstraintLayout btnScanDescription;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  @NonNull
  public final ConstraintLayout constraintLayout9;

  @NonNull
  public final EditText etDestinLocation;

  @NonNull
  public final EditText etOriginLocation;

  @NonNull
  public final EditText etTravelDescription;

  @NonNull
  public final EditText etTravelName;

  @NonNull
  public final ImageView imageParalaxNt;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView54;

  @NonNull
  public final ImageView imageView56;

  @NonNull
  public final ImageView imageView57;

  @NonNull
  public final ImageView imageView58;

  @NonNull
  public final ImageView imageView59;

  @NonNull
  public final ImageView imageView60;

  @NonNull
  public final ImageView ivPlusLocation;

  @NonNull
  public final LinearLayout layoutPinAtAddressDestin;

  @NonNull
  public final LinearLayout layoutPinAtAddressOrigin;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final View spaceView;

  /**
   * These three use the platform Switch while switchHideTime uses SwitchCompat, so code that reads
   * them must use the matching widget type.
   */
  @NonNull
  public final Switch switchAlarm;

  @NonNull
  public final Switch switchAttendance;

  @NonNull
  public final Switch switchFeedback;

  @NonNull
  public final SwitchCompat switchHideTime;

  @NonNull
  public final TextView textView102;

  @NonNull
  public final TextView textView103;

  @NonNull
  public final TextView textView1082;

  @NonNull
  public final TextView textView1083;

  @NonNull
  public final TextView textView224;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView244;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView388;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView47;

  @NonNull
  public final TextView textView67;

  @NonNull
  public final TextView textView71;

  @NonNull
  public final TextView textView88;

  @NonNull
  public final TextView textView96;

  @NonNull
  public final TextView textViewOrigin;

  @NonNull
  public final Toolbar toolbarNewTravel;

  @NonNull
  public final TextView tvDA;

  @NonNull
  public final TextView tvDPN;

  @NonNull
  public final TextView tvDTZ;

  @NonNull
  public final TextView tvDateArrival;

  @NonNull
  public final TextView tvDateDepature;

  @NonNull
  public final TextView tvDestinAddress;

  @NonNull
  public final TextView tvDestinTimezone;

  @NonNull
  public final TextView tvInvited;

  @NonNull
  public final TextView tvOriginAddress;

  @NonNull
  public final TextView tvOriginTimezone;

  @NonNull
  public final TextView tvPinAddressDestin;

  @NonNull
  public final TextView tvPinAddressOrigin;

  @NonNull
  public final TextView tvReminder;

  @Bindable
  protected NewTravelViewModel mViewModel;

  /**
   * _localFieldCount is passed straight to ViewDataBinding and sets how many observable fields the
   * subclass can track. The view arguments are matched by position, so a subclass must pass them
   * in exactly this order.
   */
  protected ActivityNewTravelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancelActivity, LinearLayout btnDateArrival, LinearLayout btnDateDeparture,
      LinearLayout btnDestinAddress, LinearLayout btnDestinTimezone,
      ImageButton btnImagePickerTravel, LinearLayout btnInvited, LinearLayout btnOriginAddress,
      LinearLayout btnOriginTimezone, LinearLayout btnReminder,
      ConstraintLayout btnScanDescription, ConstraintLayout constraintLayout8,
      ConstraintLayout constraintLayout9, EditText etDestinLocation, EditText etOriginLocation,
      EditText etTravelDescription, EditText etTravelName, ImageView imageParalaxNt,
      ImageView imageView4, ImageView imageView54, ImageView imageView56, ImageView imageView57,
      ImageView imageView58, ImageView imageView59, ImageView imageView60, ImageView ivPlusLocation,
      LinearLayout layoutPinAtAddressDestin, LinearLayout layoutPinAtAddressOrigin,
      LinearLayout linearLayout, View spaceView, Switch switchAlarm, Switch switchAttendance,
      Switch switchFeedback, SwitchCompat switchHideTime, TextView textView102, TextView textView103,
      TextView textView1082, TextView textView1083, TextView textView224, TextView textView24,
      TextView textView244, TextView textView37, TextView textView38, TextView textView388,
      TextView textView39, TextView textView41, TextView textView42, TextView textView47,
      TextView textView67, TextView textView71, TextView textView88, TextView textView96,
      TextView textViewOrigin, Toolbar toolbarNewTravel, TextView tvDA, TextView tvDPN,
      TextView tvDTZ, TextView tvDateArrival, TextView tvDateDepature, TextView tvDestinAddress,
      TextView tvDestinTimezone, TextView tvInvited, TextView tvOriginAddress,
      TextView tvOriginTimezone, TextView tvPinAddressDestin, TextView tvPinAddressOrigin,
      TextView tvReminder) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each argument is copied into its field with no check or cast. Casting the located views to
    // these types is left to the caller of this constructor.
    this.btnCancelActivity = btnCancelActivity;
    this.btnDateArrival = btnDateArrival;
    this.btnDateDeparture = btnDateDeparture;
    this.btnDestinAddress = btnDestinAddress;
    this.btnDestinTimezone = btnDestinTimezone;
    this.btnImagePickerTravel = btnImagePickerTravel;
    this.btnInvited = btnInvited;
    this.btnOriginAddress = btnOriginAddress;
    this.btnOriginTimezone = btnOriginTimezone;
    this.btnReminder = btnReminder;
    this.btnScanDescription = btnScanDescription;
    this.constraintLayout8 = constraintLayout8;
    this.constraintLayout9 = constraintLayout9;
    this.etDestinLocation = etDestinLocation;
    this.etOriginLocation = etOriginLocation;
    this.etTravelDescription = etTravelDescription;
    this.etTravelName = etTravelName;
    this.imageParalaxNt = imageParalaxNt;
    this.imageView4 = imageView4;
    this.imageView54 = imageView54;
    this.imageView56 = imageView56;
    this.imageView57 = imageView57;
    this.imageView58 = imageView58;
    this.imageView59 = imageView59;
    this.imageView60 = imageView60;
    this.ivPlusLocation = ivPlusLocation;
    this.layoutPinAtAddressDestin = layoutPinAtAddressDestin;
    this.layoutPinAtAddressOrigin = layoutPinAtAddressOrigin;
    this.linearLayout = linearLayout;
    this.spaceView = spaceView;
    this.switchAlarm = switchAlarm;
    this.switchAttendance = switchAttendance;
    this.switchFeedback = switchFeedback;
    this.switchHideTime = switchHideTime;
    this.textView102 = textView102;
    this.textView103 = textView103;
    this.textView1082 = textView1082;
    this.textView1083 = textView1083;
    this.textView224 = textView224;
    this.textView24 = textView24;
    this.textView244 = textView244;
    this.textView37 = textView37;
    this.textView38 = textView38;
    this.textView388 = textView388;
    this.textView39 = textView39;
    this.textView41 = textView41;
    this.textView42 = textView42;
    this.textView47 = textView47;
    this.textView67 = textView67;
    this.textView71 = textView71;
    this.textView88 = textView88;
    this.textView96 = textView96;
    this.textViewOrigin = textViewOrigin;
    this.toolbarNewTravel = toolbarNewTravel;
    this.tvDA = tvDA;
    this.tvDPN = tvDPN;
    this.tvDTZ = tvDTZ;
    this.tvDateArrival = tvDateArrival;
    this.tvDateDepature = tvDateDepature;
    this.tvDestinAddress = tvDestinAddress;
    this.tvDestinTimezone = tvDestinTimezone;
    this.tvInvited = tvInvited;
    this.tvOriginAddress = tvOriginAddress;
    this.tvOriginTimezone = tvOriginTimezone;
    this.tvPinAddressDestin = tvPinAddressDestin;
    this.tvPinAddressOrigin = tvPinAddressOrigin;
    this.tvReminder = tvReminder;
  }

  /**
   * Abstract so that the subclass, which knows which views depend on the view model, decides what
   * to refresh. The parameter may be null.
   */
  public abstract void setViewModel(@Nullable NewTravelViewModel viewModel);

  /**
   * Returns whatever was last stored in mViewModel, which is null before any view model is set.
   */
  @Nullable
  public NewTravelViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component registered with DataBindingUtil. When attachToRoot is false
   * the inflated layout is returned unattached, and root only supplies layout parameters.
   */
  @NonNull
  public static ActivityNewTravelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewTravelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_new_travel and returns the binding created for
    // it. The type argument only fixes the type of the returned binding.
    return ViewDataBinding.<ActivityNewTravelBinding>inflateInternal(inflater, R.layout.activity_new_travel, root, attachToRoot, component);
  }

  /**
   * No parent and no attachment, so the returned root view has no parent layout parameters
   * applied.
   */
  @NonNull
  public static ActivityNewTravelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewTravelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload called with a null parent and attachToRoot false.
    return ViewDataBinding.<ActivityNewTravelBinding>inflateInternal(inflater, R.layout.activity_new_travel, null, false, component);
  }

  /**
   * Binds a view that is already inflated instead of inflating one. The view must be the root of
   * activity_new_travel.
   */
  public static ActivityNewTravelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewTravelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the data-binding runtime maps this layout to a subclass of this
    // type. The component argument may be null.
    return (ActivityNewTravelBinding)bind(component, view, R.layout.activity_new_travel);
  }
}
