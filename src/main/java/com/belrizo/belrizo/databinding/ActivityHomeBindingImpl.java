/*
 * Binds the home layout to a HomeViewModel and keeps the bottom navigation and the progress bar in
 * step with the view model's visible LiveData. Setting the view model stores it, sets dirty bit
 * 0x2 and requests a rebind. A new LiveData value arrives through onFieldChange and sets 0x1, and
 * invalidateAll sets 0x4. When any of those bits is set, executeBindings re-reads the LiveData,
 * re-registers it in observer slot 0 and writes two visibilities: the raw value to the progress
 * bar and the value from setReversedVisibility to the navigation.
 */
package com.belrizo.belrizo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityHomeBindingImpl extends ActivityHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the view pager is looked up by resource id, into slot 3; navigation and
        // progressBar, in slots 1 and 2, are found through binding tags.
        sViewsWithIds = new SparseIntArray();
        // view pager
        sViewsWithIds.put(2131363855, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0 for the visible LiveData.
        super(bindingComponent, root, 1
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.belrizo.belrizo.widget.CustomViewPager) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.navigation.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.home.viewmodel.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.belrizo.belrizo.ui.home.viewmodel.HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 marks a new view model, one of the three bits tested by the 0x7 mask in
            // executeBindings.
            mDirtyFlags |= 0x2L;
        }
        // Notifies callbacks registered on this binding that variable 9 changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the one updateLiveDataRegistration fills in executeBindings, so each
                // change of the visible LiveData comes through here.
                return onChangeViewModelVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelVisible, int fieldId) {
        // A LiveData change is reported with fieldId 0; returning true lets the base class
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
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
            // Copies and clears the flags under the lock, so a change that arrives during this
            // pass sets fresh bits and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelVisibleGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleGet = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelVisible = null;
        int viewModelSetReversedVisibilityViewModelVisibleGet = 0;
        com.belrizo.belrizo.ui.home.viewmodel.HomeViewModel viewModel = mViewModel;

        // 0x7 is 0x1 | 0x2 | 0x4, so a LiveData change, a new view model or a full invalidation
        // each recompute both visibilities.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.visible
                    viewModelVisible = viewModel.getVisible();
                }
                // Runs even when viewModelVisible is null, so setting the view model to null stops
                // observing the old LiveData.
                updateLiveDataRegistration(0, viewModelVisible);


                // With no LiveData, or no value yet, viewModelVisibleGetValue stays null and
                // safeUnbox turns it into 0, which is View.VISIBLE.
                if (viewModelVisible != null) {
                    // read viewModel.visible.getValue()
                    viewModelVisibleGetValue = viewModelVisible.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visible.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleGetValue);
                // Without a view model, the navigation visibility keeps its initial 0,
                // View.VISIBLE.
                if (viewModel != null) {
                    // read viewModel.setReversedVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleGet)
                    viewModelSetReversedVisibilityViewModelVisibleGet = viewModel.setReversedVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleGet);
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.navigation.setVisibility(viewModelSetReversedVisibilityViewModelVisibleGet);
            this.progressBar.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleGet);
        }
    }
}
