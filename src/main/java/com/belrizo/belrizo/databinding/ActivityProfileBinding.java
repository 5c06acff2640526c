/*
 * Holds typed references to the profile layout's views, two bindable variables (a ProfileVwModel
 * and a boolean) and the static factories that inflate or bind the layout. The protected
 * constructor receives every view from a subclass in a fixed order and stores each in a public
 * final field, so callers reach views directly without lookups. Setting either variable is left
 * abstract to the subclass. The getters return whatever that subclass last stored: null for the
 * view model and false for the flag until then. Every factory ends at inflateInternal or bind with
 * R.layout.activity_profile, using DataBindingUtil.getDefaultComponent() when no component is
 * given.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.profile.viewmodel.ProfileVwModel;

public abstract class ActivityProfileBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView btnArrowOpenClose;
    @NonNull
    public final android.widget.ImageView btnBack;
    @NonNull
    public final android.widget.ImageView btnDownload;
    @NonNull
    public final android.widget.ImageButton btnEditProfile;
    @NonNull
    public final android.widget.ImageButton btnEditProfilePhoto;
    @NonNull
    public final android.widget.ImageView btnGetDirections;
    @NonNull
    public final android.widget.ImageButton btnMail;
    @NonNull
    public final android.widget.ImageButton btnMessage;
    @NonNull
    public final android.widget.ImageView btnMyLocation;
    /**
     * btnNavigation is the only Button among the btn fields; the others are ImageView, ImageButton
     * or TextView, so handling shared by all of them has to use View methods.
     */
    @NonNull
    public final android.widget.Button btnNavigation;
    @NonNull
    public final android.widget.ImageButton btnPhoneCall;
    /**
     * btnReadMore and btnRequestNewLocation are TextViews, so casting them to Button would throw
     * ClassCastException.
     */
    @NonNull
    public final TextView btnReadMore;
    @NonNull
    public final TextView btnRequestNewLocation;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout dragView;
    @NonNull
    public final TextView editUserDirection;
    @NonNull
    public final android.widget.ImageView imageParalaxProfiles;
    @NonNull
    public final android.widget.ImageView imageView18;
    @NonNull
    public final android.widget.ImageView imageView6;
    @NonNull
    public final android.widget.ImageView ivPhoto1p;
    @NonNull
    public final android.widget.ImageView ivPhoto2p;
    @NonNull
    public final android.widget.ImageView ivPhoto3;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView ivProfilePhoto;
    @NonNull
    public final android.widget.ImageView ivStatus;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final LinearLayout linearLayout4;
    /**
     * The binding only holds this MapView and calls none of its lifecycle methods, so the host has
     * to forward them.
     */
    @NonNull
    public final com.mapbox.mapboxsdk.maps.MapView mapViewProfile;
    @NonNull
    public final androidx.appcompat.widget.AppCompatRadioButton rbCycling;
    @NonNull
    public final androidx.appcompat.widget.AppCompatRadioButton rbDriving;
    /**
     * No checked-change listener is set here on rbRouteMode or on the three radio buttons; callers
     * attach their own.
     */
    @NonNull
    public final android.widget.RadioGroup rbRouteMode;
    @NonNull
    public final androidx.appcompat.widget.AppCompatRadioButton rbWalking;
    /**
     * sliderSpaceP and spaceView are typed as plain View, so anything beyond View methods needs a
     * cast.
     */
    @NonNull
    public final View sliderSpaceP;
    /**
     * Held as a reference only; this class never reads or changes the panel's state.
     */
    @NonNull
    public final com.sothree.slidinguppanel.SlidingUpPanelLayout slidingLayoutProfiles;
    @NonNull
    public final View spaceView;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView23;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbarProfile;
    @NonNull
    public final TextView tvAboutProfiles;
    @NonNull
    public final TextView tvLastLocationUpdate;
    @NonNull
    public final TextView tvLocationNot;
    @NonNull
    public final TextView tvLocationP;
    @NonNull
    public final TextView tvUsernameProfile;
    /**
     * The field named view holds a LinearLayout, not the layout root; use getRoot() for the root.
     */
    @NonNull
    public final LinearLayout view;
    /**
     * Null until the subclass's setViewModel stores a value.
     */
    @Bindable
    protected ProfileVwModel mViewModel;
    /**
     * A primitive boolean, so it reads false before setNoAddress is first called.
     */
    @Bindable
    protected boolean mNoAddress;

    /**
     * Parameters are sorted by field name, and a subclass must pass views in exactly this order.
     * Twelve of them share the ImageView type, so swapping two would compile yet bind the wrong
     * views.
     */
    protected ActivityProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView btnArrowOpenClose,
        android.widget.ImageView btnBack,
        android.widget.ImageView btnDownload,
        android.widget.ImageButton btnEditProfile,
        android.widget.ImageButton btnEditProfilePhoto,
        android.widget.ImageView btnGetDirections,
        android.widget.ImageButton btnMail,
        android.widget.ImageButton btnMessage,
        android.widget.ImageView btnMyLocation,
        android.widget.Button btnNavigation,
        android.widget.ImageButton btnPhoneCall,
        TextView btnReadMore,
        TextView btnRequestNewLocation,
        androidx.constraintlayout.widget.ConstraintLayout constraintLayout,
        androidx.constraintlayout.widget.ConstraintLayout dragView,
        TextView editUserDirection,
        android.widget.ImageView imageParalaxProfiles,
        android.widget.ImageView imageView18,
        android.widget.ImageView imageView6,
        android.widget.ImageView ivPhoto1p,
        android.widget.ImageView ivPhoto2p,
        android.widget.ImageView ivPhoto3,
        de.hdodenhof.circleimageview.CircleImageView ivProfilePhoto,
        android.widget.ImageView ivStatus,
        LinearLayout linearLayout,
        LinearLayout linearLayout4,
        com.mapbox.mapboxsdk.maps.MapView mapViewProfile,
        androidx.appcompat.widget.AppCompatRadioButton rbCycling,
        androidx.appcompat.widget.AppCompatRadioButton rbDriving,
        android.widget.RadioGroup rbRouteMode,
        androidx.appcompat.widget.AppCompatRadioButton rbWalking,
        View sliderSpaceP,
        com.sothree.slidinguppanel.SlidingUpPanelLayout slidingLayoutProfiles,
        View spaceView,
        TextView textView11,
        TextView textView23,
        androidx.appcompat.widget.Toolbar toolbarProfile,
        TextView tvAboutProfiles,
        TextView tvLastLocationUpdate,
        TextView tvLocationNot,
        TextView tvLocationP,
        TextView tvUsernameProfile,
        LinearLayout view
    ) {
        // _localFieldCount goes straight to ViewDataBinding; the fields are then assigned in
        // parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnArrowOpenClose = btnArrowOpenClose;
        this.btnBack = btnBack;
        this.btnDownload = btnDownload;
        this.btnEditProfile = btnEditProfile;
        this.btnEditProfilePhoto = btnEditProfilePhoto;
        this.btnGetDirections = btnGetDirections;
        this.btnMail = btnMail;
        this.btnMessage = btnMessage;
        this.btnMyLocation = btnMyLocation;
        this.btnNavigation = btnNavigation;
        this.btnPhoneCall = btnPhoneCall;
        this.btnReadMore = btnReadMore;
        this.btnRequestNewLocation = btnRequestNewLocation;
        this.constraintLayout = constraintLayout;
        this.dragView = dragView;
        this.editUserDirection = editUserDirection;
        this.imageParalaxProfiles = imageParalaxProfiles;
        this.imageView18 = imageView18;
        this.imageView6 = imageView6;
        this.ivPhoto1p = ivPhoto1p;
        this.ivPhoto2p = ivPhoto2p;
        this.ivPhoto3 = ivPhoto3;
        this.ivProfilePhoto = ivProfilePhoto;
        this.ivStatus = ivStatus;
        this.linearLayout = linearLayout;
        this.linearLayout4 = linearLayout4;
        this.mapViewProfile = mapViewProfile;
        this.rbCycling = rbCycling;
        this.rbDriving = rbDriving;
        this.rbRouteMode = rbRouteMode;
        this.rbWalking = rbWalking;
        this.sliderSpaceP = sliderSpaceP;
        this.slidingLayoutProfiles = slidingLayoutProfiles;
        this.spaceView = spaceView;
        this.textView11 = textView11;
        this.textView23 = textView23;
        this.toolbarProfile = toolbarProfile;
        this.tvAboutProfiles = tvAboutProfiles;
        this.tvLastLocationUpdate = tvLastLocationUpdate;
        this.tvLocationNot = tvLocationNot;
        this.tvLocationP = tvLocationP;
        this.tvUsernameProfile = tvUsernameProfile;
        this.view = view;
    }

    /**
     * Abstract, so whether a new view model triggers a rebind is up to the subclass.
     */
    public abstract void setViewModel(@Nullable ProfileVwModel viewModel);

    @Nullable
    public ProfileVwModel getViewModel() {
        return mViewModel;
    }

    /**
     * True when reverse geocoding found no address for the user's location.
     */
    public abstract void setNoAddress(boolean noAddress);

    public boolean getNoAddress() {
        return mNoAddress;
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is typed Object and handed to inflateInternal unchanged.
        return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, R.layout.activity_profile, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, R.layout.activity_profile, null, false, component);
    }
    @NonNull
    public static ActivityProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityProfileBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityProfileBinding)bind(component, view, R.layout.activity_profile);
    }
}
