/*
 * Connects a NewTripViewModel to the new-trip views: the view model's visible LiveData decides
 * whether progressBar is shown, and its logout listener is attached to btnLogout. The constructor
 * maps the layout into a 17-slot array, passes the views to the superclass and calls
 * invalidateAll, so the first pass binds everything. setViewModel and LiveData changes OR bits
 * into mDirtyFlags under the object's lock and request a rebind. executeBindings later takes and
 * clears those bits and updates only the views whose bits are set.
 */
package com.belrizo.belrizo.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.trip.viewmodel.NewTripViewModel;
import com.belrizo.belrizo.widget.CustomViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityNewTripBindingImpl extends ActivityNewTripBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array. Slots 0, 1 and 2 are not listed here; once
        // they are captured, the constructor clears the tags of bindings[0], btnLogout and
        // progressBar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo3, 3);
        sViewsWithIds.put(2131362291, 4);
        sViewsWithIds.put(2131363805, 5);
        sViewsWithIds.put(R.id.textView33, 6);
        sViewsWithIds.put(R.id.linearLayout10, 7);
        sViewsWithIds.put(2131362163, 8);
        sViewsWithIds.put(R.id.imageView36, 9);
        sViewsWithIds.put(R.id.textView31, 10);
        sViewsWithIds.put(2131362154, 11);
        sViewsWithIds.put(R.id.imageView37, 12);
        sViewsWithIds.put(R.id.textView32, 13);
        sViewsWithIds.put(2131362777, 14);
        sViewsWithIds.put(2131361997, 15);
        sViewsWithIds.put(2131363857, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityNewTripBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size, one slot for each index from 0 to 16 that the constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityNewTripBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields: only the visible LiveData, registered as local
        // field 0. The casts must follow the superclass parameter order; a wrong index throws
        // ClassCastException or binds the wrong view.
        super(bindingComponent, root, 1
            , (TextView) bindings[15]
            , (TextView) bindings[2]
            , (ConstraintLayout) bindings[11]
            , (ConstraintLayout) bindings[8]
            , (CircleImageView) bindings[4]
            , (ImageView) bindings[9]
            , (ImageView) bindings[12]
            , (Button) bindings[14]
            , (LinearLayout) bindings[7]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[10]
            , (TextView) bindings[13]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (CustomViewPager) bindings[16]
            );
        this.btnLogout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 is enough for a full pass: 0x4 & 0x7 and 0x4 & 0x6 are both
                // nonzero, so executeBindings re-reads visible and re-attaches the logout
                // listener.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // id of the viewModel variable
            if (9 == variableId) {
                setViewModel((NewTripViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setViewModel(@Nullable NewTripViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 falls in both masks, so the next pass fetches a new listener and
            // re-registers observation of the new view model's visible.
            mDirtyFlags |= 0x2L;
        }
            notifyPropertyChanged(9);
            super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the slot filled by updateLiveDataRegistration(0, ...) in
                // executeBindings; any other id reports no change.
                return onChangeViewModelVisible((MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVisible(MutableLiveData<java.lang.Boolean> ViewModelVisible, int fieldId) {
        // 0 is BR._all
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is in the 0x7 mask but not in 0x6, so a LiveData change updates only
                    // progressBar and leaves the click listener as it is.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means changes that arrive during the pass set
            // fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewTripViewModel viewModel = mViewModel;
        // 0 is View.VISIBLE. With a null viewModel the listener stays null, and
        // setOnClickListener(null) removes any earlier one.
        int viewModelVisibleViewVisibility = 0;
        View.OnClickListener viewModelOnLogoutBtnClicked = null;

        if ((dirtyFlags & 0x7L) != 0) {
            MutableLiveData<java.lang.Boolean> viewModelVisible = null;
            if (viewModel != null) {
                viewModelVisible = viewModel.getVisible();
            }
            updateLiveDataRegistration(0, viewModelVisible);
            // A null LiveData or a null value unboxes to false, so progressBar is GONE until
            // visible holds true; for example, a null viewModel gives false, then GONE.
            boolean safeUnboxViewModelVisible = ViewDataBinding.safeUnbox(viewModelVisible != null ? viewModelVisible.getValue() : null);
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= safeUnboxViewModelVisible ? 0x10L : 0x8L;
            }
            if (!safeUnboxViewModelVisible) {
                viewModelVisibleViewVisibility = View.GONE;
            }
            // Example: dirtyFlags 0x1 gives 0x1 & 0x6 = 0, so no new listener is fetched and the
            // setter below is skipped as well.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                viewModelOnLogoutBtnClicked = viewModel.onLogoutBtnClicked();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.btnLogout.setOnClickListener(viewModelOnLogoutBtnClicked);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.progressBar.setVisibility(viewModelVisibleViewVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.visible
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.visible is false
        flag 4 (0x10L): viewModel.visible is true
    flag mapping end*/
}
