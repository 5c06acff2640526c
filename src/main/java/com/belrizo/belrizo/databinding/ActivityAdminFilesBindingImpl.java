/*
 * Implements the admin files binding by collecting the layout's views into an array and handing
 * them to the base constructor in a fixed order. The static block maps each view id to a slot
 * index, and the constructor reads the slots back by the same indices. A single long of dirty
 * flags tracks pending work: invalidateAll marks it and requests a rebind, while executeBindings
 * only clears it. setVariable routes variable id 9 to setViewModel.
 */
package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrizo.belrizo.R;

public class ActivityAdminFilesBindingImpl extends ActivityAdminFilesBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so ids take slots 1 through 12, and each index here must match the
        // index the constructor reads and casts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbarFiles, 1);
        sViewsWithIds.put(R.id.btnCancelPicker, 2);
        sViewsWithIds.put(R.id.btnSharePhotos, 3);
        sViewsWithIds.put(R.id.btnSelectPdf, 4);
        sViewsWithIds.put(R.id.recyclerViewDocuments, 5);
        sViewsWithIds.put(R.id.tvDocumentsTitle, 6);
        sViewsWithIds.put(R.id.tvImagesTitle, 7);
        sViewsWithIds.put(R.id.recyclerViewImgFiles, 8);
        sViewsWithIds.put(R.id.btnSelectPhotos, 9);
        sViewsWithIds.put(R.id.layoutNoFiles, 10);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView46, 11);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView56, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityAdminFilesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: root slot 0 plus the twelve slots registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityAdminFilesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields matches onFieldChange always returning false. Example: btnCancelPicker
        // is put at slot 2, so bindings[2] is cast to ImageButton and passed first; a mismatched
        // index or type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tag on the root ConstraintLayout, then stores this binding on the root view,
        // after which invalidateAll schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, so hasPendingBindings stays true until
                // executeBindings writes 0; the field's all-ones start value is nonzero too.
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the only accepted id; any other returns false and leaves the view model unchanged.
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.feed.files.viewmodel.AdminFilesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.belrizo.belrizo.ui.feed.files.viewmodel.AdminFilesViewModel ViewModel) {
        // Only stores the field: no flag is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is updated from the view model here; the pass just clears the flags under
            // the same lock as invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
