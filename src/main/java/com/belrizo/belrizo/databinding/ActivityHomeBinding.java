/*
 * Typed holder for the views of the activity_home layout plus a bindable HomeViewModel. Every
 * inflate and bind factory goes to ViewDataBinding, either inflating R.layout.activity_home or
 * binding a view that already exists. The overloads without a component pass DataBindingUtil's
 * default one. A subclass must implement setViewModel and passes the views through the protected
 * constructor.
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
 * Views of activity_home and its HomeViewModel.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
    /**
     * Final and non-null: set once by the constructor from the inflated layout.
     */
    @NonNull
    public final com.google.android.material.bottomnavigation.BottomNavigationView navigation;
    @NonNull
    public final android.widget.RelativeLayout progressBar;
    @NonNull
    public final com.belrizo.belrizo.widget.CustomViewPager viewPagerHome;
    @Bindable
    protected com.belrizo.belrizo.ui.home.viewmodel.HomeViewModel mViewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the layout tracks.
     */
    protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.google.android.material.bottomnavigation.BottomNavigationView navigation,
        android.widget.RelativeLayout progressBar,
        com.belrizo.belrizo.widget.CustomViewPager viewPagerHome) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navigation = navigation;
        this.progressBar = progressBar;
        this.viewPagerHome = viewPagerHome;
    }

    public abstract void setViewModel(@Nullable com.belrizo.belrizo.ui.home.viewmodel.HomeViewModel viewModel);

    @Nullable
    public com.belrizo.belrizo.ui.home.viewmodel.HomeViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so callers need no component argument.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates by layout id. With attachToRoot false, root only supplies layout parameters.
        return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the returned root is detached and gets no layout parameters from
        // a container.
        return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, null, false, component);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from activity_home, because bind picks the
        // binding by that layout id.
        return (ActivityHomeBinding)bind(component, view, R.layout.activity_home);
    }
}
