/*
 * Keeps the menu screen's views in step with three variables: a trip user, a trip and a menu view
 * model. The static table maps view ids to slots of a 55-element array that mapBindings fills from
 * the root view. The private constructor hands those slots, cast to their concrete types, to the
 * superclass. Each setter stores its value, sets one bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears the bits under the object's lock and touches only the
 * views whose inputs changed. Bit 0x8 stands for a full refresh; invalidateAll sets it, and the
 * constructor calls invalidateAll last.
 */
package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentMenuBindingImpl extends FragmentMenuBinding  {

    /**
     * Null because no included layout of this screen gets a binding object of its own to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 11 to 54 of the bindings array. Slots 0 to 10 are not listed here;
     * the constructor takes them as the root and the views that carry expressions, and clears
     * their tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number must be unique and below the 55 passed to mapBindings, so a new id
        // needs the next free slot and a larger count.
        sViewsWithIds.put(com.belrizo.belrizo.R.id.spaceView, 11);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.ivCoverMenu, 12);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.constraintLayout6, 13);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnAdminsSettings, 14);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnNotifications, 15);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelSeenNotifications, 16);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.ivProfilePhotoMenu, 17);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.progressBarPP, 18);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.ivStatus2, 19);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnEditProfileMenu, 20);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvLoopNameMenu, 21);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.ivCompanyLogo, 22);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.scrollView2, 23);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.constraintLayout2, 24);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.constraintLayout5, 25);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.switchOfflineNetwork, 26);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView34, 27);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView35, 28);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvLocationSelected, 29);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnOfflineMaps, 30);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelAddOnCC, 31);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelAddOnTz, 32);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelAddonWh, 33);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelAddOnExpenses, 34);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnMGuides, 35);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView37, 36);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView9, 37);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnSwitchLoop, 38);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView6, 39);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnLogOut, 40);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnFAQ, 41);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.view3, 42);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.frameLayout, 43);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutSwitch, 44);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.cardContainer, 45);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelTitle, 46);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelSubTitle, 47);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.rgTripSelector, 48);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.rbNowTraveling, 49);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.rbUpcoming, 50);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.rbPast, 51);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.recyclerTrips, 52);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.buttonBack, 53);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.progressBar, 54);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the view tree under root and returns an array of 55 entries, one more than
     * the highest slot 54, so every slot in the table has room.
     */
    public FragmentMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the superclass expects, in the superclass's parameter order; a
     * slot holding another kind of view would throw ClassCastException here. The 0 is the count of
     * observable fields, which is why onFieldChange has nothing to handle.
     */
    private FragmentMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[35]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[30]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[53]
            , (androidx.cardview.widget.CardView) bindings[45]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[43]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[12]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (android.widget.RelativeLayout) bindings[54]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.RadioButton) bindings[49]
            , (android.widget.RadioButton) bindings[51]
            , (android.widget.RadioButton) bindings[50]
            , (androidx.recyclerview.widget.RecyclerView) bindings[52]
            , (android.widget.RadioGroup) bindings[48]
            , (android.widget.ScrollView) bindings[23]
            , (android.view.View) bindings[11]
            , (androidx.appcompat.widget.SwitchCompat) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[42]
            );
        // The views reached through layout tags get their tags cleared once binding has found
        // them, so the tag is free for other code.
        this.btnAW.setTag(null);
        this.btnAbout.setTag(null);
        this.btnCC.setTag(null);
        this.btnExitGroup.setTag(null);
        this.btnExpenses.setTag(null);
        this.btnShareLocation.setTag(null);
        this.btnTZC.setTag(null);
        this.btnTravelerList.setTag(null);
        // Slot 0 is the root LinearLayout; it has no public field, only this private reference.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLoopSelected.setTag(null);
        this.tvUsernameMenu.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        // Runs last so every field above is assigned before the first full rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone matches each mask in executeBindings (0x9,
                // 0xa and 0xc), so every bound view is refreshed on the next pass.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock the setters and executeBindings use; any bit
        // still set means a change has not reached the views yet.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by numeric id: 7 to setTripUser, 6 to setTripData, 9 to setViewModel. Any
     * other id returns false without storing anything; a value of the wrong type for a known id
     * throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setTripUser((com.belrizo.domain.entities.TripUser) variable);
        }
        else if (6 == variableId) {
            setTripData((com.belrizo.belrizo.model.Trip) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.menu.viewmodel.MenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1. Example: with only this setter called, the next pass sees dirtyFlags 0x1,
     * which matches 0x9 but not 0xa or 0xc, so only tvUsernameMenu is rewritten.
     */
    public void setTripUser(@Nullable com.belrizo.domain.entities.TripUser TripUser) {
        this.mTripUser = TripUser;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear of the change at once, while requestRebind only schedules
        // executeBindings, so several setters in a row lead to a single pass.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, which only the 0xa checks match, so it rewrites tvLoopSelected alone.
     */
    public void setTripData(@Nullable com.belrizo.belrizo.model.Trip TripData) {
        this.mTripData = TripData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Sets bit 0x4, matched only by 0xc, so all eight click listeners are read again from the new
     * view model.
     */
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.menu.viewmodel.MenuViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Always false: with zero observable fields registered, no field change can mark bindings
     * dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a setter that runs during this pass
        // sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals, so the whole pass works from one set of values even if
        // a setter replaces a field meanwhile.
        com.belrizo.domain.entities.TripUser tripUser = mTripUser;
        com.belrizo.belrizo.model.Trip tripData = mTripData;
        com.belrizo.belrizo.ui.menu.viewmodel.MenuViewModel viewModel = mViewModel;
        java.lang.String tripDataName = null;
        java.lang.String tripUserName = null;
        android.view.View.OnClickListener viewModelGoToTZCalculatorAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelGoToAboutAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnSwitchLoopAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelGoToCalculatorAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelGoToShareLocationAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelGoToAllWeathersAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelGoToTravelerListAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelGoToExpensesAndroidViewViewOnClickListener = null;

        // 0x9 covers the tripUser bit and the full-refresh bit. A null tripUser leaves
        // tripUserName null, and the text view is then set to no text.
        if ((dirtyFlags & 0x9L) != 0) {

                if (tripUser != null) {
                    // read tripUser.getName()
                    tripUserName = tripUser.getName();
                }
        }
        // 0xa covers the tripData bit and the full-refresh bit; a null trip gives a null name the
        // same way.
        if ((dirtyFlags & 0xaL) != 0) {

                if (tripData != null) {
                    // read tripData.getName()
                    tripDataName = tripData.getName();
                }
        }
        // 0xc covers the viewModel bit and the full-refresh bit. The eight listener methods are
        // called on each such pass, and a null view model leaves all eight listeners null.
        if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // read viewModel::goToTZCalculator
                    viewModelGoToTZCalculatorAndroidViewViewOnClickListener = viewModel.goToTZCalculator();
                    // read viewModel::goToAbout
                    viewModelGoToAboutAndroidViewViewOnClickListener = viewModel.goToAbout();
                    // read viewModel::onSwitchLoop
                    viewModelOnSwitchLoopAndroidViewViewOnClickListener = viewModel.onSwitchLoop();
                    // read viewModel::goToCalculator
                    viewModelGoToCalculatorAndroidViewViewOnClickListener = viewModel.goToCalculator();
                    // read viewModel::goToShareLocation
                    viewModelGoToShareLocationAndroidViewViewOnClickListener = viewModel.goToShareLocation();
                    // read viewModel::goToAllWeathers
                    viewModelGoToAllWeathersAndroidViewViewOnClickListener = viewModel.goToAllWeathers();
                    // read viewModel::goToTravelerList
                    viewModelGoToTravelerListAndroidViewViewOnClickListener = viewModel.goToTravelerList();
                    // read viewModel::goToExpenses
                    viewModelGoToExpensesAndroidViewViewOnClickListener = viewModel.goToExpenses();
                }
        }
        // Same mask as the read above, so listeners are only replaced when the view model changes
        // or a full refresh asks for it; a null listener removes the button's earlier one.
        // btnExitGroup receives the onSwitchLoop listener.
        if ((dirtyFlags & 0xcL) != 0) {

            this.btnAW.setOnClickListener(viewModelGoToAllWeathersAndroidViewViewOnClickListener);
            this.btnAbout.setOnClickListener(viewModelGoToAboutAndroidViewViewOnClickListener);
            this.btnCC.setOnClickListener(viewModelGoToCalculatorAndroidViewViewOnClickListener);
            this.btnExitGroup.setOnClickListener(viewModelOnSwitchLoopAndroidViewViewOnClickListener);
            this.btnExpenses.setOnClickListener(viewModelGoToExpensesAndroidViewViewOnClickListener);
            this.btnShareLocation.setOnClickListener(viewModelGoToShareLocationAndroidViewViewOnClickListener);
            this.btnTZC.setOnClickListener(viewModelGoToTZCalculatorAndroidViewViewOnClickListener);
            this.btnTravelerList.setOnClickListener(viewModelGoToTravelerListAndroidViewViewOnClickListener);
        }
        // TextViewBindingAdapter.setText compares with the current text before setting it, so an
        // unchanged name does not reset the view.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLoopSelected, tripDataName);
        }
        // Only the tripUser bit or a full refresh reaches this update.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUsernameMenu, tripUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tripUser
        flag 1 (0x2L): tripData
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
