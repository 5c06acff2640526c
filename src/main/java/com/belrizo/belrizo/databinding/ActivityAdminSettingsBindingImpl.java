/*
 * Keeps the admin settings screen's views in step with an AdminSettingsViewModel. The constructor
 * maps the inflated layout into 36 view slots, hands them to the parent class, clears the tags on
 * the bound views and marks everything dirty. Setting the view model, or a change in any of its
 * four observed LiveData values, sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * later takes those bits, re-reads only the affected values and writes them into the trip name
 * field, the notifications switch, the two label views and the destinations click listener. Every
 * change to mDirtyFlags after construction is made while holding the object's lock.
 */
package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.belrizo.belrizo.R;

public class ActivityAdminSettingsBindingImpl extends ActivityAdminSettingsBinding  {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its slot in the bindings array. Only slots 6 to 35 appear here;
     * slots 0 to 5 are the root and the five views that receive values, and none of them is
     * listed.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.spaceView, 6);
        sViewsWithIds.put(R.id.imageParalaxAs, 7);
        sViewsWithIds.put(R.id.linearLayout, 8);
        sViewsWithIds.put(R.id.toolbarAdminSettings, 9);
        sViewsWithIds.put(R.id.btnTripImageSelector, 10);
        sViewsWithIds.put(R.id.textView47, 11);
        sViewsWithIds.put(R.id.constraintLayout9, 12);
        sViewsWithIds.put(R.id.btnEmergencyLocation, 13);
        sViewsWithIds.put(R.id.linearLayout16, 14);
        sViewsWithIds.put(R.id.btnEmergencyLocation3, 15);
        sViewsWithIds.put(R.id.textView40, 16);
        sViewsWithIds.put(R.id.btnSafetyContact, 17);
        sViewsWithIds.put(R.id.linearLayout17, 18);
        sViewsWithIds.put(R.id.textView36, 19);
        sViewsWithIds.put(R.id.textView50, 20);
        sViewsWithIds.put(R.id.constraintLayout10, 21);
        sViewsWithIds.put(R.id.textView52, 22);
        sViewsWithIds.put(R.id.btnMapOfTravelers, 23);
        sViewsWithIds.put(R.id.btnEmailTravelers, 24);
        sViewsWithIds.put(R.id.textView68, 25);
        sViewsWithIds.put(R.id.tvPrivacyMsg3, 26);
        sViewsWithIds.put(R.id.rgChatSettings, 27);
        sViewsWithIds.put(R.id.rbEveryone, 28);
        sViewsWithIds.put(R.id.rbOnlyAdmins, 29);
        sViewsWithIds.put(R.id.rbIncludeAdmin, 30);
        sViewsWithIds.put(R.id.tvChatSettingMsg, 31);
        sViewsWithIds.put(R.id.btnGroups, 32);
        sViewsWithIds.put(R.id.textView61, 33);
        sViewsWithIds.put(R.id.textView60, 34);
        sViewsWithIds.put(R.id.imageView14, 35);
    }
    // views
    @NonNull
    private final android.widget.ScrollView rootScrollView;

    /**
     * 36 is the slot count, one more than the highest index (35) in sViewsWithIds, so every mapped
     * view has a place in the array.
     */
    public ActivityAdminSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    /**
     * The 4 passed up is the number of observed local fields, matching LiveData slots 0 to 3 used
     * by updateLiveDataRegistration and onFieldChange. Each cast must match the view type in the
     * layout, or construction throws ClassCastException.
     */
    private ActivityAdminSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.ImageButton) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RadioButton) bindings[28]
            , (android.widget.RadioButton) bindings[30]
            , (android.widget.RadioButton) bindings[29]
            , (android.widget.RadioGroup) bindings[27]
            , (android.view.View) bindings[6]
            , (android.widget.Switch) bindings[4]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[25]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[3]
            );
        // These five views and the root (slots 0 to 5) are exactly the ones missing from
        // sViewsWithIds; their tags are reset to null once they have been mapped.
        this.btnDestinations.setTag(null);
        this.etTripName.setTag(null);
        // The root ScrollView is held here because the parent constructor takes no argument for
        // it.
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.switchItiNotif.setTag(null);
        this.tvEmergencyLocation.setTag(null);
        this.tvSafetyContact.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so the first pass starts from 0x20 rather than
        // the all-ones initial value.
        invalidateAll();
    }

    /**
     * Bit 0x20 is part of every mask in executeBindings, so a full pass re-reads all four LiveData
     * values and resets the click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True between any change and the next executeBindings, which zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 9 is accepted; any other id returns false and changes nothing. A value of
     * the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.utils.adminsettings.viewmodel.AdminSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Any call, even with null or the same model, sets bit 0x10. That bit is in every read mask,
     * so the next pass re-subscribes all four LiveData values from the model and rebuilds the
     * click listener.
     */
    @Override
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.utils.adminsettings.viewmodel.AdminSettingsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Uses the same id that setVariable accepts, so observers of this binding learn of the
        // model swap.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration: 0 notifications, 1 trip name,
     * 2 emergency location, 3 safety contact. Any other slot returns false and sets no bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItineraryNotifications((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelLabelTripName((MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelLabelEmergencyLocation((MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelLabelSafetyContact((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change to the whole LiveData value, sets bit 0x1. It returns true so a
     * rebind follows. The three handlers below do the same with bits 0x2, 0x4 and 0x8.
     */
    private boolean onChangeViewModelItineraryNotifications(MutableLiveData<java.lang.Boolean> ViewModelItineraryNotifications, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelTripName(MutableLiveData<java.lang.String> ViewModelLabelTripName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelEmergencyLocation(MutableLiveData<java.lang.String> ViewModelLabelEmergencyLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelSafetyContact(MutableLiveData<java.lang.String> ViewModelLabelSafetyContact, int fieldId) {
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
        // The flags are copied and zeroed in one locked step. A change that arrives while views
        // are being updated sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelItineraryNotificationsGetValue = null;
        MutableLiveData<java.lang.Boolean> viewModelItineraryNotifications = null;
        MutableLiveData<java.lang.String> viewModelLabelTripName = null;
        java.lang.String viewModelLabelEmergencyLocationGetValue = null;
        java.lang.String viewModelLabelTripNameGetValue = null;
        java.lang.String viewModelLabelSafetyContactGetValue = null;
        MutableLiveData<java.lang.String> viewModelLabelSafetyContact = null;
        MutableLiveData<java.lang.String> viewModelLabelEmergencyLocation = null;
        // mViewModel is read once, so the whole pass works from one model even if setViewModel is
        // called during it.
        com.belrizo.belrizo.ui.utils.adminsettings.viewmodel.AdminSettingsViewModel viewModel = mViewModel;

        // 0x3f covers all six bits. Each inner block tests its own LiveData bit plus 0x30 (new
        // model or full invalidate). Example: if only the trip name LiveData changed, dirtyFlags
        // is 0x2, so only the 0x32 block runs and only etTripName is rewritten.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    // With a null model the LiveData stays null. Registering null on slot 0 drops
                    // any earlier subscription, and the switch later gets false from safeUnbox.
                    if (viewModel != null) {
                        // read viewModel.itineraryNotifications
                        viewModelItineraryNotifications = viewModel.getItineraryNotifications();
                    }
                    // Re-registering on every pass moves the observer to the LiveData of whichever
                    // model is current.
                    updateLiveDataRegistration(0, viewModelItineraryNotifications);


                    // A LiveData that has never been given a value returns null here.
                    if (viewModelItineraryNotifications != null) {
                        // read viewModel.itineraryNotifications.getValue()
                        viewModelItineraryNotificationsGetValue = viewModelItineraryNotifications.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.labelTripName
                        viewModelLabelTripName = viewModel.getLabelTripName();
                    }
                    updateLiveDataRegistration(1, viewModelLabelTripName);


                    if (viewModelLabelTripName != null) {
                        // read viewModel.labelTripName.getValue()
                        viewModelLabelTripNameGetValue = viewModelLabelTripName.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.labelEmergencyLocation
                        viewModelLabelEmergencyLocation = viewModel.getLabelEmergencyLocation();
                    }
                    updateLiveDataRegistration(2, viewModelLabelEmergencyLocation);


                    if (viewModelLabelEmergencyLocation != null) {
                        // read viewModel.labelEmergencyLocation.getValue()
                        viewModelLabelEmergencyLocationGetValue = viewModelLabelEmergencyLocation.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.labelSafetyContact
                        viewModelLabelSafetyContact = viewModel.getLabelSafetyContact();
                    }
                    updateLiveDataRegistration(3, viewModelLabelSafetyContact);


                    if (viewModelLabelSafetyContact != null) {
                        // read viewModel.labelSafetyContact.getValue()
                        viewModelLabelSafetyContactGetValue = viewModelLabelSafetyContact.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {

            // The listener depends only on the model and on no LiveData, so it is rebuilt only for
            // bits 0x10 and 0x20. With a null model the view's click listener is set to null.
            this.btnDestinations.setOnClickListener(((android.view.View.OnClickListener) (android.view.View.OnClickListener) (((viewModel) != (null)) ? (viewModel.goToDestinationsActivity()) : null)));
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Runs only for bits 0x2, 0x10 or 0x20; a null trip name is passed to the adapter as
            // is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etTripName, viewModelLabelTripNameGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // safeUnbox turns a null Boolean into false, so an unset or missing LiveData leaves
            // the switch unchecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchItiNotif, androidx.databinding.ViewDataBinding.safeUnbox(viewModelItineraryNotificationsGetValue));
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmergencyLocation, viewModelLabelEmergencyLocationGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSafetyContact, viewModelLabelSafetyContactGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
