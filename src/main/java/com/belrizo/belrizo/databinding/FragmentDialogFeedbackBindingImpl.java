/*
 * Connects the feedback dialog views to a DialogFeedbackViewModel and an itinerary id through a
 * set of dirty-flag bits. Setters and LiveData callbacks only set bits and ask for a rebind.
 * executeBindings later snapshots and clears the bits, then refreshes just the views whose inputs
 * changed. The comment and rating LiveData are registered as local fields 0 and 1, so their
 * changes come back through onFieldChange; the rating bar and comment field receive those LiveData
 * objects themselves.
 */
package com.belrizo.belrizo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.BR;
import com.belrizo.belrizo.R;

public class FragmentDialogFeedbackBindingImpl extends FragmentDialogFeedbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the two labels are found by id, at slots 4 and 5; slots 0 to 3 hold the root,
        // rating bar, comment field and submit button, which are located without this map and have
        // their tags cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.labelFeedback, 4);
        sViewsWithIds.put(R.id.labelHowAbout, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentDialogFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: index 0 is the root ConstraintLayout and 1 through 5 are the views handed to
        // the superclass constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentDialogFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatRatingBar) bindings[1]
            , (android.widget.EditText) bindings[2]
            );
        this.buttonSubmit.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rating.setTag(null);
        this.textComment.setTag(null);
        setRootTag(root);
        // Sets bit 0x10 so the first executeBindings pass refreshes every view; this replaces the
        // all-ones initial value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // 5 and 9 are the same ids the two setters pass to notifyPropertyChanged; any other id
        // returns false, and a value of the wrong type throws ClassCastException.
        if (5 == variableId) {
            setItineraryId((String) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.dialog.feedback.viewmodel.DialogFeedbackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItineraryId(@Nullable String ItineraryId) {
        this.mItineraryId = ItineraryId;
        synchronized(this) {
            // Bit 0x4 matches only the 0x1c mask in executeBindings, so a new itinerary id
            // rebuilds the click listener and leaves the rating bar and comment field alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.belrizo.belrizo.dialog.feedback.viewmodel.DialogFeedbackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 lies in all three masks, so a new view model, or null, refreshes the
            // listener, the rating bar and the comment field and re-registers both LiveData
            // fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelComment((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelRating((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelComment(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelComment, int fieldId) {
        // Only a BR._all notification marks the comment dirty and returns true to ask for a
        // rebind; any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRating(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelRating, int fieldId) {
        if (fieldId == BR._all) {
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
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a setter running during this pass
            // sets fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itineraryId = mItineraryId;
        com.belrizo.belrizo.dialog.feedback.viewmodel.DialogFeedbackViewModel viewModel = mViewModel;
        java.lang.Float viewModelRatingGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelComment = null;
        java.lang.String viewModelCommentGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelRating = null;
        android.view.View.OnClickListener viewModelOnSendCommentClickItineraryId = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is comment (0x1), view model (0x8) and full refresh (0x10); after setViewModel
            // the flags are 0x8, and 0x8 & 0x19 = 0x8, so the comment is read again.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.comment
                        viewModelComment = viewModel.getComment();
                    }
                    // Runs even when viewModelComment is null, so the registration for local field
                    // 0 always follows the current view model.
                    updateLiveDataRegistration(0, viewModelComment);


                    if (viewModelComment != null) {
                        // read viewModel.comment.getValue()
                        viewModelCommentGetValue = viewModelComment.getValue();
                    }
            }
                    // 0x1c is itinerary id (0x4), view model (0x8) and full refresh (0x10); with a
                    // null view model the listener stays null.
                    if ((dirtyFlags & 0x1cL) != 0) {

                            if (viewModel != null) {
                                // read viewModel.onSendCommentClick(itineraryId)
                                viewModelOnSendCommentClickItineraryId = viewModel.onSendCommentClick(itineraryId);
                            }
                    }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rating
                        viewModelRating = viewModel.getRating();
                    }
                    // Local field 1 pairs with case 1 in onFieldChange, so rating updates set bit
                    // 0x2 and rerun this block through mask 0x1a.
                    updateLiveDataRegistration(1, viewModelRating);


                    if (viewModelRating != null) {
                        // read viewModel.rating.getValue()
                        viewModelRatingGetValue = viewModelRating.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // A null listener removes any earlier click handler from the submit button.
            this.buttonSubmit.setOnClickListener(viewModelOnSendCommentClickItineraryId);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Receives the LiveData object itself, which is null when there is no view model.
            com.belrizo.belrizo.helper.BindingKt.setChangedRating(this.rating, viewModelRating);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.belrizo.belrizo.helper.BindingKt.setTextLive(this.textComment, viewModelComment);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.comment
        flag 1 (0x2L): viewModel.rating
        flag 2 (0x4L): itineraryId
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
