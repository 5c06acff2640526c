/*
 * Holds typed references to the views of the activity_new_event layout, plus a NewEventViewModel
 * variable that the layout can bind to. The static inflate methods create the layout from scratch,
 * and the bind methods wrap a view that has already been inflated. Both routes end in
 * ViewDataBinding, and because this class is abstract, the object they return is a subclass that
 * calls the constructor below. Overloads that take no component pass
 * DataBindingUtil.getDefaultComponent(). The model is read through getViewModel from the protected
 * mViewModel field and set only through the abstract setViewModel.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.belrizo.belrizo.ui.newactivity.newevent.viewmodel.NewEventViewModel;

/**
 * Objects of this class come only from the inflate and bind factories below. setViewModel has no
 * body here, and the constructor is protected.
 */
public abstract class ActivityNewEventBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBtoe;

  @NonNull
  public final Button btnCancelActivity;

  @NonNull
  public final LinearLayout btnDate;

  @NonNull
  public final LinearLayout btnDuration;

  @NonNull
  public final ImageButton btnImageSelectorNe;

  @NonNull
  public final LinearLayout btnInvited;

  @NonNull
  public final LinearLayout btnLocationCity;

  @NonNull
  public final LinearLayout btnLocationPin;

  @NonNull
  public final LinearLayout btnLocationTz;

  @NonNull
  public final TextView btnRemoteTimeZone;

  @NonNull
  public final TextView btnRemoteTimeZone2;

  @NonNull
  public final LinearLayout btnRemoteTz;

  @NonNull
  public final ConstraintLayout btnScanDescription;

  @NonNull
  public final TextView btnStyledText;

  @NonNull
  public final ConstraintLayout clDuration;

  /**
   * The four EditText fields are plain references. Nothing in this class reads their text or
   * writes to it.
   */
  @NonNull
  public final EditText editTextEventLocation2;

  @NonNull
  public final EditText etEventDescription;

  @NonNull
  public final EditText etEventName;

  @NonNull
  public final EditText etMeetingUrl;

  @NonNull
  public final ImageView imageParalaxNe;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView47;

  @NonNull
  public final ImageView imageView50;

  @NonNull
  public final ImageView imageView51;

  @NonNull
  public final ImageView imageView52;

  @NonNull
  public final ImageView imageView55;

  @NonNull
  public final ImageView imageView64;

  @NonNull
  public final ImageView ivInvitedPin;

  @NonNull
  public final ImageView ivPinBte;

  @NonNull
  public final ConstraintLayout layoutL;

  @NonNull
  public final LinearLayout layoutPinAtAddress;

  @NonNull
  public final ConstraintLayout layoutVE;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout13;

  @NonNull
  public final LinearLayout linearLayout30;

  @NonNull
  public final ConstraintLayout locationLayout;

  /**
   * rbInDestination, rbVirtual and rgEventType are only stored here. This class adds no
   * checked-state handling.
   */
  @NonNull
  public final RadioButton rbInDestination;

  @NonNull
  public final RadioButton rbVirtual;

  @NonNull
  public final RadioGroup rgEventType;

  @NonNull
  public final View spaceView;

  /**
   * The six SwitchCompat fields are bare references, and this class attaches no listeners to them.
   */
  @NonNull
  public final SwitchCompat switchAllDay;

  @NonNull
  public final SwitchCompat switchAtoe;

  @NonNull
  public final SwitchCompat switchAttendance;

  @NonNull
  public final SwitchCompat switchDuration;

  @NonNull
  public final SwitchCompat switchFeedback;

  @NonNull
  public final SwitchCompat switchHideTime;

  @NonNull
  public final TextView textView108;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView71;

  @NonNull
  public final TextView textView88;

  @NonNull
  public final TextView textView90;

  @NonNull
  public final TextView textView91;

  @NonNull
  public final TextView textView92;

  @NonNull
  public final TextView textView93;

  @NonNull
  public final TextView textView94;

  @NonNull
  public final TextView textView96;

  @NonNull
  public final Toolbar toolbarNewEvent;

  @NonNull
  public final TextView tvBteTime;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvInvitedPin;

  @NonNull
  public final TextView tvLabelDate;

  @NonNull
  public final TextView tvLabelDuration;

  @NonNull
  public final TextView tvLocCity;

  @NonNull
  public final TextView tvLocPin;

  @NonNull
  public final TextView tvLocTz;

  @NonNull
  public final TextView tvLocationCitySet;

  @NonNull
  public final TextView tvLocationSet;

  @NonNull
  public final TextView tvLocationTzSet;

  @NonNull
  public final TextView tvPinAddress;

  @NonNull
  public final TextView tvTitleDate;

  @NonNull
  public final TextView tvTitleEvent;

  @Bindable
  protected NewEventViewModel mViewModel;

  /**
   * Each parameter is copied into the field with the same name, in the order the parameters are
   * listed. If a caller swapped two arguments of the same type, for example two TextViews, it
   * would compile but connect fields to the wrong widgets.
   */
  protected ActivityNewEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBtoe, Button btnCancelActivity, LinearLayout btnDate,
      LinearLayout btnDuration, ImageButton btnImageSelectorNe, LinearLayout btnInvited,
      LinearLayout btnLocationCity, LinearLayout btnLocationPin, LinearLayout btnLocationTz,
      TextView btnRemoteTimeZone, TextView btnRemoteTimeZone2, LinearLayout btnRemoteTz,
      ConstraintLayout btnScanDescription, TextView btnStyledText, ConstraintLayout clDuration,
      EditText editTextEventLocation2, EditText etEventDescription, EditText etEventName,
      EditText etMeetingUrl, ImageView imageParalaxNe, ImageView imageView4, ImageView imageView47,
      ImageView imageView50, ImageView imageView51, ImageView imageView52, ImageView imageView55,
      ImageView imageView64, ImageView ivInvitedPin, ImageView ivPinBte, ConstraintLayout layoutL,
      LinearLayout layoutPinAtAddress, ConstraintLayout layoutVE, LinearLayout linearLayout,
      LinearLayout linearLayout13, LinearLayout linearLayout30, ConstraintLayout locationLayout,
      RadioButton rbInDestination, RadioButton rbVirtual, RadioGroup rgEventType, View spaceView,
      SwitchCompat switchAllDay, SwitchCompat switchAtoe, SwitchCompat switchAttendance,
      SwitchCompat switchDuration, SwitchCompat switchFeedback, SwitchCompat switchHideTime,
      TextView textView108, TextView textView38, TextView textView41, TextView textView42,
      TextView textView71, TextView textView88, TextView textView90, TextView textView91,
      TextView textView92, TextView textView93, TextView textView94, TextView textView96,
      Toolbar toolbarNewEvent, TextView tvBteTime, TextView tvDate, TextView tvDuration,
      TextView tvInvitedPin, TextView tvLabelDate, TextView tvLabelDuration, TextView tvLocCity,
      TextView tvLocPin, TextView tvLocTz, TextView tvLocationCitySet, TextView tvLocationSet,
      TextView tvLocationTzSet, TextView tvPinAddress, TextView tvTitleDate, TextView tvTitleEvent) {
    // The superclass call must come first in Java. It receives the binding component, the root
    // view and the local field count unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBtoe = btnBtoe;
    this.btnCancelActivity = btnCancelActivity;
    this.btnDate = btnDate;
    this.btnDuration = btnDuration;
    this.btnImageSelectorNe = btnImageSelectorNe;
    this.btnInvited = btnInvited;
    this.btnLocationCity = btnLocationCity;
    this.btnLocationPin = btnLocationPin;
    this.btnLocationTz = btnLocationTz;
    this.btnRemoteTimeZone = btnRemoteTimeZone;
    this.btnRemoteTimeZone2 = btnRemoteTimeZone2;
    this.btnRemoteTz = btnRemoteTz;
    this.btnScanDescription = btnScanDescription;
    this.btnStyledText = btnStyledText;
    this.clDuration = clDuration;
    this.editTextEventLocation2 = editTextEventLocation2;
    this.etEventDescription = etEventDescription;
    this.etEventName = etEventName;
    this.etMeetingUrl = etMeetingUrl;
    this.imageParalaxNe = imageParalaxNe;
    this.imageView4 = imageView4;
    this.imageView47 = imageView47;
    this.imageView50 = imageView50;
    this.imageView51 = imageView51;
    this.imageView52 = imageView52;
    this.imageView55 = imageView55;
    this.imageView64 = imageView64;
    this.ivInvitedPin = ivInvitedPin;
    this.ivPinBte = ivPinBte;
    this.layoutL = layoutL;
    this.layoutPinAtAddress = layoutPinAtAddress;
    this.layoutVE = layoutVE;
    this.linearLayout = linearLayout;
    this.linearLayout13 = linearLayout13;
    this.linearLayout30 = linearLayout30;
    this.locationLayout = locationLayout;
    this.rbInDestination = rbInDestination;
    this.rbVirtual = rbVirtual;
    this.rgEventType = rgEventType;
    this.spaceView = spaceView;
    this.switchAllDay = switchAllDay;
    this.switchAtoe = switchAtoe;
    this.switchAttendance = switchAttendance;
    this.switchDuration = switchDuration;
    this.switchFeedback = switchFeedback;
    this.switchHideTime = switchHideTime;
    this.textView108 = textView108;
    this.textView38 = textView38;
    this.textView41 = textView41;
    this.textView42 = textView42;
    this.textView71 = textView71;
    this.textView88 = textView88;
    this.textView90 = textView90;
    this.textView91 = textView91;
    this.textView92 = textView92;
    this.textView93 = textView93;
    this.textView94 = textView94;
    this.textView96 = textView96;
    this.toolbarNewEvent = toolbarNewEvent;
    this.tvBteTime = tvBteTime;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvInvitedPin = tvInvitedPin;
    this.tvLabelDate = tvLabelDate;
    this.tvLabelDuration = tvLabelDuration;
    this.tvLocCity = tvLocCity;
    this.tvLocPin = tvLocPin;
    this.tvLocTz = tvLocTz;
    this.tvLocationCitySet = tvLocationCitySet;
    this.tvLocationSet = tvLocationSet;
    this.tvLocationTzSet = tvLocationTzSet;
    this.tvPinAddress = tvPinAddress;
    this.tvTitleDate = tvTitleDate;
    this.tvTitleEvent = tvTitleEvent;
  }

  public abstract void setViewModel(@Nullable NewEventViewModel viewModel);

  @Nullable
  public NewEventViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityNewEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is looked up on every call and is not cached by this class.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ActivityNewEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_new_event and returns the binding for it. The
    // explicit type argument fixes the return type, so no cast is needed.
    return ViewDataBinding.<ActivityNewEventBinding>inflateInternal(inflater, R.layout.activity_new_event, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ActivityNewEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and attachToRoot is false, so the inflated view has no parent. The caller
    // must attach binding.getRoot() itself, for example through setContentView.
    return ViewDataBinding.<ActivityNewEventBinding>inflateInternal(inflater, R.layout.activity_new_event, null, false, component);
  }

  /**
   * Wraps an existing view hierarchy instead of inflating a new one, using the default component.
   */
  public static ActivityNewEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityNewEventBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind receives this layout's id, which tells the library which binding to
    // build. The view should therefore be the root of an inflated activity_new_event. The result
    // is cast because that bind returns the general ViewDataBinding type.
    return (ActivityNewEventBinding)bind(component, view, R.layout.activity_new_event);
  }
}
