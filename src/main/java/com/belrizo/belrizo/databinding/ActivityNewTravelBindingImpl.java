/*
 * Binds the new-travel screen's layout to a NewTravelViewModel. It finds 68 views once, hands them
 * to the parent binding's fields, and keeps six TextViews in step with six MutableLiveData<String>
 * labels read from the view model. Pending work is a bitmask, mDirtyFlags: setViewModel,
 * invalidateAll and the per-LiveData change callbacks only set bits and ask for a rebind.
 * executeBindings then takes the bits, re-reads just the affected LiveData, re-registers observers
 * on them and writes their values into the matching TextViews. Bits 6 and 7 are in every mask, so
 * a new view model or a full invalidation refreshes all six labels.
 */
package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;

/**
 * Its constructor wires the views found by mapBindings into the parent's fields. Locking on this
 * guards mDirtyFlags, which the change callbacks, setViewModel, invalidateAll and executeBindings
 * all read or write.
 */
public class ActivityNewTravelBindingImpl extends ActivityNewTravelBinding  {

    /**
     * No included layout brings its own binding here, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID in the layout to its slot in the bindings array built by mapBindings.
     * Slots 7 to 67 come from this table; slots 0 to 6 hold the root and the six label TextViews
     * that the constructor clears tags on.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each value must stay unique and below 68. The constructor casts every slot to a fixed
        // widget type, so moving an ID to another slot breaks that cast or hands a view to the
        // wrong field.
        sViewsWithIds.put(R.id.spaceView, 7);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageParalaxNt, 8);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout, 9);
        sViewsWithIds.put(R.id.toolbarNewTravel, 10);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.etTravelName, 11);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnImagePickerTravel, 12);
        sViewsWithIds.put(R.id.etTravelDescription, 13);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnScanDescription, 14);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView88, 15);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView4, 16);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView388, 17);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView54, 18);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView56, 19);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnDateDeparture, 20);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView244, 21);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnDateArrival, 22);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView224, 23);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.constraintLayout8, 24);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView37, 25);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textViewOrigin, 26);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.etOriginLocation, 27);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutPinAtAddressOrigin, 28);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView1083, 29);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvPinAddressOrigin, 30);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnOriginAddress, 31);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView102, 32);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnOriginTimezone, 33);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView103, 34);
        sViewsWithIds.put(R.id.tvOriginTimezone, 35);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.constraintLayout9, 36);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView67, 37);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvDPN, 38);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.etDestinLocation, 39);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutPinAtAddressDestin, 40);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView1082, 41);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvPinAddressDestin, 42);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnDestinAddress, 43);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvDA, 44);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnDestinTimezone, 45);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvDTZ, 46);
        sViewsWithIds.put(R.id.tvDestinTimezone, 47);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView96, 48);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.switchHideTime, 49);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView71, 50);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView38, 51);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView57, 52);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.switchAlarm, 53);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnReminder, 54);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView39, 55);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView58, 56);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnInvited, 57);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView24, 58);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.iv_plus_location, 59);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.switchAttendance, 60);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView59, 61);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView41, 62);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView60, 63);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.switchFeedback, 64);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView42, 65);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnCancelActivity, 66);
        sViewsWithIds.put(R.id.textView47, 67);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityNewTravelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 68 is the size of the bindings array, one slot per indexed view from 0 to 67.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 68, sIncludes, sViewsWithIds));
    }
    private ActivityNewTravelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observed local fields, matching LiveData slots 0 to 5 used by
        // updateLiveDataRegistration and onFieldChange. Each argument is cast to the type its
        // parent field expects, so a layout change to a view's class shows up here as a
        // ClassCastException.
        super(bindingComponent, root, 6
            , (android.widget.Button) bindings[66]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[54]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (android.widget.EditText) bindings[39]
            , (android.widget.EditText) bindings[27]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[56]
            , (android.widget.ImageView) bindings[61]
            , (android.widget.ImageView) bindings[63]
            , (android.widget.ImageView) bindings[59]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[7]
            , (android.widget.Switch) bindings[53]
            , (android.widget.Switch) bindings[60]
            , (android.widget.Switch) bindings[64]
            , (androidx.appcompat.widget.SwitchCompat) bindings[49]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[26]
            , (androidx.appcompat.widget.Toolbar) bindings[10]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is the CoordinatorLayout at the layout's root.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tags that marked the root and the six label TextViews for mapBindings, so the
        // tag slot on these views is free once binding is set up.
        this.mboundView0.setTag(null);
        this.tvDateArrival.setTag(null);
        this.tvDateDepature.setTag(null);
        this.tvDestinAddress.setTag(null);
        this.tvInvited.setTag(null);
        this.tvOriginAddress.setTag(null);
        this.tvReminder.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes all six labels. With no view
        // model set yet, each label is written as null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x80 is bit 7, which every mask in executeBindings
                // includes; for example 0x80 & 0xc2 = 0x80, so all six label branches run.
                mDirtyFlags = 0x80L;
        }
        // Asks the base class to run executeBindings later; the bits set above decide what that
        // pass does.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a label, the view model or a full invalidation is still waiting
            // for executeBindings, which resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the view model's variable ID, the same one setViewModel passes to
        // notifyPropertyChanged. Any other ID is ignored and false is returned; a value of the
        // wrong type fails the cast with ClassCastException.
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.newactivity.newtravel.viewmodel.NewTravelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.belrizo.belrizo.ui.newactivity.newtravel.viewmodel.NewTravelViewModel ViewModel) {
        // Null is accepted; the next pass then passes null to each updateLiveDataRegistration call
        // and writes null to all six labels.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 6 is in all six masks, so the next pass re-reads every LiveData from the new
            // view model and moves the observers onto them.
            mDirtyFlags |= 0x40L;
        }
        // Tells observers of this binding's bindable property 9 that the view model changed.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings gave to updateLiveDataRegistration, 0 to
        // 5. Each case reaches the handler that sets that slot's dirty bit; any other slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLabelDestinDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelLabelReminder((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelLabelOriginDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelLabelPrivacy((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelLabelPin((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelLabelPinDestin((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLabelDestinDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelDestinDate, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the label dirty, and true reports
        // that the binding now needs a rebind. Other IDs change nothing and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelReminder(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelReminder, int fieldId) {
        // Same rule for slot 1; bit 0x2 leads only to the tvReminder write.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelOriginDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelOriginDate, int fieldId) {
        // Slot 2; bit 0x4 leads only to the tvDateDepature write.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelPrivacy(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelPrivacy, int fieldId) {
        // Slot 3; bit 0x8 leads only to the tvInvited write.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelPin(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelPin, int fieldId) {
        // Slot 4; bit 0x10 leads only to the tvOriginAddress write.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelPinDestin(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelPinDestin, int fieldId) {
        // Slot 5; bit 0x20 leads only to the tvDestinAddress write.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. A change arriving while this pass runs sets
        // fresh bits for another pass instead of being wiped out at the end.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null, so a missing view model, LiveData or value ends up as a null
        // label write below.
        java.lang.String viewModelLabelDestinDateGetValue = null;
        java.lang.String viewModelLabelReminderGetValue = null;
        java.lang.String viewModelLabelOriginDateGetValue = null;
        java.lang.String viewModelLabelPrivacyGetValue = null;
        java.lang.String viewModelLabelPinGetValue = null;
        // Read once into a local so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        com.belrizo.belrizo.ui.newactivity.newtravel.viewmodel.NewTravelViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelDestinDate = null;
        java.lang.String viewModelLabelPinDestinGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelReminder = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelOriginDate = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelPrivacy = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelPin = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelPinDestin = null;

        // 0xff covers all eight flag bits; with none set, nothing is read and no label is written.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each mask is one label bit plus bits 6 and 7. After only labelReminder changes,
            // dirtyFlags is 0x2: 0x2 & 0xc1 is 0, so this block is skipped, while the 0xc2 block
            // runs.
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.labelDestinDate
                        viewModelLabelDestinDate = viewModel.getLabelDestinDate();
                    }
                    // Registers slot 0 on the current LiveData so its later changes come back
                    // through onFieldChange. Null is passed when there is no view model or it
                    // returns no LiveData.
                    updateLiveDataRegistration(0, viewModelLabelDestinDate);
                }


            if ((dirtyFlags & 0xc2L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.labelReminder
                        viewModelLabelReminder = viewModel.getLabelReminder();
                    }
                    updateLiveDataRegistration(1, viewModelLabelReminder);
                }


            if ((dirtyFlags & 0xc4L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.labelOriginDate
                        viewModelLabelOriginDate = viewModel.getLabelOriginDate();
                    }
                    updateLiveDataRegistration(2, viewModelLabelOriginDate);
                }


            if ((dirtyFlags & 0xc8L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.labelPrivacy
                        viewModelLabelPrivacy = viewModel.getLabelPrivacy();
                    }
                    updateLiveDataRegistration(3, viewModelLabelPrivacy);
                }


            if ((dirtyFlags & 0xd0L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.labelPin
                        viewModelLabelPin = viewModel.getLabelPin();
                    }
                    updateLiveDataRegistration(4, viewModelLabelPin);
                }


            if ((dirtyFlags & 0xe0L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.labelPinDestin
                        viewModelLabelPinDestin = viewModel.getLabelPinDestin();
                    }
                    updateLiveDataRegistration(5, viewModelLabelPinDestin);
                }


            // Values are read in a second round, once every needed registration is in place. A
            // null LiveData leaves the value null.
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (viewModelLabelDestinDate != null) {
                        // read viewModel.labelDestinDate.getValue()
                        viewModelLabelDestinDateGetValue = viewModelLabelDestinDate.getValue();
                    }
                }
            if ((dirtyFlags & 0xc2L) != 0) {
                    if (viewModelLabelReminder != null) {
                        // read viewModel.labelReminder.getValue()
                        viewModelLabelReminderGetValue = viewModelLabelReminder.getValue();
                    }
                }
            if ((dirtyFlags & 0xc4L) != 0) {
                    if (viewModelLabelOriginDate != null) {
                        // read viewModel.labelOriginDate.getValue()
                        viewModelLabelOriginDateGetValue = viewModelLabelOriginDate.getValue();
                    }
                }
            if ((dirtyFlags & 0xc8L) != 0) {
                    if (viewModelLabelPrivacy != null) {
                        // read viewModel.labelPrivacy.getValue()
                        viewModelLabelPrivacyGetValue = viewModelLabelPrivacy.getValue();
                    }
                }
            if ((dirtyFlags & 0xd0L) != 0) {
                    if (viewModelLabelPin != null) {
                        // read viewModel.labelPin.getValue()
                        viewModelLabelPinGetValue = viewModelLabelPin.getValue();
                    }
                }
            if ((dirtyFlags & 0xe0L) != 0) {
                    if (viewModelLabelPinDestin != null) {
                        // read viewModel.labelPinDestin.getValue()
                        viewModelLabelPinDestinGetValue = viewModelLabelPinDestin.getValue();
                    }
                }
        }
        // Writes use the same masks, so a label is only written when its own bit, the view-model
        // bit or the invalidate bit is set. labelDestinDate goes to tvDateArrival and, below,
        // labelOriginDate goes to tvDateDepature.
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDateArrival, viewModelLabelDestinDateGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDateDepature, viewModelLabelOriginDateGetValue);
        }
        // The destination address shows labelPinDestin, tvInvited shows labelPrivacy, and the
        // origin address shows labelPin.
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDestinAddress, viewModelLabelPinDestinGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInvited, viewModelLabelPrivacyGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOriginAddress, viewModelLabelPinGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReminder, viewModelLabelReminderGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel.labelDestinDate
        flag 1 (0x2L): viewModel.labelReminder
        flag 2 (0x4L): viewModel.labelOriginDate
        flag 3 (0x8L): viewModel.labelPrivacy
        flag 4 (0x10L): viewModel.labelPin
        flag 5 (0x20L): viewModel.labelPinDestin
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
