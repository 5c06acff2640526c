/*
 * Holds one final reference to each view with an id in the fragment_admin_settings layout, plus
 * two bindable variables, an AdminSettingsViewModel and a Trip. Fragment code uses these to reach
 * the trip-name field, chat-setting radio buttons, notification switch and the admin rows
 * directly. A caller gets an instance from the static inflate or bind methods. These pass
 * R.layout.fragment_admin_settings to ViewDataBinding and return a subclass built through the
 * protected constructor. View fields are fixed once constructed; the two variables change only
 * through abstract setters, whose effect on the views is left to that subclass.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belrizo.belrizo.model.Trip;
import com.belrizo.belrizo.ui.utils.adminsettings.viewmodel.AdminSettingsViewModel;

public abstract class FragmentAdminSettingsBinding extends ViewDataBinding {
  /**
   * Fields named btn here are TextView, ConstraintLayout or ImageButton, never Button, so click
   * handling must use the declared type.
   */
  @NonNull
  public final TextView btnAdminFiles;

  @NonNull
  public final TextView btnDestinations;

  @NonNull
  public final TextView btnEmailTravelers;

  @NonNull
  public final ConstraintLayout btnEmergencyLocation;

  @NonNull
  public final TextView btnEmergencyLocation3;

  @NonNull
  public final ConstraintLayout btnGroups;

  @NonNull
  public final TextView btnMapOfTravelers;

  @NonNull
  public final ConstraintLayout btnSafetyContact;

  @NonNull
  public final TextView btnSubGroups;

  @NonNull
  public final ImageButton btnTripImageSelector;

  @NonNull
  public final ConstraintLayout btnUsersRequests;

  @NonNull
  public final ConstraintLayout constraintLayout10;

  @NonNull
  public final ConstraintLayout constraintLayout9;

  @NonNull
  public final EditText etTripName;

  @NonNull
  public final ImageView imageParalaxAs;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout16;

  @NonNull
  public final LinearLayout linearLayout17;

  @NonNull
  public final RadioButton rbEveryone;

  @NonNull
  public final RadioButton rbIncludeAdmin;

  @NonNull
  public final RadioButton rbOnlyAdmins;

  @NonNull
  public final RadioGroup rgChatSettings;

  /**
   * Declared as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final SwitchCompat switchItiNotif;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView47;

  @NonNull
  public final TextView textView50;

  @NonNull
  public final TextView textView52;

  @NonNull
  public final TextView textView60;

  @NonNull
  public final TextView textView61;

  @NonNull
  public final TextView textView68;

  @NonNull
  public final TextView textView75;

  @NonNull
  public final TextView textView79;

  @NonNull
  public final Toolbar toolbarAdminSettings;

  @NonNull
  public final TextView tvChatSettingMsg;

  @NonNull
  public final TextView tvEmergencyLocation;

  @NonNull
  public final TextView tvPrivacyMsg3;

  @NonNull
  public final TextView tvSafetyContact;

  /**
   * Set through setViewModel; null until then.
   */
  @Bindable
  protected AdminSettingsViewModel mViewModel;

  /**
   * Held apart from mViewModel: getTripData returns only what was last passed to setTripData, null
   * before that.
   */
  @Bindable
  protected Trip mTripData;

  /**
   * There are 40 view parameters, in alphabetical field order, matched by position to the
   * subclass's super call. Ordering compares names as strings, which is why constraintLayout10
   * comes before constraintLayout9. A view added or reordered here must be mirrored there, or
   * same-typed neighbours such as textView36 and textView40 swap silently.
   */
  protected FragmentAdminSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAdminFiles, TextView btnDestinations, TextView btnEmailTravelers,
      ConstraintLayout btnEmergencyLocation, TextView btnEmergencyLocation3,
      ConstraintLayout btnGroups, TextView btnMapOfTravelers, ConstraintLayout btnSafetyContact,
      TextView btnSubGroups, ImageButton btnTripImageSelector, ConstraintLayout btnUsersRequests,
      ConstraintLayout constraintLayout10, ConstraintLayout constraintLayout9, EditText etTripName,
      ImageView imageParalaxAs, ImageView imageView14, LinearLayout linearLayout,
      LinearLayout linearLayout16, LinearLayout linearLayout17, RadioButton rbEveryone,
      RadioButton rbIncludeAdmin, RadioButton rbOnlyAdmins, RadioGroup rgChatSettings, View spaceView,
      SwitchCompat switchItiNotif, TextView textView36, TextView textView40, TextView textView47,
      TextView textView50, TextView textView52, TextView textView60, TextView textView61,
      TextView textView68, TextView textView75, TextView textView79, Toolbar toolbarAdminSettings,
      TextView tvChatSettingMsg, TextView tvEmergencyLocation, TextView tvPrivacyMsg3,
      TextView tvSafetyContact) {
    // _localFieldCount is how many observable fields the base class tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdminFiles = btnAdminFiles;
    this.btnDestinations = btnDestinations;
    this.btnEmailTravelers = btnEmailTravelers;
    this.btnEmergencyLocation = btnEmergencyLocation;
    this.btnEmergencyLocation3 = btnEmergencyLocation3;
    this.btnGroups = btnGroups;
    this.btnMapOfTravelers = btnMapOfTravelers;
    this.btnSafetyContact = btnSafetyContact;
    this.btnSubGroups = btnSubGroups;
    this.btnTripImageSelector = btnTripImageSelector;
    this.btnUsersRequests = btnUsersRequests;
    this.constraintLayout10 = constraintLayout10;
    this.constraintLayout9 = constraintLayout9;
    this.etTripName = etTripName;
    this.imageParalaxAs = imageParalaxAs;
    this.imageView14 = imageView14;
    this.linearLayout = linearLayout;
    this.linearLayout16 = linearLayout16;
    this.linearLayout17 = linearLayout17;
    this.rbEveryone = rbEveryone;
    this.rbIncludeAdmin = rbIncludeAdmin;
    this.rbOnlyAdmins = rbOnlyAdmins;
    this.rgChatSettings = rgChatSettings;
    this.spaceView = spaceView;
    this.switchItiNotif = switchItiNotif;
    this.textView36 = textView36;
    this.textView40 = textView40;
    this.textView47 = textView47;
    this.textView50 = textView50;
    this.textView52 = textView52;
    this.textView60 = textView60;
    this.textView61 = textView61;
    this.textView68 = textView68;
    this.textView75 = textView75;
    this.textView79 = textView79;
    this.toolbarAdminSettings = toolbarAdminSettings;
    this.tvChatSettingMsg = tvChatSettingMsg;
    this.tvEmergencyLocation = tvEmergencyLocation;
    this.tvPrivacyMsg3 = tvPrivacyMsg3;
    this.tvSafetyContact = tvSafetyContact;
  }

  /**
   * Abstract; how setting a view model updates the views is decided by the subclass.
   */
  public abstract void setViewModel(AdminSettingsViewModel viewModel);

  public AdminSettingsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Abstract like setViewModel; any view update for a new Trip lives in the subclass.
   */
  public abstract void setTripData(Trip tripData);

  /**
   * Returns the stored Trip as is, without copying.
   */
  public Trip getTripData() {
    return mTripData;
  }

  /**
   * Delegates with the default component to the overload that inflates with no parent and no
   * attachment.
   */
  @NonNull
  public static FragmentAdminSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The parent supplies layout parameters; with attachToRoot true the inflated hierarchy is also
   * added to root.
   */
  @NonNull
  public static FragmentAdminSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdminSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload with a parent ends here, with the layout id fixed to
    // fragment_admin_settings.
    return ViewDataBinding.<FragmentAdminSettingsBinding>inflateInternal(inflater, R.layout.fragment_admin_settings, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentAdminSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to a null parent with attachToRoot false: the caller must add the returned root
    // itself.
    return ViewDataBinding.<FragmentAdminSettingsBinding>inflateInternal(inflater, R.layout.fragment_admin_settings, null, false, component);
  }

  public static FragmentAdminSettingsBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_admin_settings, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdminSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the fragment_admin_settings layout.
    return (FragmentAdminSettingsBinding)bind(component, view, R.layout.fragment_admin_settings);
  }
}
