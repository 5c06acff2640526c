/*
 * Holds final references to the views of the activity_edit_profile layout and a nullable
 * EditProfileViewModel variable. It also provides static factories that either inflate that layout
 * or attach to a root that is already inflated. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those call into
 * ViewDataBinding with R.layout.activity_edit_profile and get back an instance of a concrete
 * subclass. That subclass supplies every view once through the protected constructor, so the
 * references never change for the life of the binding.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.profile.editprofile.viewmodel.EditProfileViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivityEditProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnEditProfilePhoto;

  @NonNull
  public final EditText editTextAboutEp;

  @NonNull
  public final EditText editTextEmailEp;

  @NonNull
  public final EditText editTextPhoneEp;

  @NonNull
  public final EditText editTextUsernameEp;

  @NonNull
  public final ImageView imageParalaxEp;

  @NonNull
  public final CircleImageView ivImageProfileEp;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout9;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final View spaceView;

  @NonNull
  public final Switch switchBday;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final Toolbar toolbarEditProfile;

  @NonNull
  public final TextView tvHideDesc;

  @Bindable
  protected EditProfileViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields to watch. The views arrive
   * already found in the layout, so the constructor only stores them in the final fields.
   */
  protected ActivityEditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnEditProfilePhoto, EditText editTextAboutEp, EditText editTextEmailEp,
      EditText editTextPhoneEp, EditText editTextUsernameEp, ImageView imageParalaxEp,
      CircleImageView ivImageProfileEp, LinearLayout linearLayout, LinearLayout linearLayout9,
      ProgressBar progressBar2, View spaceView, Switch switchBday, TextView textView13,
      TextView textView19, TextView textView20, TextView textView22, TextView textView5,
      Toolbar toolbarEditProfile, TextView tvHideDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEditProfilePhoto = btnEditProfilePhoto;
    this.editTextAboutEp = editTextAboutEp;
    this.editTextEmailEp = editTextEmailEp;
    this.editTextPhoneEp = editTextPhoneEp;
    this.editTextUsernameEp = editTextUsernameEp;
    this.imageParalaxEp = imageParalaxEp;
    this.ivImageProfileEp = ivImageProfileEp;
    this.linearLayout = linearLayout;
    this.linearLayout9 = linearLayout9;
    this.progressBar2 = progressBar2;
    this.spaceView = spaceView;
    this.switchBday = switchBday;
    this.textView13 = textView13;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView22 = textView22;
    this.textView5 = textView5;
    this.toolbarEditProfile = toolbarEditProfile;
    this.tvHideDesc = tvHideDesc;
  }

  /**
   * Implemented by the concrete subclass. Null is accepted and clears the current view model.
   */
  public abstract void setViewModel(@Nullable EditProfileViewModel viewModel);

  @Nullable
  public EditProfileViewModel getViewModel() {
    // Returns null until setViewModel has been called with a non-null value.
    return mViewModel;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Follows LayoutInflater rules: with attachToRoot true the inflated view is added to root, and
    // with false root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_edit_profile and returns it wrapped in this
    // binding type. The component, which may be null, is what binding adapters receive.
    return ViewDataBinding.<ActivityEditProfileBinding>inflateInternal(inflater, R.layout.activity_edit_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view is detached and the caller must attach it, for
    // example with setContentView(binding.getRoot()).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means no parent layout parameters are applied to the root of the
    // layout.
    return ViewDataBinding.<ActivityEditProfileBinding>inflateInternal(inflater, R.layout.activity_edit_profile, null, false, component);
  }

  public static ActivityEditProfileBinding bind(@NonNull View view) {
    // For a view hierarchy that is already inflated from activity_edit_profile. Uses the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of R.layout.activity_edit_profile, because the
    // library picks the binding class from that layout id.
    return (ActivityEditProfileBinding)bind(component, view, R.layout.activity_edit_profile);
  }
}
