/*
 * Connects four text views of the detail screen to four String LiveData labels on
 * DetailExpPayViewModel and keeps them in step through a six-bit dirty-flag word. Setting the view
 * model, or a change in a label's value, sets a flag, and requestRebind schedules executeBindings.
 * executeBindings snapshots and clears the flags, re-reads only the labels whose masks match,
 * re-registers their observers and writes the text. Label changes arrive through onFieldChange as
 * slots 0 to 3, which must match the indices passed to updateLiveDataRegistration and the flag
 * bits 0x1 to 0x8.
 */
package com.belrizo.belrizo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;

public class ActivityDetailExpPayBindingImpl extends ActivityDetailExpPayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarDetailExpPay, 5);
        sViewsWithIds.put(R.id.layoutExpenseName, 6);
        sViewsWithIds.put(R.id.ivImage, 7);
        sViewsWithIds.put(R.id.etTitleDetail, 8);
        sViewsWithIds.put(R.id.view4, 9);
        sViewsWithIds.put(R.id.view5, 10);
        sViewsWithIds.put(R.id.linearLayout2, 11);
        sViewsWithIds.put(R.id.tvAmountTitle, 12);
        sViewsWithIds.put(R.id.etAmountDetail, 13);
        sViewsWithIds.put(R.id.currency_detail, 14);
        sViewsWithIds.put(R.id.tvCurrencyDetail, 15);
        sViewsWithIds.put(R.id.to_detail, 16);
        sViewsWithIds.put(R.id.textView8, 17);
        sViewsWithIds.put(R.id.from_detail, 18);
        sViewsWithIds.put(R.id.date_detail, 19);
        sViewsWithIds.put(R.id.name_paid_detail, 20);
        sViewsWithIds.put(R.id.tvDateDetail, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDetailExpPayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: the root, the four bound text views and the 17 ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityDetailExpPayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed fields, one per LiveData label, matching the cases in onFieldChange. The
        // casts take each parent field's view from its slot; for example, tvTitleDetail comes from
        // slot 1, tvAmountDetail from slot 2, tvToDetail from slot 3 and tvFromDetail from slot 4.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[8]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the root and the four label text views have their tags cleared after lookup; views
        // found by id keep theirs.
        this.tvAmountDetail.setTag(null);
        this.tvFromDetail.setTag(null);
        this.tvTitleDetail.setTag(null);
        this.tvToDetail.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind reads all four labels.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 5 (0x20) is part of every label mask (0x31, 0x32, 0x34, 0x38), so this one
                // bit makes the next executeBindings refresh all four text views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, from a label, the view model or invalidateAll, means a rebind is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 9 goes to setViewModel; other ids are rejected with false.
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.tools.expenses.viewmodel.DetailExpPayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.belrizo.belrizo.ui.tools.expenses.viewmodel.DetailExpPayViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 4 (0x10) is in every label mask, so setting a new view model, or null, re-reads
            // and re-registers all four labels.
            mDirtyFlags |= 0x10L;
        }
        // Notifies listeners of this binding that variable 9 changed before the rebind is
        // scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is amount, 1 from, 2
        // title, 3 to. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLabelAmount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelLabelFrom((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelLabelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelLabelTo((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLabelAmount(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelAmount, int fieldId) {
        // Only fieldId 0 marks the amount label dirty (0x1) and returns true; any other id leaves
        // the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the from label, setting bit 0x2.
     */
    private boolean onChangeViewModelLabelFrom(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelFrom, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the title label, setting bit 0x4.
     */
    private boolean onChangeViewModelLabelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the to label, setting bit 0x8.
     */
    private boolean onChangeViewModelLabelTo(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelTo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a flag set by another call while the
            // views are being updated stays for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLabelAmountGetValue = null;
        java.lang.String viewModelLabelFromGetValue = null;
        java.lang.String viewModelLabelTitleGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelTo = null;
        // The view model is read once into a local, so every label below comes from the same
        // instance even if setViewModel runs meanwhile.
        com.belrizo.belrizo.ui.tools.expenses.viewmodel.DetailExpPayViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelAmount = null;
        java.lang.String viewModelLabelToGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelFrom = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelTitle = null;

        // 0x3f covers all six bits; with no bit set, nothing is read and no text is written.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Mask 0x31 combines amount (0x1), view model (0x10) and invalidate-all (0x20). For
            // example, a change to labelFrom alone leaves the flags at 0x2; since 0x2 & 0x31 is 0,
            // this block is skipped while the 0x32 block runs.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.labelAmount
                        viewModelLabelAmount = viewModel.getLabelAmount();
                    }
                    // Runs even when the LiveData is null, so slot 0 always follows the current
                    // view model's label, and changes to that LiveData come back as onFieldChange
                    // slot 0.
                    updateLiveDataRegistration(0, viewModelLabelAmount);


                    // If the view model or its label is null, the value stays null, and null is
                    // what the text view receives below.
                    if (viewModelLabelAmount != null) {
                        // read viewModel.labelAmount.getValue()
                        viewModelLabelAmountGetValue = viewModelLabelAmount.getValue();
                    }
            }
            // Same pattern for labelFrom under mask 0x32, using observer slot 1.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.labelFrom
                        viewModelLabelFrom = viewModel.getLabelFrom();
                    }
                    updateLiveDataRegistration(1, viewModelLabelFrom);


                    if (viewModelLabelFrom != null) {
                        // read viewModel.labelFrom.getValue()
                        viewModelLabelFromGetValue = viewModelLabelFrom.getValue();
                    }
            }
            // labelTitle follows the same pattern under mask 0x34, using slot 2.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.labelTitle
                        viewModelLabelTitle = viewModel.getLabelTitle();
                    }
                    updateLiveDataRegistration(2, viewModelLabelTitle);


                    if (viewModelLabelTitle != null) {
                        // read viewModel.labelTitle.getValue()
                        viewModelLabelTitleGetValue = viewModelLabelTitle.getValue();
                    }
            }
            // labelTo follows the same pattern under mask 0x38, using slot 3.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.labelTo
                        viewModelLabelTo = viewModel.getLabelTo();
                    }
                    updateLiveDataRegistration(3, viewModelLabelTo);


                    if (viewModelLabelTo != null) {
                        // read viewModel.labelTo.getValue()
                        viewModelLabelToGetValue = viewModelLabelTo.getValue();
                    }
            }
        }
        // Text is written under the same masks used to read it, so a view is touched only when its
        // label, the view model or invalidate-all is dirty.
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmountDetail, viewModelLabelAmountGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFromDetail, viewModelLabelFromGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleDetail, viewModelLabelTitleGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvToDetail, viewModelLabelToGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.labelAmount
        flag 1 (0x2L): viewModel.labelFrom
        flag 2 (0x4L): viewModel.labelTitle
        flag 3 (0x8L): viewModel.labelTo
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
