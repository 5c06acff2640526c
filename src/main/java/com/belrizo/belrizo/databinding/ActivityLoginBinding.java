/*
 * Typed holder for the views of activity_login and a bindable LoginViewModel. Each view field is
 * final and assigned once in the protected constructor, in the order of its parameters. A new view
 * in the layout therefore needs a field, a parameter and an assignment in matching places. The
 * inflate and bind factories delegate to ViewDataBinding with R.layout.activity_login, using
 * DataBindingUtil's default component unless one is passed.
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
 * Views of activity_login and its LoginViewModel, in the order ActivityLoginBindingImpl passes them.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    /**
     * Public and final, so callers reach views without findViewById. Each is non-null after
     * construction.
     */
    @NonNull
    public final android.widget.Button btnLogin;
    @NonNull
    public final android.widget.TextView btnNoAccount3;
    @NonNull
    public final android.widget.LinearLayout btnSignUp;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText etEmail;
    @NonNull
    public final android.widget.EditText etPassword;
    @NonNull
    public final android.widget.FrameLayout frameLayout;
    /**
     * A Guideline is a ConstraintLayout positioning helper with no content; it is here because the
     * layout gives it an id.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline19;
    @NonNull
    public final android.widget.ImageView imageView71;
    @NonNull
    public final android.widget.ImageView ivShowPassword;
    @NonNull
    public final android.widget.ImageView ivUserIcon;
    @NonNull
    public final android.widget.TextView labelNoAccount;
    @NonNull
    public final android.widget.ImageView logo;
    @NonNull
    public final android.widget.TextView textView4;
    @NonNull
    public final android.widget.TextView textView95;
    @NonNull
    public final android.widget.TextView textView97;
    @NonNull
    public final android.widget.TextView textView99;
    @NonNull
    public final android.widget.TextView tvTermsPrivacy;
    @Bindable
    protected com.belrizo.belrizo.ui.login.viewmodel.LoginViewModel mViewModel;

    /**
     * Parameter order must match the field assignments below, and a subclass passes the views in
     * this order.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.Button btnLogin,
        android.widget.TextView btnNoAccount3,
        android.widget.LinearLayout btnSignUp,
        com.google.android.material.textfield.TextInputEditText etEmail,
        android.widget.EditText etPassword,
        android.widget.FrameLayout frameLayout,
        androidx.constraintlayout.widget.Guideline guideline19,
        android.widget.ImageView imageView71,
        android.widget.ImageView ivShowPassword,
        android.widget.ImageView ivUserIcon,
        android.widget.TextView labelNoAccount,
        android.widget.ImageView logo,
        android.widget.TextView textView4,
        android.widget.TextView textView95,
        android.widget.TextView textView97,
        android.widget.TextView textView99,
        android.widget.TextView tvTermsPrivacy) {
        // The superclass receives the root view and component before any field is filled.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.btnNoAccount3 = btnNoAccount3;
        this.btnSignUp = btnSignUp;
        this.etEmail = etEmail;
        this.etPassword = etPassword;
        this.frameLayout = frameLayout;
        this.guideline19 = guideline19;
        this.imageView71 = imageView71;
        this.ivShowPassword = ivShowPassword;
        this.ivUserIcon = ivUserIcon;
        this.labelNoAccount = labelNoAccount;
        this.logo = logo;
        this.textView4 = textView4;
        this.textView95 = textView95;
        this.textView97 = textView97;
        this.textView99 = textView99;
        this.tvTermsPrivacy = tvTermsPrivacy;
    }

    public abstract void setViewModel(@Nullable com.belrizo.belrizo.ui.login.viewmodel.LoginViewModel viewModel);

    @Nullable
    public com.belrizo.belrizo.ui.login.viewmodel.LoginViewModel getViewModel() {
        // Returns null until something assigns mViewModel.
        return mViewModel;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component. The four-argument overload it calls is
        // deprecated, but this one is not.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates by layout id and returns the binding of that layout, typed here
        // as ActivityLoginBinding.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is passed, so the root stays detached until the caller adds it somewhere.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from activity_login.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is valid only for a view from activity_login, because bind chooses the binding
        // class by that layout id.
        return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
    }
}
