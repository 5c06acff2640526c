/*
 * Concrete binding for activity_destinations that finds every view once and then keeps a
 * dirty-flag word telling whether a rebind is still pending. The static id table maps each view id
 * to a slot in the array that mapBindings fills. The private constructor hands those slots to the
 * parent fields and then invalidates everything. No expression in this layout reads the view
 * model, so executeBindings only clears the flags and onFieldChange never reports a change.
 */
package com.belrizo.belrizo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;

public class ActivityDestinationsBindingImpl extends ActivityDestinationsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarDestinations, 1);
        sViewsWithIds.put(R.id.textView48, 2);
        sViewsWithIds.put(R.id.rvDestinations, 3);
        sViewsWithIds.put(R.id.constraintLayout7, 4);
        sViewsWithIds.put(R.id.addCityLayout, 5);
        sViewsWithIds.put(R.id.btnRemoveCity, 6);
        sViewsWithIds.put(R.id.tvCityName, 7);
        sViewsWithIds.put(R.id.btnAddCityOk, 8);
        sViewsWithIds.put(R.id.line1, 9);
        sViewsWithIds.put(R.id.btnAddCity, 10);
        sViewsWithIds.put(R.id.textView7, 11);
        sViewsWithIds.put(R.id.btnIcon, 12);
        sViewsWithIds.put(R.id.textView14, 13);
        sViewsWithIds.put(R.id.progressBar, 14);
        sViewsWithIds.put(R.id.layoutAddCoord, 15);
        sViewsWithIds.put(R.id.tvTitle, 16);
        sViewsWithIds.put(R.id.mapBoxView, 17);
        sViewsWithIds.put(R.id.linearLayout15, 18);
        sViewsWithIds.put(R.id.btnOkDialog, 19);
        sViewsWithIds.put(R.id.btnCancelDialog, 20);
        sViewsWithIds.put(R.id.tvSubtitle, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDestinationsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots cover the root at index 0 plus the 21 ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityDestinationsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, since nothing in this layout watches LiveData or observable
        // values. Each slot is cast to the type the parent expects; for example, slot 5 becomes
        // addCityLayout, matching the table entry for R.id.addCityLayout.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.Button) bindings[19]
            , (android.widget.ImageButton) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[18]
            , (com.mapbox.mapboxsdk.maps.MapView) bindings[17]
            , (android.widget.ProgressBar) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.AutoCompleteTextView) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[16]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so a later lookup from that view can find this
        // instance.
        setRootTag(root);
        // Sets the dirty flags and schedules a rebind, so the binding starts out with pending
        // work.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 1 (0x2) is set, replacing the all-ones start value; any nonzero value
                // makes hasPendingBindings return true.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x2 from invalidateAll, counts as pending until
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is routed to setViewModel; any other id returns false, so the caller
        // knows it was not accepted.
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.utils.destinations.viewmodel.DestinationsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.belrizo.belrizo.ui.utils.destinations.viewmodel.DestinationsViewModel ViewModel) {
        // Stores the reference only. No flag is set and no rebind is requested, since no view in
        // this layout reads the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing reads the flags here, so a rebind only resets them to zero, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
