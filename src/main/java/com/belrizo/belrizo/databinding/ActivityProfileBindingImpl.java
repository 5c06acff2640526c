/*
 * Turns the inflated profile layout into typed view fields and keeps the visibility of two views
 * in step with one boolean. The constructor fills a 43-slot array through mapBindings and hands
 * the slots to the superclass in that class's parameter order. It then clears the binding tags and
 * calls invalidateAll, so the first executeBindings pass runs. setNoAddress stores the value, sets
 * a dirty bit and asks for a rebind. executeBindings takes and clears those bits under the lock
 * and then updates the views. The view model is stored but never read, and mDirtyFlags is the
 * shared state, always guarded by synchronized(this).
 */
package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrizo.belrizo.R;

/**
 * Binds the profile screen. The only expression is noAddress: it shows tvLocationNot and hides
 * editUserDirection. Dirty bits: 0x1 noAddress, 0x2 viewModel, 0x4 full refresh.
 */
public class ActivityProfileBindingImpl extends ActivityProfileBinding {

    /**
     * Null because the layout has no included layouts, so mapBindings has no include slots to
     * fill.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array, giving slots 3 to 42.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 and 2 are reached through binding tags; the root is slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout, 3);
        sViewsWithIds.put(R.id.spaceView, 4);
        sViewsWithIds.put(R.id.imageParalaxProfiles, 5);
        sViewsWithIds.put(R.id.toolbarProfile, 6);
        sViewsWithIds.put(R.id.btnBack, 7);
        sViewsWithIds.put(R.id.ivProfilePhoto, 8);
        sViewsWithIds.put(R.id.btnEditProfilePhoto, 9);
        sViewsWithIds.put(R.id.ivStatus, 10);
        sViewsWithIds.put(R.id.tvUsernameProfile, 11);
        sViewsWithIds.put(R.id.btnEditProfile, 12);
        sViewsWithIds.put(R.id.linearLayout4, 13);
        sViewsWithIds.put(R.id.btnPhoneCall, 14);
        sViewsWithIds.put(R.id.btnMail, 15);
        sViewsWithIds.put(R.id.btnMessage, 16);
        sViewsWithIds.put(R.id.textView11, 17);
        sViewsWithIds.put(R.id.tvAboutProfiles, 18);
        sViewsWithIds.put(R.id.btnReadMore, 19);
        sViewsWithIds.put(R.id.imageView6, 20);
        sViewsWithIds.put(R.id.ivPhoto1p, 21);
        sViewsWithIds.put(R.id.ivPhoto2p, 22);
        sViewsWithIds.put(R.id.ivPhoto3, 23);
        sViewsWithIds.put(R.id.imageView18, 24);
        sViewsWithIds.put(R.id.textView23, 25);
        sViewsWithIds.put(R.id.tvLastLocationUpdate, 26);
        sViewsWithIds.put(R.id.btnRequestNewLocation, 27);
        sViewsWithIds.put(R.id.dragView, 28);
        sViewsWithIds.put(R.id.sliderSpaceP, 29);
        sViewsWithIds.put(R.id.view, 30);
        sViewsWithIds.put(R.id.btnArrowOpenClose, 31);
        sViewsWithIds.put(R.id.tvLocationP, 32);
        sViewsWithIds.put(R.id.btnDownload, 33);
        sViewsWithIds.put(R.id.constraintLayout, 34);
        sViewsWithIds.put(R.id.mapViewProfile, 35);
        sViewsWithIds.put(R.id.btnMyLocation, 36);
        sViewsWithIds.put(R.id.btnGetDirections, 37);
        sViewsWithIds.put(R.id.btnNavigation, 38);
        sViewsWithIds.put(R.id.rbRouteMode, 39);
        sViewsWithIds.put(R.id.rbDriving, 40);
        sViewsWithIds.put(R.id.rbWalking, 41);
        sViewsWithIds.put(R.id.rbCycling, 42);
    }
    /**
     * Starts with every bit set, so any dirty check passes until the constructor's invalidateAll
     * replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActivityProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 43 is one more than the highest slot index, 42, so every id in sViewsWithIds fits in the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }

    private ActivityProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, which is why onFieldChange can always return false; the casts
        // follow the superclass parameter order rather than slot order, so slot 31 is passed
        // first.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[31]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[33]
                , (android.widget.ImageButton) bindings[12]
                , (android.widget.ImageButton) bindings[9]
                , (android.widget.ImageView) bindings[37]
                , (android.widget.ImageButton) bindings[15]
                , (android.widget.ImageButton) bindings[16]
                , (android.widget.ImageView) bindings[36]
                , (android.widget.Button) bindings[38]
                , (android.widget.ImageButton) bindings[14]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[27]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[23]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[8]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[13]
                , (com.mapbox.mapboxsdk.maps.MapView) bindings[35]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[42]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[40]
                , (android.widget.RadioGroup) bindings[39]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[41]
                , (android.view.View) bindings[29]
                , (com.sothree.slidinguppanel.SlidingUpPanelLayout) bindings[0]
                , (android.view.View) bindings[4]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[25]
                , (androidx.appcompat.widget.Toolbar) bindings[6]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[30]
                );
        // Clears the binding tags that mapBindings used to find these slots.
        this.editUserDirection.setTag(null);
        this.slidingLayoutProfiles.setTag(null);
        this.tvLocationNot.setTag(null);
        // Ties the root view to this binding so a later bind on the same root can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 0x4 alone already passes the 0x5 mask in
            // executeBindings.
            mDirtyFlags = 0x4L;
        }
        // Called outside the lock so the rebind request never runs while holding this monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            // The cast yields a Boolean that is unboxed into the boolean parameter, so a null
            // value for id 10 throws NullPointerException.
            setNoAddress((java.lang.Boolean) variable);
        } else if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.profile.viewmodel.ProfileVwModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNoAddress(boolean NoAddress) {
        // Assigned before the dirty bit is set, so the pass that sees bit 0x1 also reads the new
        // value.
        this.mNoAddress = NoAddress;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners observing this binding that property 10 changed.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.profile.viewmodel.ProfileVwModel ViewModel) {
        // No expression reads the view model, so nothing is marked dirty.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step, so a setter called during the pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean noAddress = mNoAddress;
        int noAddressViewGONEViewVISIBLE = 0;
        int noAddressViewVISIBLEViewGONE = 0;

        // Mask 0x5 is noAddress 0x1 plus full refresh 0x4, and the viewModel bit 0x2 alone changes
        // nothing. For example, noAddress true gives editUserDirection GONE and tvLocationNot
        // VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {
            // read noAddress ? View.GONE : View.VISIBLE and the reverse
            noAddressViewGONEViewVISIBLE = noAddress ? android.view.View.GONE : android.view.View.VISIBLE;
            noAddressViewVISIBLEViewGONE = noAddress ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Same mask as above, so the views are only set when both values were computed.
        if ((dirtyFlags & 0x5L) != 0) {
            this.editUserDirection.setVisibility(noAddressViewGONEViewVISIBLE);
            this.tvLocationNot.setVisibility(noAddressViewVISIBLEViewGONE);
        }
    }
}
