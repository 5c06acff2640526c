/*
 * Concrete binding for the edit-profile layout. At construction it walks the inflated view tree
 * once and puts the root plus the 19 views with ids into an array at fixed slots. It then passes
 * them to the abstract parent in the parent's parameter order. A single dirty-flag long is set by
 * invalidateAll and cleared by executeBindings. No expression writes to any view, so running the
 * bindings only clears that flag. The view model is only stored, so setting it never refreshes a
 * view.
 */
package com.belrizo.belrizo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;

public class ActivityEditProfileBindingImpl extends ActivityEditProfileBinding {

    /**
     * Null tells mapBindings there are no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // ids fill slots 1 to 19; for example, R.id.btnEditProfilePhoto lands in bindings[7].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spaceView, 1);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout9, 2);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageParalaxEp, 3);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout, 4);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.toolbarEditProfile, 5);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.ivImageProfileEp, 6);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnEditProfilePhoto, 7);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView13, 8);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView19, 9);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView20, 10);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView22, 11);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvHideDesc, 12);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.switchBday, 13);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.editTextUsernameEp, 14);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.editTextPhoneEp, 15);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.editTextEmailEp, 16);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView5, 17);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.editTextAboutEp, 18);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.progressBar2, 19);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public ActivityEditProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the array size: slot 0 for the root plus 19 id slots. A smaller size would leave
        // no room for slot 19, progressBar2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityEditProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order. The first argument,
        // bindings[7], is the ImageButton. The 0 means no observable fields are tracked, which is
        // why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[19]
            , (android.view.View) bindings[1]
            , (android.widget.Switch) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.TextView) bindings[12]
            );
        // Slot 0 is the root view, a NestedScrollView here, which has no entry in sViewsWithIds.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the tag that mapBindings used to recognise the root, so the tag is free again.
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so later library lookups for that view return this
        // instance instead of binding again.
        setRootTag(root);
        // Marks the binding dirty so a binding pass is scheduled right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true; 0x2L is the only bit
                // this class sets.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings rather than running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock as the writes, so a flag set on another thread is seen
            // here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is accepted, and it is routed to setViewModel. For any other id
        // nothing is stored and false is returned.
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.profile.editprofile.viewmodel.EditProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.profile.editprofile.viewmodel.EditProfileViewModel ViewModel) {
        // Only the reference changes. No dirty bit is set and no rebind is requested, so no view
        // is refreshed from the new value.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so no change can ever need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag to 0 is the whole binding pass. After it, hasPendingBindings
            // returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
