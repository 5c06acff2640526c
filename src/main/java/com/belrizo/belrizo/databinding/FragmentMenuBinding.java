/*
 * Declares the binding type for the fragment_menu layout. It holds final references to the
 * layout's views, including text buttons, labels, image views, a radio group with three radio
 * buttons, a switch and a recycler view, plus three bindable variables: a menu view model, a trip
 * user and a trip. A concrete subclass locates the views, passes them to the protected constructor
 * and implements the three setters; the getters here only return what those setters stored.
 * Instances come from the static inflate overloads, which build the tree from
 * R.layout.fragment_menu, or from bind, which wraps an existing view.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.domain.entities.TripUser;
import com.belrizo.belrizo.R;
import com.belrizo.belrizo.model.Trip;
import com.belrizo.belrizo.ui.menu.viewmodel.MenuViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract, so the views and variables declared here take effect only through a subclass that
 * implements the setters and binding logic.
 */
public abstract class FragmentMenuBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAW;

  @NonNull
  public final TextView btnAbout;

  /**
   * Typed as ImageView despite the btn prefix, like btnNotifications; only ImageView and View
   * members are available.
   */
  @NonNull
  public final ImageView btnAdminsSettings;

  @NonNull
  public final TextView btnCC;

  @NonNull
  public final TextView btnEditProfileMenu;

  @NonNull
  public final TextView btnExitGroup;

  @NonNull
  public final TextView btnExpenses;

  @NonNull
  public final TextView btnFAQ;

  @NonNull
  public final TextView btnLogOut;

  @NonNull
  public final TextView btnMGuides;

  @NonNull
  public final ImageView btnNotifications;

  @NonNull
  public final TextView btnOfflineMaps;

  /**
   * Typed as LinearLayout, like btnSwitchLoop, so any child views inside it are reached through
   * the layout rather than through a field here.
   */
  @NonNull
  public final LinearLayout btnShareLocation;

  @NonNull
  public final LinearLayout btnSwitchLoop;

  @NonNull
  public final TextView btnTZC;

  @NonNull
  public final TextView btnTravelerList;

  /**
   * The only field typed as Button; the other btn-prefixed views are TextView, ImageView or
   * LinearLayout.
   */
  @NonNull
  public final Button buttonBack;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivCompanyLogo;

  @NonNull
  public final ImageView ivCoverMenu;

  /**
   * CircleImageView comes from the hdodenhof circleimageview library and extends ImageView, so
   * ImageView methods apply.
   */
  @NonNull
  public final CircleImageView ivProfilePhotoMenu;

  @NonNull
  public final ImageView ivStatus2;

  @NonNull
  public final TextView labelAddOnCC;

  @NonNull
  public final TextView labelAddOnExpenses;

  @NonNull
  public final TextView labelAddOnTz;

  @NonNull
  public final TextView labelAddonWh;

  @NonNull
  public final TextView labelSeenNotifications;

  @NonNull
  public final TextView labelSubTitle;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final ConstraintLayout layoutSwitch;

  /**
   * Named progressBar but typed as a RelativeLayout; the ProgressBar widget in this layout is
   * progressBarPP.
   */
  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final ProgressBar progressBarPP;

  /**
   * The three radio buttons are exposed as separate fields, and the radio group holding a
   * selection is exposed as rgTripSelector.
   */
  @NonNull
  public final RadioButton rbNowTraveling;

  @NonNull
  public final RadioButton rbPast;

  @NonNull
  public final RadioButton rbUpcoming;

  @NonNull
  public final RecyclerView recyclerTrips;

  @NonNull
  public final RadioGroup rgTripSelector;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final View spaceView;

  /**
   * SwitchCompat is the AppCompat switch widget, read and set through the usual CompoundButton
   * checked state.
   */
  @NonNull
  public final SwitchCompat switchOfflineNetwork;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvLocationSelected;

  @NonNull
  public final TextView tvLoopNameMenu;

  @NonNull
  public final TextView tvLoopSelected;

  @NonNull
  public final TextView tvUsernameMenu;

  /**
   * Declared as a plain View, as is spaceView, so only View members are reachable without a cast.
   */
  @NonNull
  public final View view3;

  /**
   * Protected so the subclass can store each value in its setter; each getter returns null until
   * the matching setter has run.
   */
  @Bindable
  protected MenuViewModel mViewModel;

  /**
   * TripUser is imported from the domain entities package, while Trip comes from the app's model
   * package.
   */
  @Bindable
  protected TripUser mTripUser;

  @Bindable
  protected Trip mTripData;

  /**
   * Receives every view already located and cast by the subclass. Because many parameters share a
   * type, such as the many TextViews, the argument order must match the parameter order exactly,
   * or views would land in the wrong fields without any cast error.
   */
  protected FragmentMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAW, TextView btnAbout, ImageView btnAdminsSettings, TextView btnCC,
      TextView btnEditProfileMenu, TextView btnExitGroup, TextView btnExpenses, TextView btnFAQ,
      TextView btnLogOut, TextView btnMGuides, ImageView btnNotifications,
      TextView btnOfflineMaps, LinearLayout btnShareLocation, LinearLayout btnSwitchLoop,
      TextView btnTZC, TextView btnTravelerList, Button buttonBack, CardView cardContainer,
      ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout5,
      ConstraintLayout constraintLayout6, FrameLayout frameLayout, ImageView ivCompanyLogo,
      ImageView ivCoverMenu, CircleImageView ivProfilePhotoMenu, ImageView ivStatus2,
      TextView labelAddOnCC, TextView labelAddOnExpenses, TextView labelAddOnTz,
      TextView labelAddonWh, TextView labelSeenNotifications, TextView labelSubTitle,
      TextView labelTitle, ConstraintLayout layoutSwitch, RelativeLayout progressBar,
      ProgressBar progressBarPP, RadioButton rbNowTraveling, RadioButton rbPast,
      RadioButton rbUpcoming, RecyclerView recyclerTrips, RadioGroup rgTripSelector,
      ScrollView scrollView2, View spaceView, SwitchCompat switchOfflineNetwork,
      TextView textView34, TextView textView35, TextView textView37, TextView textView6,
      TextView textView9, TextView tvLocationSelected, TextView tvLoopNameMenu,
      TextView tvLoopSelected, TextView tvUsernameMenu, View view3) {
    // Runs before any field assignment, as Java requires, so the view fields are still unset while
    // the parent constructor executes.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAW = btnAW;
    this.btnAbout = btnAbout;
    this.btnAdminsSettings = btnAdminsSettings;
    this.btnCC = btnCC;
    this.btnEditProfileMenu = btnEditProfileMenu;
    this.btnExitGroup = btnExitGroup;
    this.btnExpenses = btnExpenses;
    this.btnFAQ = btnFAQ;
    this.btnLogOut = btnLogOut;
    this.btnMGuides = btnMGuides;
    this.btnNotifications = btnNotifications;
    this.btnOfflineMaps = btnOfflineMaps;
    this.btnShareLocation = btnShareLocation;
    this.btnSwitchLoop = btnSwitchLoop;
    this.btnTZC = btnTZC;
    this.btnTravelerList = btnTravelerList;
    this.buttonBack = buttonBack;
    this.cardContainer = cardContainer;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayout6 = constraintLayout6;
    this.frameLayout = frameLayout;
    this.ivCompanyLogo = ivCompanyLogo;
    this.ivCoverMenu = ivCoverMenu;
    this.ivProfilePhotoMenu = ivProfilePhotoMenu;
    this.ivStatus2 = ivStatus2;
    this.labelAddOnCC = labelAddOnCC;
    this.labelAddOnExpenses = labelAddOnExpenses;
    this.labelAddOnTz = labelAddOnTz;
    this.labelAddonWh = labelAddonWh;
    this.labelSeenNotifications = labelSeenNotifications;
    this.labelSubTitle = labelSubTitle;
    this.labelTitle = labelTitle;
    this.layoutSwitch = layoutSwitch;
    this.progressBar = progressBar;
    this.progressBarPP = progressBarPP;
    this.rbNowTraveling = rbNowTraveling;
    this.rbPast = rbPast;
    this.rbUpcoming = rbUpcoming;
    this.recyclerTrips = recyclerTrips;
    this.rgTripSelector = rgTripSelector;
    this.scrollView2 = scrollView2;
    this.spaceView = spaceView;
    this.switchOfflineNetwork = switchOfflineNetwork;
    this.textView34 = textView34;
    this.textView35 = textView35;
    this.textView37 = textView37;
    this.textView6 = textView6;
    this.textView9 = textView9;
    this.tvLocationSelected = tvLocationSelected;
    this.tvLoopNameMenu = tvLoopNameMenu;
    this.tvLoopSelected = tvLoopSelected;
    this.tvUsernameMenu = tvUsernameMenu;
    this.view3 = view3;
  }

  /**
   * Abstract: whether a new view model changes anything on screen is decided by the subclass.
   */
  public abstract void setViewModel(@Nullable MenuViewModel viewModel);

  @Nullable
  public MenuViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Like the other setters, this only defines the entry point; storing into mTripUser and any
   * rebinding happen in the subclass.
   */
  public abstract void setTripUser(@Nullable TripUser tripUser);

  @Nullable
  public TripUser getTripUser() {
    return mTripUser;
  }

  /**
   * Takes the same Trip type that the itinerary binding uses for its trip variable.
   */
  public abstract void setTripData(@Nullable Trip tripData);

  @Nullable
  public Trip getTripData() {
    return mTripData;
  }

  /**
   * Inflates fragment_menu with the default component. As with LayoutInflater, attachToRoot true
   * adds the new tree to root, while false uses root only for layout parameters.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads take the component as a plain Object and pass it straight to
    // inflateInternal together with the layout id.
    return ViewDataBinding.<FragmentMenuBinding>inflateInternal(inflater, R.layout.fragment_menu, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the overload below inflates with root null and attachToRoot false; the
   * caller must place the returned root view in a hierarchy itself.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMenuBinding>inflateInternal(inflater, R.layout.fragment_menu, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_menu, using the default component.
   */
  public static FragmentMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The library bind call is keyed by R.layout.fragment_menu, and its result is cast to this
    // type.
    return (FragmentMenuBinding)bind(component, view, R.layout.fragment_menu);
  }
}
