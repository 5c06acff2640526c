/*
 * Abstract holder for the views of activity_register and its RegisterViewModel variable. Every
 * view field is final and set once in the constructor. The static inflate and bind methods pass
 * R.layout.activity_register to ViewDataBinding, which returns the concrete binding that does the
 * rebinding. The overloads without a component fill in DataBindingUtil's default component.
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
 * Views of activity_register and its RegisterViewModel.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {
    /**
     * Public, final and non-null, so callers can reach the views directly without findViewById.
     */
    @NonNull
    public final android.widget.ImageView btnBack;
    @NonNull
    public final android.widget.Button btnSignUp;
    @NonNull
    public final android.widget.EditText etConfirmPassword;
    @NonNull
    public final android.widget.EditText etEmail;
    @NonNull
    public final android.widget.EditText etName;
    @NonNull
    public final android.widget.EditText etPassword;
    @NonNull
    public final android.widget.TextView tvDob;
    /**
     * Protected so the subclass's setViewModel can write it; it stays null until a view model is
     * set.
     */
    @Bindable
    protected com.belrizo.belrizo.ui.register.viewmodel.RegisterViewModel mViewModel;

    /**
     * _localFieldCount is passed to ViewDataBinding as the number of observed local fields the
     * subclass will register.
     */
    protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView btnBack,
        android.widget.Button btnSignUp,
        android.widget.EditText etConfirmPassword,
        android.widget.EditText etEmail,
        android.widget.EditText etName,
        android.widget.EditText etPassword,
        android.widget.TextView tvDob) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnSignUp = btnSignUp;
        this.etConfirmPassword = etConfirmPassword;
        this.etEmail = etEmail;
        this.etName = etName;
        this.etPassword = etPassword;
        this.tvDob = tvDob;
    }

    /**
     * Implemented by the concrete binding, which decides what to mark dirty when the view model
     * changes.
     */
    public abstract void setViewModel(@Nullable com.belrizo.belrizo.ui.register.viewmodel.RegisterViewModel viewModel);

    @Nullable
    public com.belrizo.belrizo.ui.register.viewmodel.RegisterViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot follows LayoutInflater: when true the inflated root is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing an explicit component is deprecated; the other overloads supply the default.
        return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, as the null and false arguments of the
        // overload below show.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, null, false, component);
    }

    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View view) {
        // Binds to a view that is already inflated from activity_register instead of inflating a
        // new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's layout is activity_register.
        return (ActivityRegisterBinding)bind(component, view, R.layout.activity_register);
    }
}
