/*
 * Holds typed references to the on-boarding layout's views, plus the static factories that inflate
 * or bind that layout. Every inflate and bind overload ends at inflateInternal or bind with
 * R.layout.activity_on_boarding. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). A subclass supplies setViewModel and hands the views to
 * the protected constructor, which stores each one once in a final field.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.trip.viewmodel.OnBoardingViewModel;

public abstract class ActivityOnBoardingBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline23;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline24;
    @NonNull
    public final android.widget.ImageView ivOBackground;
    @NonNull
    public final RelativeLayout progressBar;
    @NonNull
    public final TextView tvTripName;
    @NonNull
    public final com.belrizo.belrizo.widget.CustomViewPager viewPagerOnBoarding;
    /**
     * Null until a subclass's setViewModel stores a value; getViewModel just returns it.
     */
    @Bindable
    protected OnBoardingViewModel mViewModel;

    /**
     * _localFieldCount is passed straight to ViewDataBinding. The view parameters must come in
     * this order, and the two Guideline parameters share a type, so swapping them would still
     * compile.
     */
    protected ActivityOnBoardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.constraintlayout.widget.Guideline guideline23,
        androidx.constraintlayout.widget.Guideline guideline24,
        android.widget.ImageView ivOBackground,
        RelativeLayout progressBar,
        TextView tvTripName,
        com.belrizo.belrizo.widget.CustomViewPager viewPagerOnBoarding
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline23 = guideline23;
        this.guideline24 = guideline24;
        this.ivOBackground = ivOBackground;
        this.progressBar = progressBar;
        this.tvTripName = tvTripName;
        this.viewPagerOnBoarding = viewPagerOnBoarding;
    }

    public abstract void setViewModel(@Nullable OnBoardingViewModel viewModel);

    @Nullable
    public OnBoardingViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityOnBoardingBinding>inflateInternal(inflater, R.layout.activity_on_boarding, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityOnBoardingBinding>inflateInternal(inflater, R.layout.activity_on_boarding, null, false, component);
    }
    @NonNull
    public static ActivityOnBoardingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOnBoardingBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityOnBoardingBinding)bind(component, view, R.layout.activity_on_boarding);
    }
}
