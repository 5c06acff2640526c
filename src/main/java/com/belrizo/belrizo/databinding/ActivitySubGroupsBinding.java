/*
 * Holds the three views of the activity_sub_groups layout and its optional SubGroupsViewModel, and
 * creates bindings for that layout. Every inflate and bind overload ends in a ViewDataBinding call
 * with R.layout.activity_sub_groups. The overloads without a component fetch the default one from
 * DataBindingUtil first. The view fields are fixed once by the constructor, while the view model
 * is written to mViewModel by the subclass's setViewModel and read back by getViewModel.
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
 * Views of activity_sub_groups and its SubGroupsViewModel.
 */
public abstract class ActivitySubGroupsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btnCreateNewSg;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbarSubGroups;
    /**
     * Stays null until setViewModel stores a model, so getViewModel can return null.
     */
    @Bindable
    protected com.belrizo.belrizo.ui.utils.subgroups.viewmodel.SubGroupsViewModel mViewModel;

    /**
     * The views arrive already looked up from the inflated layout, and _localFieldCount goes
     * straight to ViewDataBinding.
     */
    protected ActivitySubGroupsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView btnCreateNewSg,
        androidx.recyclerview.widget.RecyclerView recyclerView,
        androidx.appcompat.widget.Toolbar toolbarSubGroups) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCreateNewSg = btnCreateNewSg;
        this.recyclerView = recyclerView;
        this.toolbarSubGroups = toolbarSubGroups;
    }

    public abstract void setViewModel(@Nullable com.belrizo.belrizo.ui.utils.subgroups.viewmodel.SubGroupsViewModel viewModel);

    @Nullable
    public com.belrizo.belrizo.ui.utils.subgroups.viewmodel.SubGroupsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivitySubGroupsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The parent may be null. When it is given, the view joins it only if attachToRoot is
        // true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySubGroupsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySubGroupsBinding>inflateInternal(inflater, R.layout.activity_sub_groups, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySubGroupsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySubGroupsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attachment, so the view comes back detached and the caller places it,
        // as with setContentView.
        return ViewDataBinding.<ActivitySubGroupsBinding>inflateInternal(inflater, R.layout.activity_sub_groups, null, false, component);
    }

    @NonNull
    public static ActivitySubGroupsBinding bind(@NonNull View view) {
        // Binds an already inflated activity_sub_groups view instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySubGroupsBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivitySubGroupsBinding)bind(component, view, R.layout.activity_sub_groups);
    }
}
