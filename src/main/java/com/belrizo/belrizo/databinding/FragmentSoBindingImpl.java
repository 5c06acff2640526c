/*
 * Binds one field of the fragment_so layout: tvTripNameSos shows the name of the trip passed to
 * setTripData. The static table and mapBindings place the views in a 27-slot array, and the
 * private constructor passes them to the base class. invalidateAll then schedules the first full
 * pass. setTripData sets bit 0x1 and requests a rebind, while setViewModel only stores its value.
 * executeBindings takes the bits under the object's lock and rewrites the text when bit 0x1 or the
 * full-refresh bit 0x4 is set.
 */
package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentSoBindingImpl extends FragmentSoBinding  {

    /**
     * Null because no included layout here gets its own binding object.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 2 to 26. Slot 0 (the root) and slot 1 (tvTripNameSos) are not listed;
     * these are the two views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.belrizo.belrizo.R.id.spaceView, 2);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout11, 3);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageParalaxSos, 4);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout, 5);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView20, 6);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView21, 7);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnCallSOS, 8);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView19, 9);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout7, 10);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView15, 11);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView10, 12);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnMessageSOS, 13);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView193, 14);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout7s, 15);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView156, 16);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView106, 17);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnMainConctact, 18);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.ivImageContact, 19);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.ivStatusLcTl, 20);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvDescription, 21);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout19, 22);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvUsernameContact, 23);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvStatus, 24);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.ivPhoneIcon, 25);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.rvContacts, 26);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    /**
     * 27 is one more than the highest slot 26, giving each table entry room in the array.
     */
    public FragmentSoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot in the base constructor's parameter order; the 0 means no observable fields
     * are tracked.
     */
    private FragmentSoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[19]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[23]
            );
        // Slot 0 is the root NestedScrollView, kept only in this private field; a different root
        // type would make this cast throw.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTripNameSos.setTag(null);
        // Stores this binding on the root view so later lookups for it return this instance, then
        // schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone matches the 0x5 mask, so the next pass rewrites the trip name even if
                // setTripData was never called.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 6 goes to setTripData and 9 to setViewModel; 9 still returns true though the view model
     * changes no view. Other ids return false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setTripData((com.belrizo.belrizo.model.Trip) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.sos.viewmodel.SOSViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Example: setTripData(trip) sets bit 0x1; the next pass sees 0x1 & 0x5 != 0, reads
     * trip.getName() and puts it in tvTripNameSos.
     */
    public void setTripData(@Nullable com.belrizo.belrizo.model.Trip TripData) {
        this.mTripData = TripData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Unlike setTripData, it sets no dirty bit and calls no notifyPropertyChanged, so listeners on
     * this binding are not told of the change.
     */
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.sos.viewmodel.SOSViewModel ViewModel) {
        // the view model is not bound in the layout, so no rebind is requested
        this.mViewModel = ViewModel;
    }

    /**
     * Always false: no observable fields are registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a setTripData call during the pass sets
        // a new bit and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belrizo.belrizo.model.Trip tripData = mTripData;
        java.lang.String tripDataName = null;

        // 0x5 covers the tripData bit and the full-refresh bit; a null trip leaves the name null
        // and the text view empty.
        if ((dirtyFlags & 0x5L) != 0) {

                if (tripData != null) {
                    // read tripData.getName()
                    tripDataName = tripData.getName();
                }
        }
        // Same mask as the read, so the text is only written after a trip change or a full
        // refresh.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTripNameSos, tripDataName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tripData
        flag 2 (0x4L): null
    flag mapping end*/
}
