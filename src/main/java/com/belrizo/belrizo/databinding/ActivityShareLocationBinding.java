/*
 * Abstract holder for the ten views of activity_share_location and a ShareLocationViewModel
 * variable. The constructor stores each view in a public final field. The concrete binding
 * implements setViewModel. The static inflate and bind methods load
 * R.layout.activity_share_location through ViewDataBinding. The overloads without a component fill
 * in DataBindingUtil's default component before delegating.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;

/**
 * Views of activity_share_location and its ShareLocationViewModel.
 */
public abstract class ActivityShareLocationBinding extends ViewDataBinding {
    /**
     * Public, final and non-null, so callers can reach the views directly without findViewById.
     */
    @NonNull
    public final android.widget.Button bActivateLocation;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout locationIsEnabled;
    @NonNull
    public final android.widget.RadioGroup radioGroup;
    @NonNull
    public final android.widget.RadioButton rbAdmins;
    @NonNull
    public final android.widget.RadioButton rbGroup;
    @NonNull
    public final android.widget.RadioButton rbIncognito;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbarShareLocation;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout tripInfo;
    @NonNull
    public final android.widget.TextView tvDescInfo;
    @NonNull
    public final android.widget.TextView tvTitleInfo;
    /**
     * Protected so the subclass's setViewModel can write it; getViewModel returns null until one
     * is set.
     */
    @Bindable
    protected com.belrizo.belrizo.ui.menu.sharelocation.viewmodel.ShareLocationViewModel mViewModel;

    /**
     * Arguments follow the field order here, and a subclass must pass its slots in this same
     * order.
     */
    protected ActivityShareLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.Button bActivateLocation,
        androidx.constraintlayout.widget.ConstraintLayout locationIsEnabled,
        android.widget.RadioGroup radioGroup,
        android.widget.RadioButton rbAdmins,
        android.widget.RadioButton rbGroup,
        android.widget.RadioButton rbIncognito,
        androidx.appcompat.widget.Toolbar toolbarShareLocation,
        androidx.constraintlayout.widget.ConstraintLayout tripInfo,
        android.widget.TextView tvDescInfo,
        android.widget.TextView tvTitleInfo) {
        // _localFieldCount tells ViewDataBinding how many observed local fields the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.bActivateLocation = bActivateLocation;
        this.locationIsEnabled = locationIsEnabled;
        this.radioGroup = radioGroup;
        this.rbAdmins = rbAdmins;
        this.rbGroup = rbGroup;
        this.rbIncognito = rbIncognito;
        this.toolbarShareLocation = toolbarShareLocation;
        this.tripInfo = tripInfo;
        this.tvDescInfo = tvDescInfo;
        this.tvTitleInfo = tvTitleInfo;
    }

    /**
     * Implemented by the concrete binding, which decides what a new view model marks dirty.
     */
    public abstract void setViewModel(@Nullable com.belrizo.belrizo.ui.menu.sharelocation.viewmodel.ShareLocationViewModel viewModel);

    @Nullable
    public com.belrizo.belrizo.ui.menu.sharelocation.viewmodel.ShareLocationViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityShareLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot follows LayoutInflater: when true the inflated root is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityShareLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing an explicit component is deprecated; the other overloads supply the default.
        return ViewDataBinding.<ActivityShareLocationBinding>inflateInternal(inflater, R.layout.activity_share_location, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityShareLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, as the null and false arguments of the
        // overload below show.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityShareLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityShareLocationBinding>inflateInternal(inflater, R.layout.activity_share_location, null, false, component);
    }

    @NonNull
    public static ActivityShareLocationBinding bind(@NonNull View view) {
        // Binds to a view that is already inflated from activity_share_location instead of
        // inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityShareLocationBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's layout is activity_share_location.
        return (ActivityShareLocationBinding)bind(component, view, R.layout.activity_share_location);
    }
}
