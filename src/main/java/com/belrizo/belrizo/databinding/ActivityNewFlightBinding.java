/*
 * Declares the abstract binding for the new-flight layout. It holds final references to the
 * layout's views, set once through the protected constructor, and the bindable NewFlightViewModel
 * field that getViewModel returns and the subclass's setViewModel writes. Every static inflate and
 * bind factory ends in a ViewDataBinding helper keyed on R.layout.activity_new_flight. The
 * overloads without a component fill in DataBindingUtil.getDefaultComponent().
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.newactivity.newflight.viewmodel.NewFlightViewModel;

/**
 * Subclasses supply the views and implement setViewModel; callers reach it through the static
 * factories below.
 */
public abstract class ActivityNewFlightBinding extends ViewDataBinding {

  @NonNull
  public final Button btnCancelActivity;

  @NonNull
  public final LinearLayout btnDateArrival;

  @NonNull
  public final ImageButton btnImagePickerTravel;

  @NonNull
  public final LinearLayout btnInvited;

  @NonNull
  public final CheckBox checkBox30min;

  @NonNull
  public final CheckBox checkBox3hours;

  @NonNull
  public final CheckBox checkBoxBaggages;

  @NonNull
  public final CheckBox checkBoxCancellations;

  @NonNull
  public final CheckBox checkBoxDelay;

  @NonNull
  public final CheckBox checkBoxGate;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final AutoCompleteTextView editTextAirlineCode;

  @NonNull
  public final AutoCompleteTextView editTextDepartureAirport;

  @NonNull
  public final AutoCompleteTextView editTextFlightNumber;

  @NonNull
  public final EditText etTravelDescription;

  @NonNull
  public final EditText etTravelName;

  @NonNull
  public final ImageView imageParalaxNt;

  @NonNull
  public final ImageView imageView48;

  @NonNull
  public final ImageView imageView54;

  @NonNull
  public final ImageView imageView57;

  @NonNull
  public final ImageView ivPlusLocation;

  @NonNull
  public final LinearLayout layoutNotifications;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final Switch switchAlarm;

  @NonNull
  public final TextView textView224;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView47;

  @NonNull
  public final TextView textView51;

  @NonNull
  public final TextView textView69;

  @NonNull
  public final TextView textViewOrigin;

  @NonNull
  public final Toolbar toolbarNewFlight;

  @NonNull
  public final TextView tvDateArrival;

  @NonNull
  public final TextView tvInvited;

  @Bindable
  protected NewFlightViewModel mViewModel;

  /**
   * Every view is passed by position, so argument order must match this parameter list exactly. A
   * swapped pair of the same type, such as two CheckBoxes, would compile but bind the wrong views.
   */
  protected ActivityNewFlightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancelActivity, LinearLayout btnDateArrival, ImageButton btnImagePickerTravel,
      LinearLayout btnInvited, CheckBox checkBox30min, CheckBox checkBox3hours,
      CheckBox checkBoxBaggages, CheckBox checkBoxCancellations, CheckBox checkBoxDelay,
      CheckBox checkBoxGate, ConstraintLayout constraintLayout4,
      AutoCompleteTextView editTextAirlineCode, AutoCompleteTextView editTextDepartureAirport,
      AutoCompleteTextView editTextFlightNumber, EditText etTravelDescription, EditText etTravelName,
      ImageView imageParalaxNt, ImageView imageView48, ImageView imageView54, ImageView imageView57,
      ImageView ivPlusLocation, LinearLayout layoutNotifications, LinearLayout linearLayout,
      View spaceView, Switch switchAlarm, TextView textView224, TextView textView24,
      TextView textView47, TextView textView51, TextView textView69, TextView textViewOrigin,
      Toolbar toolbarNewFlight, TextView tvDateArrival, TextView tvInvited) {
    // _localFieldCount tells ViewDataBinding how many observed fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancelActivity = btnCancelActivity;
    this.btnDateArrival = btnDateArrival;
    this.btnImagePickerTravel = btnImagePickerTravel;
    this.btnInvited = btnInvited;
    this.checkBox30min = checkBox30min;
    this.checkBox3hours = checkBox3hours;
    this.checkBoxBaggages = checkBoxBaggages;
    this.checkBoxCancellations = checkBoxCancellations;
    this.checkBoxDelay = checkBoxDelay;
    this.checkBoxGate = checkBoxGate;
    this.constraintLayout4 = constraintLayout4;
    this.editTextAirlineCode = editTextAirlineCode;
    this.editTextDepartureAirport = editTextDepartureAirport;
    this.editTextFlightNumber = editTextFlightNumber;
    this.etTravelDescription = etTravelDescription;
    this.etTravelName = etTravelName;
    this.imageParalaxNt = imageParalaxNt;
    this.imageView48 = imageView48;
    this.imageView54 = imageView54;
    this.imageView57 = imageView57;
    this.ivPlusLocation = ivPlusLocation;
    this.layoutNotifications = layoutNotifications;
    this.linearLayout = linearLayout;
    this.spaceView = spaceView;
    this.switchAlarm = switchAlarm;
    this.textView224 = textView224;
    this.textView24 = textView24;
    this.textView47 = textView47;
    this.textView51 = textView51;
    this.textView69 = textView69;
    this.textViewOrigin = textViewOrigin;
    this.toolbarNewFlight = toolbarNewFlight;
    this.tvDateArrival = tvDateArrival;
    this.tvInvited = tvInvited;
  }

  /**
   * Implementations are expected to store the model in mViewModel and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable NewFlightViewModel viewModel);

  @Nullable
  public NewFlightViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Passes root and attachToRoot through to the layout inflation, using the default binding
   * component.
   */
  @NonNull
  public static ActivityNewFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates activity_new_flight through ViewDataBinding.inflateInternal. The component is passed
   * through unchanged and may be null.
   */
  @Deprecated
  @NonNull
  public static ActivityNewFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewFlightBinding>inflateInternal(inflater, R.layout.activity_new_flight, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent; the overload below passes null root and false.
   */
  @NonNull
  public static ActivityNewFlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout root's own layout params are not resolved against a container.
    return ViewDataBinding.<ActivityNewFlightBinding>inflateInternal(inflater, R.layout.activity_new_flight, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static ActivityNewFlightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewFlightBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind is given the activity_new_flight layout id. Its result is cast to this
    // type.
    return (ActivityNewFlightBinding)bind(component, view, R.layout.activity_new_flight);
  }
}
