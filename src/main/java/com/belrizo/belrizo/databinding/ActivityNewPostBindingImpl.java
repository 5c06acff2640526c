/*
 * Connects the new-post layout to a NewPostViewModel by pushing the view model's description text
 * into the description input. The static table gives each view with an ID its slot in the bindings
 * array, and the constructor casts those slots into the base-class fields. A bit set of dirty
 * flags records what changed: a new view model, a change in its description LiveData, or a full
 * invalidation. Setters and the LiveData callback only set flags and request a rebind.
 * executeBindings later reads and clears the flags under the object's lock and re-applies the
 * text.
 */
package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrizo.belrizo.R;

public class ActivityNewPostBindingImpl extends ActivityNewPostBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each entry maps a layout view ID to its index in the bindings array that mapBindings
        // fills. Index 0 (the root) and index 1 (the description input) are not listed here.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.switchAllowComments, 3);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imagePDF, 4);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvPdfName, 5);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutPagerImages, 6);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutCardPager, 7);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.pagerImagesNP, 8);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.pageIndicatorViewNP, 9);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelImage, 10);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelPdf, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityNewPostBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover indices 0 through 11, one for each view the private constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityNewPostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only the description LiveData, tracked as
        // local field 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.rd.PageIndicatorView) bindings[9]
            , (androidx.viewpager.widget.ViewPager) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.inputDescription.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings pass writes the text into the
        // input, even while the view model is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because executeBindings treats any of the three bits
                // the same way.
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
        // Returns false for any variable ID other than 9, telling the caller this binding has no
        // such variable.
        boolean variableSet = true;
        // 9 is the id of the viewModel variable
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.post.viewmodel.NewPostViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.post.viewmodel.NewPostViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read descriptionText from the new view model and
            // re-register the LiveData observer.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the description LiveData, is observed; any other ID returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDescriptionText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDescriptionText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDescriptionText, int fieldId) {
        // Only a fieldId of 0 marks the binding dirty and returns true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a flag set after this point is kept
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDescriptionTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDescriptionText = null;
        com.belrizo.belrizo.ui.post.viewmodel.NewPostViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.descriptionText
                    viewModelDescriptionText = viewModel.getDescriptionText();
                }
                // Runs even when viewModelDescriptionText is null, so a cleared or replaced view
                // model also drops the old observer.
                updateLiveDataRegistration(0, viewModelDescriptionText);


                if (viewModelDescriptionText != null) {
                    // read viewModel.descriptionText.getValue()
                    viewModelDescriptionTextGetValue = viewModelDescriptionText.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With a null view model or a null LiveData value, viewModelDescriptionTextGetValue
            // stays null and is passed to the input unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputDescription, viewModelDescriptionTextGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.descriptionText
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
