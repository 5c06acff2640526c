package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.model.Trip;
import com.belrizo.belrizo.ui.utils.adminsettings.viewmodel.AdminSettingsViewModel;

/**
 * Binds the admin settings layout: four LiveData values from AdminSettingsViewModel and one click
 * listener are pushed into views whenever their dirty bits are set.
 */
public class FragmentAdminSettingsBindingImpl extends FragmentAdminSettingsBinding {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array passed to the private constructor.
        // Slots 1 to 5 are absent here because those views are found by their layout tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.spaceView, 6);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageParalaxAs, 7);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout, 8);
        sViewsWithIds.put(2131363546, 9);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnTripImageSelector, 10);
        sViewsWithIds.put(2131363446, 11);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.constraintLayout9, 12);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnEmergencyLocation, 13);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout16, 14);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnEmergencyLocation3, 15);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView40, 16);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnSafetyContact, 17);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout17, 18);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView36, 19);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView50, 20);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.constraintLayout10, 21);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView52, 22);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnMapOfTravelers, 23);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnUsersRequests, 24);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView79, 25);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView75, 26);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnAdminFiles, 27);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnSubGroups, 28);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnEmailTravelers, 29);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView68, 30);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvPrivacyMsg3, 31);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.rgChatSettings, 32);
        sViewsWithIds.put(2131363141, 33);
        sViewsWithIds.put(2131363148, 34);
        sViewsWithIds.put(2131363144, 35);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvChatSettingMsg, 36);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnGroups, 37);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView61, 38);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView60, 39);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView14, 40);
    }
    // views
    private final android.widget.ScrollView mboundView0;

    public FragmentAdminSettingsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 41 is the array size: slots 0 to 40, matching the highest index put into sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private FragmentAdminSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields (ids 0 to 3, as in onFieldChange). The
        // casts must follow the base constructor's parameter order, because a slot out of order is
        // cast to the wrong view type.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageButton) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RadioButton) bindings[33]
            , (android.widget.RadioButton) bindings[35]
            , (android.widget.RadioButton) bindings[34]
            , (android.widget.RadioGroup) bindings[32]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[3]
            );
        // Tagged views have their binding tags cleared after mapping, so the tags are only read
        // once.
        this.btnDestinations.setTag(null);
        this.etTripName.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.switchItiNotif.setTag(null);
        this.tvEmergencyLocation.setTag(null);
        this.tvSafetyContact.setTag(null);
        setRootTag(root);
        // Resets the dirty mask from all ones to the single full-refresh bit, so the first
        // executeBindings writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 6 (0x40) is the invalidate-all bit. Every mask in executeBindings includes
                // it, so all views are rebound.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including bits from changes that have not yet been flushed by
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare, so callers can tell that
        // the value was ignored.
        boolean variableSet = true;
        if (6 == variableId) {
            setTripData((Trip) variable);
        }
        else if (9 == variableId) {
            setViewModel((AdminSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTripData(@Nullable Trip TripData) {
        // Only stores the trip. No dirty bit is set, and executeBindings never reads mTripData.
        this.mTripData = TripData;
    }

    @Override
    public void setViewModel(@Nullable AdminSettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 5 (0x20) marks a new view model. All five masks in executeBindings include it,
            // so every LiveData is looked up again on the new instance.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration: 0 is notifications, 1 is
        // trip name, 2 is emergency location and 3 is safety contact. Any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItineraryNotifications((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelLabelTripName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelLabelEmergencyLocation((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelLabelSafetyContact((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItineraryNotifications(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelItineraryNotifications, int fieldId) {
        // fieldId 0 means the LiveData value itself changed. Only then is a rebind needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelTripName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelTripName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelEmergencyLocation(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelEmergencyLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelSafetyContact(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelSafetyContact, int fieldId) {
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
        // The flags are copied and cleared under the lock. A change that arrives during binding
        // then sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLabelTripNameGetValue = null;
        com.belrizo.belrizo.ui.utils.adminsettings.viewmodel.AdminSettingsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelEmergencyLocation = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelSafetyContact = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelTripName = null;
        java.lang.String viewModelLabelSafetyContactGetValue = null;
        java.lang.String viewModelLabelEmergencyLocationGetValue = null;
        android.view.View.OnClickListener viewModelGoToDestinationsActivity = null;
        boolean viewModelItineraryNotificationsGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelItineraryNotifications = null;

        // 0x61 is bits 0, 5 and 6: the notifications LiveData changed, the view model changed, or
        // there was a full invalidate.
        if ((dirtyFlags & 0x61L) != 0) {



                if (viewModel != null) {
                    // read viewModel.itineraryNotifications
                    viewModelItineraryNotifications = viewModel.getItineraryNotifications();
                }
                // Called even when the LiveData is null, so the observer for id 0 always follows
                // the current view model's LiveData.
                updateLiveDataRegistration(0, viewModelItineraryNotifications);


                if (viewModelItineraryNotifications != null) {
                    // read viewModel.itineraryNotifications.getValue()
                    viewModelItineraryNotificationsGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelItineraryNotifications.getValue());
                }
        }
        // 0x62 is bits 1, 5 and 6, covering the trip name.
        if ((dirtyFlags & 0x62L) != 0) {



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
        // 0x64 is bits 2, 5 and 6, covering the emergency location.
        if ((dirtyFlags & 0x64L) != 0) {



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
        // 0x68 is bits 3, 5 and 6, covering the safety contact.
        if ((dirtyFlags & 0x68L) != 0) {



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
        // 0x60 is bits 5 and 6 only. The listener depends on the view model alone and is not
        // observed.
        if ((dirtyFlags & 0x60L) != 0) {



                if (viewModel != null) {
                    // read viewModel::goToDestinationsActivity
                    viewModelGoToDestinationsActivity = (((com.belrizo.belrizo.ui.utils.adminsettings.viewmodel.AdminSettingsViewModel) viewModel)).goToDestinationsActivity();
                }
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // With no view model, a null listener is set and any earlier one is removed.
            this.btnDestinations.setOnClickListener(viewModelGoToDestinationsActivity);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // A null label text is passed through to the adapter unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etTripName, viewModelLabelTripNameGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchItiNotif, viewModelItineraryNotificationsGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmergencyLocation, viewModelLabelEmergencyLocationGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSafetyContact, viewModelLabelSafetyContactGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.itineraryNotifications
        flag 1 (0x2L): viewModel.labelTripName
        flag 2 (0x4L): viewModel.labelEmergencyLocation
        flag 3 (0x8L): viewModel.labelSafetyContact
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
