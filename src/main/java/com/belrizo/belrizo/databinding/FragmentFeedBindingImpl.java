/*
 * Wires the feed layout to a FeedViewModel; its only binding sets the click listener of btnFiles
 * from viewModel.onFilesClicked(). The remaining twenty views are located by id through
 * sViewsWithIds and exposed as plain references. No LiveData is observed, so onFieldChange always
 * returns false. Rebinds come only from setViewModel or invalidateAll, each of which sets a dirty
 * bit that executeBindings tests against mask 0x6.
 */
package com.belrizo.belrizo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;

public class FragmentFeedBindingImpl extends FragmentFeedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 21 are filled by id; slot 0 is the root and slot 1 is btnFiles, which are not
        // in this map and have their tags cleared in the constructor.
        sViewsWithIds.put(R.id.btnGoUp, 2);
        sViewsWithIds.put(R.id.spaceView, 3);
        sViewsWithIds.put(R.id.recyclerFeed, 4);
        sViewsWithIds.put(R.id.constraintLayout12, 5);
        sViewsWithIds.put(R.id.textView3, 6);
        sViewsWithIds.put(R.id.cardViewInputData, 7);
        sViewsWithIds.put(R.id.textView89, 8);
        sViewsWithIds.put(R.id.layoutNP, 9);
        sViewsWithIds.put(R.id.containerWritePost, 10);
        sViewsWithIds.put(R.id.circleImageProfile, 11);
        sViewsWithIds.put(R.id.labelWritePost, 12);
        sViewsWithIds.put(R.id.labelImage, 13);
        sViewsWithIds.put(R.id.labelPdf, 14);
        sViewsWithIds.put(R.id.labelPoll, 15);
        sViewsWithIds.put(R.id.progressBar, 16);
        sViewsWithIds.put(R.id.constraintLayout3, 17);
        sViewsWithIds.put(R.id.layoutNoFeedItems, 18);
        sViewsWithIds.put(R.id.imageView46, 19);
        sViewsWithIds.put(R.id.tvInfoNoActivities, 20);
        sViewsWithIds.put(R.id.textView56, 21);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentFeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 22 slots cover the root, btnFiles and the twenty views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentFeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are tracked, matching the onFieldChange that never reports a change.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[17]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[20]
            );
        this.btnFiles.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x4, the full-refresh flag, so the first pass assigns the btnFiles listener;
        // this replaces the all-ones initial value of mDirtyFlags.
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
        // 6 selects the trip and 9 the view model, the id setViewModel notifies; other ids return
        // false, and a value of the wrong type throws ClassCastException.
        if (6 == variableId) {
            setTripData((com.belrizo.belrizo.model.Trip) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.feed.viewmodel.FeedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTripData(@Nullable com.belrizo.belrizo.model.Trip TripData) {
        // Only stores the trip: no dirty bit, notification or rebind follows, and executeBindings
        // never reads mTripData.
        this.mTripData = TripData;
    }
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.feed.viewmodel.FeedViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 falls inside mask 0x6, so the next pass recomputes the listener: 0x2 & 0x6 =
            // 0x2.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every id because no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets a setter running during the pass
            // set bits for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belrizo.belrizo.ui.feed.viewmodel.FeedViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnFilesClicked = null;

        // 0x6 is view model (0x2) and full refresh (0x4); the trip bit 0x1 is left out, so on its
        // own it never triggers work.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewModel != null) {
                    // read viewModel.onFilesClicked()
                    viewModelOnFilesClicked = viewModel.onFilesClicked();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // When the view model is null the listener is null, which removes any earlier click
            // handler from btnFiles.
            this.btnFiles.setOnClickListener(viewModelOnFilesClicked);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tripData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
