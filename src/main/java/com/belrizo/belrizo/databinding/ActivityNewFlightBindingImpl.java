/*
 * Binds the new-flight screen's views to a NewFlightViewModel and copies its labelDate and
 * labelPrivacy LiveData strings into tvDateArrival and tvInvited. The constructor maps 35 view
 * slots, passes them to ActivityNewFlightBinding, then marks everything dirty so the first pass
 * fills both texts. The model setter and the LiveData change callbacks OR bits into mDirtyFlags
 * while holding the object lock, and then a rebind is requested. executeBindings snapshots and
 * clears those bits, re-registers observers where needed and rewrites only the text views whose
 * inputs changed.
 */
package com.belrizo.belrizo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;

public class ActivityNewFlightBindingImpl extends ActivityNewFlightBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are indexes into the array that mapBindings builds. Indexes
        // 0 to 2 are not listed here: 0 is the root, and 1 and 2 are the two text views that carry
        // bindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spaceView, 3);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageParalaxNt, 4);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout, 5);
        sViewsWithIds.put(R.id.toolbarNewFlight, 6);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.etTravelName, 7);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnImagePickerTravel, 8);
        sViewsWithIds.put(2131362384, 9);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView54, 10);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.constraintLayout4, 11);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textViewOrigin, 12);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.editTextAirlineCode, 13);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView51, 14);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.editTextFlightNumber, 15);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView69, 16);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.editTextDepartureAirport, 17);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnDateArrival, 18);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView224, 19);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView57, 20);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.switchAlarm, 21);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutNotifications, 22);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.checkBox30min, 23);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.checkBox3hours, 24);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.checkBoxDelay, 25);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.checkBoxGate, 26);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.checkBoxBaggages, 27);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.checkBoxCancellations, 28);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnInvited, 29);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView24, 30);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.iv_plus_location, 31);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnCancelActivity, 32);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView48, 33);
        sViewsWithIds.put(2131363446, 34);
    }
    /**
     * Root CoordinatorLayout taken from slot 0, kept so that its tag can be cleared after mapping.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityNewFlightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is the array length, so that slot indexes run from 0 to 34, the highest index put in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityNewFlightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count: two observed LiveData slots, 0 for labelDate and 1 for
        // labelPrivacy, as used in onFieldChange. The casts must follow the parent constructor's
        // parameter order, or inflation fails with a ClassCastException.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[32]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.CheckBox) bindings[23]
            , (android.widget.CheckBox) bindings[24]
            , (android.widget.CheckBox) bindings[27]
            , (android.widget.CheckBox) bindings[28]
            , (android.widget.CheckBox) bindings[25]
            , (android.widget.CheckBox) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.AutoCompleteTextView) bindings[13]
            , (android.widget.AutoCompleteTextView) bindings[17]
            , (android.widget.AutoCompleteTextView) bindings[15]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[3]
            , (android.widget.Switch) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tags on the root and on the two bound text views once mapping has used them.
        // setRootTag then links this binding to the root view.
        this.mboundView0.setTag(null);
        this.tvDateArrival.setTag(null);
        this.tvInvited.setTag(null);
        setRootTag(root);
        // Sets only bit 3 (0x8). Both masks that executeBindings tests, 0xd and 0xe, contain 0x8,
        // so the first pass sets both texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough here, because 0x8 alone already
                // selects every update branch.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending. The field starts with all bits set, so this
            // returns true until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the viewModel variable id, the same value passed to notifyPropertyChanged. Any
        // other id returns false, which tells the caller that this layout has no such variable.
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.newactivity.newflight.viewmodel.NewFlightViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.belrizo.belrizo.ui.newactivity.newflight.viewmodel.NewFlightViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 2 (0x4) is in both 0xd and 0xe, so a new model makes both LiveData fields be
            // read again and their observers re-registered.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, 0 for labelDate and 1 for
        // labelPrivacy. Returning true tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLabelDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelLabelPrivacy((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLabelDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelDate, int fieldId) {
        // Sets bit 0 (0x1). It is inside mask 0xd but not 0xe, so only the tvDateArrival branch
        // runs again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelPrivacy(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelPrivacy, int fieldId) {
        // Sets bit 1 (0x2). It is inside 0xe but not 0xd, so only tvInvited is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being updated therefore sets fresh bits and triggers another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLabelDateGetValue = null;
        java.lang.String viewModelLabelPrivacyGetValue = null;
        com.belrizo.belrizo.ui.newactivity.newflight.viewmodel.NewFlightViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelDate = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelPrivacy = null;

        // 0xf covers all four flags. 0xd is 0x1|0x4|0x8 (labelDate, model, full refresh) and 0xe
        // is 0x2|0x4|0x8. For example, after labelPrivacy changes the flags are 0x2: 0x2 & 0xd is
        // 0, so labelDate is skipped, and 0x2 & 0xe is 2, so tvInvited is set.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.labelDate
                    viewModelLabelDate = viewModel.getLabelDate();
                }
                // Runs even when viewModelLabelDate is null, so the observer on a previous model's
                // LiveData is dropped when the model is removed or replaced.
                updateLiveDataRegistration(0, viewModelLabelDate);

                if (viewModelLabelDate != null) {
                    // read viewModel.labelDate.getValue()
                    viewModelLabelDateGetValue = viewModelLabelDate.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.labelPrivacy
                    viewModelLabelPrivacy = viewModel.getLabelPrivacy();
                }
                updateLiveDataRegistration(1, viewModelLabelPrivacy);

                if (viewModelLabelPrivacy != null) {
                    // read viewModel.labelPrivacy.getValue()
                    viewModelLabelPrivacyGetValue = viewModelLabelPrivacy.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // When the model or the LiveData value is null, null is passed as the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDateArrival, viewModelLabelDateGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Same rule as for tvDateArrival: the labelPrivacy value, or null if the model or
            // value is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInvited, viewModelLabelPrivacyGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.labelDate
        flag 1 (0x2L): viewModel.labelPrivacy
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
