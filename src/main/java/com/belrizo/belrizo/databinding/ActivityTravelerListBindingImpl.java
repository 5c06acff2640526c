/*
 * Implements the traveler list binding by locating the layout's views once and handing them to the
 * superclass constructor. A static table maps 18 view ids to slots 1 through 18 of the array that
 * mapBindings fills, and slot 0 holds the root ConstraintLayout. Pending work is tracked in a
 * single dirty-flag long. invalidateAll sets it and requests a rebind, and executeBindings only
 * clears it.
 */
package com.belrizo.belrizo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;

public class ActivityTravelerListBindingImpl extends ActivityTravelerListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry pairs a view id with its slot in the bindings array. Changing a slot number
        // here requires changing the matching index in the private constructor, or a view would be
        // cast to the wrong type and fail.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_traveler_list, 1);
        sViewsWithIds.put(R.id.point_of_contact, 2);
        sViewsWithIds.put(R.id.textView48, 3);
        sViewsWithIds.put(R.id.horizontalScrollView, 4);
        sViewsWithIds.put(R.id.btnTripContact, 5);
        sViewsWithIds.put(R.id.ivTripContactPhoto, 6);
        sViewsWithIds.put(R.id.ivStatusLcTl, 7);
        sViewsWithIds.put(R.id.tvTripContactName, 8);
        sViewsWithIds.put(R.id.recyclerView_poc, 9);
        sViewsWithIds.put(R.id.btnNewContact, 10);
        sViewsWithIds.put(R.id.ivPlusNc, 11);
        sViewsWithIds.put(R.id.tvNC, 12);
        sViewsWithIds.put(R.id.linearLayout28, 13);
        sViewsWithIds.put(R.id.tvLabelU, 14);
        sViewsWithIds.put(R.id.btn_new_user_tl, 15);
        sViewsWithIds.put(R.id.imageView13, 16);
        sViewsWithIds.put(R.id.textView49, 17);
        sViewsWithIds.put(R.id.recyclerView_travelers, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityTravelerListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the bindings array length: slot 0 for the root plus the 18 ids listed in
        // sViewsWithIds. The private constructor then reads that array by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityTravelerListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, matching onFieldChange
        // returning false. The casts follow the superclass constructor's parameter order; for
        // example, bindings[10] is btnNewContact because R.id.btnNewContact was put at slot 10.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.HorizontalScrollView) bindings[4]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's tag once mapBindings has finished using the layout's tags.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces whatever value was there, including the all-ones initial value, with
                // one bit; any nonzero value counts as pending in hasPendingBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings write under, so it
            // sees the latest write from either.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for id 9. A non-null object of another type under that id throws
        // ClassCastException, while null passes the cast and clears the view model.
        boolean variableSet = true;
        // 9 is the id of the viewModel variable
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.menu.travelerlist.viewmodel.TravelerListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.menu.travelerlist.viewmodel.TravelerListViewModel ViewModel) {
        // Only stores the reference; no dirty bit is set and no rebind is requested, and
        // executeBindings reads nothing from the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, there is nothing to react to, and false signals
        // that no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the whole binding pass here, and it makes hasPendingBindings
            // return false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
