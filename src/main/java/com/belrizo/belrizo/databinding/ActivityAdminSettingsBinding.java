/*
 * Gives typed, non-null references to the views of the activity_admin_settings layout, plus a slot
 * for an AdminSettingsViewModel. Construction sets each of the 35 final view fields once. Every
 * static inflate method reaches ViewDataBinding.inflateInternal with that layout, and every bind
 * method reaches ViewDataBinding.bind, so each path yields an instance of a concrete subclass.
 * That subclass's setViewModel writes mViewModel, which getViewModel returns.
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
import com.belrizo.belrizo.ui.utils.adminsettings.viewmodel.AdminSettingsViewModel;

public abstract class ActivityAdminSettingsBinding extends ViewDataBinding {
  /**
   * Not every btn field is a Button: btnDestinations is a TextView, while btnEmergencyLocation,
   * btnGroups and btnSafetyContact are ConstraintLayouts, so only View-level methods such as click
   * listeners are common to all of them.
   */
  @NonNull
  public final TextView btnDestinations;

  @NonNull
  public final TextView btnEmailTravelers;

  @NonNull
  public final ConstraintLayout btnEmergencyLocation;

  /**
   * A TextView, unlike the ConstraintLayout btnEmergencyLocation of nearly the same name; the two
   * fields hold separate views.
   */
  @NonNull
  public final TextView btnEmergencyLocation3;

  @NonNull
  public final ConstraintLayout btnGroups;

  @NonNull
  public final TextView btnMapOfTravelers;

  @NonNull
  public final ConstraintLayout btnSafetyContact;

  /**
   * The only ImageButton in this binding.
   */
  @NonNull
  public final ImageButton btnTripImageSelector;

  @NonNull
  public final ConstraintLayout constraintLayout10;

  @NonNull
  public final ConstraintLayout constraintLayout9;

  /**
   * An EditText, so its current text must be read from this view; nothing in this class copies it
   * into the view model.
   */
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

  /**
   * The three RadioButtons are held separately from rgChatSettings; the group field gives access
   * to RadioGroup methods such as getCheckedRadioButtonId.
   */
  @NonNull
  public final RadioButton rbEveryone;

  @NonNull
  public final RadioButton rbIncludeAdmin;

  @NonNull
  public final RadioButton rbOnlyAdmins;

  @NonNull
  public final RadioGroup rgChatSettings;

  /**
   * Typed as plain View, so any subtype-specific method needs a cast.
   */
  @NonNull
  public final View spaceView;

  /**
   * An android.widget.Switch, whose isChecked and setChecked come from CompoundButton.
   */
  @NonNull
  public final Switch switchItiNotif;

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
   * Null until setViewModel runs; getViewModel returns it as is.
   */
  @Bindable
  protected AdminSettingsViewModel mViewModel;

  /**
   * With 35 views passed by position and many sharing TextView or ConstraintLayout, swapping two
   * arguments of the same type would compile but bind fields to the wrong views, so the order must
   * match the field list and the subclass's call.
   */
  protected ActivityAdminSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnDestinations, TextView btnEmailTravelers, ConstraintLayout btnEmergencyLocation,
      TextView btnEmergencyLocation3, ConstraintLayout btnGroups, TextView btnMapOfTravelers,
      ConstraintLayout btnSafetyContact, ImageButton btnTripImageSelector,
      ConstraintLayout constraintLayout10, ConstraintLayout constraintLayout9, EditText etTripName,
      ImageView imageParalaxAs, ImageView imageView14, LinearLayout linearLayout,
      LinearLayout linearLayout16, LinearLayout linearLayout17, RadioButton rbEveryone,
      RadioButton rbIncludeAdmin, RadioButton rbOnlyAdmins, RadioGroup rgChatSettings,
      View spaceView, Switch switchItiNotif, TextView textView36, TextView textView40,
      TextView textView47, TextView textView50, TextView textView52, TextView textView60,
      TextView textView61, TextView textView68, Toolbar toolbarAdminSettings,
      TextView tvChatSettingMsg, TextView tvEmergencyLocation, TextView tvPrivacyMsg3,
      TextView tvSafetyContact) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDestinations = btnDestinations;
    this.btnEmailTravelers = btnEmailTravelers;
    this.btnEmergencyLocation = btnEmergencyLocation;
    this.btnEmergencyLocation3 = btnEmergencyLocation3;
    this.btnGroups = btnGroups;
    this.btnMapOfTravelers = btnMapOfTravelers;
    this.btnSafetyContact = btnSafetyContact;
    this.btnTripImageSelector = btnTripImageSelector;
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
    this.toolbarAdminSettings = toolbarAdminSettings;
    this.tvChatSettingMsg = tvChatSettingMsg;
    this.tvEmergencyLocation = tvEmergencyLocation;
    this.tvPrivacyMsg3 = tvPrivacyMsg3;
    this.tvSafetyContact = tvSafetyContact;
  }

  /**
   * Implemented by a subclass; callers set the view model through this method rather than through
   * the protected field.
   */
  public abstract void setViewModel(@Nullable AdminSettingsViewModel viewModel);

  @Nullable
  public AdminSettingsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityAdminSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot true the inflated root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAdminSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAdminSettingsBinding>inflateInternal(inflater, R.layout.activity_admin_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAdminSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAdminSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the caller must attach the returned binding's root
    // itself.
    return ViewDataBinding.<ActivityAdminSettingsBinding>inflateInternal(inflater, R.layout.activity_admin_settings, null, false, component);
  }

  public static ActivityAdminSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAdminSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an inflated activity_admin_settings layout.
    return (ActivityAdminSettingsBinding)bind(component, view, R.layout.activity_admin_settings);
  }
}
