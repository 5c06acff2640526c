/*
 * Declares typed, public references to the views of the fragment_so layout and to two bindable
 * variables, a view model and a trip, that a subclass fills in and binds. The constructor takes
 * every view in one fixed order and stores it once. The setters are abstract, so the subclass
 * decides what a change triggers. The static inflate and bind methods produce a binding for
 * R.layout.fragment_so, and the shorter forms pass DataBindingUtil's default component to the
 * longer ones.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.model.Trip;
import com.belrizo.belrizo.ui.sos.viewmodel.SOSViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentSoBinding extends ViewDataBinding {

    @Bindable
    protected SOSViewModel mViewModel;
    @Bindable
    protected Trip mTripData;

    /**
     * Each view field is final and set once by the constructor; names follow the layout ids as
     * they stand.
     */
    public final ConstraintLayout btnCallSOS;
    public final ConstraintLayout btnMainConctact;
    public final ConstraintLayout btnMessageSOS;
    public final ImageView imageParalaxSos;
    public final ImageView imageView19;
    public final ImageView imageView193;
    public final ImageView imageView20;
    public final ImageView imageView21;
    public final CircleImageView ivImageContact;
    public final ImageView ivPhoneIcon;
    public final ImageView ivStatusLcTl;
    public final LinearLayout linearLayout;
    public final LinearLayout linearLayout11;
    public final LinearLayout linearLayout19;
    public final LinearLayout linearLayout7;
    public final LinearLayout linearLayout7s;
    public final RecyclerView rvContacts;
    public final View spaceView;
    public final TextView textView10;
    public final TextView textView106;
    public final TextView textView15;
    public final TextView textView156;
    public final TextView tvDescription;
    public final TextView tvStatus;
    public final TextView tvTripNameSos;
    public final TextView tvUsernameContact;

    /**
     * Parameters arrive in the order the subclass passes its cast slots, so reordering one side
     * without the other swaps views of the same type without any error.
     */
    protected FragmentSoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout btnCallSOS, ConstraintLayout btnMainConctact,
            ConstraintLayout btnMessageSOS, ImageView imageParalaxSos, ImageView imageView19,
            ImageView imageView193, ImageView imageView20, ImageView imageView21,
            CircleImageView ivImageContact, ImageView ivPhoneIcon, ImageView ivStatusLcTl,
            LinearLayout linearLayout, LinearLayout linearLayout11, LinearLayout linearLayout19,
            LinearLayout linearLayout7, LinearLayout linearLayout7s, RecyclerView rvContacts,
            View spaceView, TextView textView10, TextView textView106, TextView textView15,
            TextView textView156, TextView tvDescription, TextView tvStatus, TextView tvTripNameSos,
            TextView tvUsernameContact) {
        // _localFieldCount tells the base class how many observable fields to track for change
        // callbacks.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCallSOS = btnCallSOS;
        this.btnMainConctact = btnMainConctact;
        this.btnMessageSOS = btnMessageSOS;
        this.imageParalaxSos = imageParalaxSos;
        this.imageView19 = imageView19;
        this.imageView193 = imageView193;
        this.imageView20 = imageView20;
        this.imageView21 = imageView21;
        this.ivImageContact = ivImageContact;
        this.ivPhoneIcon = ivPhoneIcon;
        this.ivStatusLcTl = ivStatusLcTl;
        this.linearLayout = linearLayout;
        this.linearLayout11 = linearLayout11;
        this.linearLayout19 = linearLayout19;
        this.linearLayout7 = linearLayout7;
        this.linearLayout7s = linearLayout7s;
        this.rvContacts = rvContacts;
        this.spaceView = spaceView;
        this.textView10 = textView10;
        this.textView106 = textView106;
        this.textView15 = textView15;
        this.textView156 = textView156;
        this.tvDescription = tvDescription;
        this.tvStatus = tvStatus;
        this.tvTripNameSos = tvTripNameSos;
        this.tvUsernameContact = tvUsernameContact;
    }

    /**
     * Abstract so the subclass decides whether a new value marks views dirty and schedules a
     * rebind.
     */
    public abstract void setViewModel(@Nullable SOSViewModel viewModel);
    public abstract void setTripData(@Nullable Trip tripData);

    /**
     * Returns the last value given to setViewModel, or null before any call.
     */
    @Nullable
    public SOSViewModel getViewModel() {
        return mViewModel;
    }

    @Nullable
    public Trip getTripData() {
        return mTripData;
    }

    /**
     * With attachToRoot true the inflated layout is added to root; root may be null when nothing
     * is attached.
     */
    @NonNull
    public static FragmentSoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_so and returns the binding created for it;
        // the cast relies on that layout's binding being this type.
        return (FragmentSoBinding)ViewDataBinding.<FragmentSoBinding>inflateInternal(inflater, R.layout.fragment_so, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent, so the layout is never attached.
     */
    @NonNull
    public static FragmentSoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentSoBinding)ViewDataBinding.<FragmentSoBinding>inflateInternal(inflater, R.layout.fragment_so, null, false, component);
    }
    /**
     * Binds a view already inflated from fragment_so, using the default component.
     */
    public static FragmentSoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSoBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSoBinding)bind(component, view, R.layout.fragment_so);
    }
}
