/*
 * Builds the concrete binding for activity_view_map by mapping the inflated hierarchy into the
 * parent's view fields, and tracks whether a bind pass is pending. The public constructor has
 * mapBindings walk the views from root and place each one whose id appears in sViewsWithIds into
 * that slot of a 47-entry array. The private constructor then casts each slot into its field
 * through the super call. mDirtyFlags is the only mutable state: invalidateAll sets it,
 * requestRebind schedules executeBindings, and executeBindings clears it without touching any
 * view.
 */
package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;

public class ActivityViewMapBindingImpl extends ActivityViewMapBinding {

    /**
     * Null because no included layouts are mapped; it is handed to mapBindings as is.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 1 through 46 of the bindings array, and slot 0 is left for the
        // root, which has no entry here. For example, R.id.rvDestins maps to 11, so bindings[11]
        // becomes rvDestins.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mainLayout, 1);
        sViewsWithIds.put(R.id.mapViewVM, 2);
        sViewsWithIds.put(R.id.toolbarViewMap, 3);
        sViewsWithIds.put(R.id.btnMyLocation, 4);
        sViewsWithIds.put(R.id.btnDestinations, 5);
        sViewsWithIds.put(R.id.btnGetDirections, 6);
        sViewsWithIds.put(R.id.btnFilters, 7);
        sViewsWithIds.put(R.id.btnStartNavigation, 8);
        sViewsWithIds.put(R.id.layoutDestinations, 9);
        sViewsWithIds.put(R.id.imageView30s, 10);
        sViewsWithIds.put(R.id.rvDestins, 11);
        sViewsWithIds.put(R.id.rbRouteMode, 12);
        sViewsWithIds.put(R.id.rbDriving, 13);
        sViewsWithIds.put(R.id.rbWalking, 14);
        sViewsWithIds.put(R.id.rbCycling, 15);
        sViewsWithIds.put(R.id.layoutFilters, 16);
        sViewsWithIds.put(R.id.imageView30, 17);
        sViewsWithIds.put(R.id.chbTodayAct, 18);
        sViewsWithIds.put(R.id.chbTodayHotels, 19);
        sViewsWithIds.put(R.id.chbSavedPlaces, 20);
        sViewsWithIds.put(R.id.btnApplyFilters, 21);
        sViewsWithIds.put(R.id.dragViewVM, 22);
        sViewsWithIds.put(R.id.editTextPlace, 23);
        sViewsWithIds.put(R.id.horizontalScrollView2, 24);
        sViewsWithIds.put(R.id.btnFood, 25);
        sViewsWithIds.put(R.id.imageView22, 26);
        sViewsWithIds.put(R.id.textView16, 27);
        sViewsWithIds.put(R.id.btnCoffee, 28);
        sViewsWithIds.put(R.id.imageView23, 29);
        sViewsWithIds.put(R.id.textView17, 30);
        sViewsWithIds.put(R.id.btnShop, 31);
        sViewsWithIds.put(R.id.imageView24, 32);
        sViewsWithIds.put(R.id.textView18, 33);
        sViewsWithIds.put(R.id.btnMuseum, 34);
        sViewsWithIds.put(R.id.imageView25, 35);
        sViewsWithIds.put(R.id.textView19, 36);
        sViewsWithIds.put(R.id.btnArt, 37);
        sViewsWithIds.put(R.id.imageView26, 38);
        sViewsWithIds.put(R.id.textView20, 39);
        sViewsWithIds.put(R.id.btnOutdoors, 40);
        sViewsWithIds.put(R.id.imageView27, 41);
        sViewsWithIds.put(R.id.textView21, 42);
        sViewsWithIds.put(R.id.recyclerViewResults, 43);
        sViewsWithIds.put(R.id.progressBar, 44);
        sViewsWithIds.put(R.id.btnUpDown, 45);
        sViewsWithIds.put(R.id.btnClearET, 46);
    }

    /**
     * Starts with every bit set, so hasPendingBindings is already true before the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityViewMapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 47 is one slot for the root plus the 46 ids in sViewsWithIds; adding an id with slot 47
        // needs this count raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    private ActivityViewMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must agree with sViewsWithIds: btnApplyFilters takes bindings[21]
        // because R.id.btnApplyFilters maps to 21, and the root slidingLayoutViewMap takes
        // bindings[0]. The 0 registers no observable fields.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (android.widget.ImageView) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.CheckBox) bindings[20]
            , (android.widget.CheckBox) bindings[18]
            , (android.widget.CheckBox) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.EditText) bindings[23]
            , (android.widget.HorizontalScrollView) bindings[24]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.mapbox.mapboxsdk.maps.MapView) bindings[2]
            , (android.widget.ProgressBar) bindings[44]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioGroup) bindings[12]
            , (android.widget.RadioButton) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[43]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.sothree.slidinguppanel.SlidingUpPanelLayout) bindings[0]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[42]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        // Clears the tag the root carried into mapping before the next line attaches the binding
        // to it.
        this.slidingLayoutViewMap.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from the view alone.
        setRootTag(root);
        // Runs last, after every field is set, so the first scheduled executeBindings sees a
        // complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any other pending bits are replaced by 0x2; the lock
                // is released before requestRebind schedules work.
                mDirtyFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 9 is accepted; any other id returns false and leaves the binding
        // unchanged. A non-null object of another type passed with id 9 fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        // 9 is the generated id of the viewModel variable
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.utils.viewmap.viewmodel.ViewMapViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.belrizo.belrizo.ui.utils.viewmap.viewmodel.ViewMapViewModel ViewModel) {
        // Stores the reference only, with no dirty bit set and no requestRebind call, so a new
        // view model changes no view.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written, so a bind pass only clears every pending bit.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered 0 local fields, so no observed field can report a change and
        // this always returns false.
        return false;
    }
}
