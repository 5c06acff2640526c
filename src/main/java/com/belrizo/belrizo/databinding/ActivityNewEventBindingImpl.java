/*
 * Shows five LiveData<String> labels from a NewEventViewModel in five TextViews of the new-event
 * screen. A static table gives each view that has an id a slot in the array that mapBindings
 * fills, and the constructor hands those views to the superclass. State lives in the mDirtyFlags
 * bit set, guarded by synchronizing on this binding. setViewModel, invalidateAll and LiveData
 * callbacks (through onFieldChange) set bits, and requestRebind leads to executeBindings. That
 * pass takes and clears the bits, re-registers observers and rewrites only the texts whose bits
 * were set.
 */
package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;

/**
 * The dirty state uses seven bits (0 to 6) of one long, so 0x7f covers every case that
 * executeBindings handles.
 */
public class ActivityNewEventBindingImpl extends ActivityNewEventBinding  {

    /**
     * Null because this layout maps no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to its slot in the bindings array. Slots 0 to 5 are not listed:
     * they hold the root and the five bound text views, whose tags are cleared in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 6 to 74, so the array built in the public constructor needs at least 75
        // entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.belrizo.belrizo.R.id.spaceView, 6);
        sViewsWithIds.put(R.id.linearLayout13, 7);
        sViewsWithIds.put(R.id.imageParalaxNe, 8);
        sViewsWithIds.put(R.id.linearLayout, 9);
        sViewsWithIds.put(R.id.toolbarNewEvent, 10);
        sViewsWithIds.put(R.id.tvTitleEvent, 11);
        sViewsWithIds.put(R.id.etEventName, 12);
        sViewsWithIds.put(R.id.btnImageSelectorNe, 13);
        sViewsWithIds.put(R.id.etEventDescription, 14);
        sViewsWithIds.put(R.id.btnStyledText, 15);
        sViewsWithIds.put(R.id.textView90, 16);
        sViewsWithIds.put(R.id.imageView64, 17);
        sViewsWithIds.put(R.id.btnScanDescription, 18);
        sViewsWithIds.put(R.id.textView88, 19);
        sViewsWithIds.put(R.id.imageView4, 20);
        sViewsWithIds.put(R.id.tvTitleDate, 21);
        sViewsWithIds.put(R.id.rgEventType, 22);
        sViewsWithIds.put(R.id.rbInDestination, 23);
        sViewsWithIds.put(R.id.rbVirtual, 24);
        sViewsWithIds.put(R.id.imageView47, 25);
        sViewsWithIds.put(R.id.switchAllDay, 26);
        sViewsWithIds.put(R.id.btnDate, 27);
        sViewsWithIds.put(R.id.tvLabelDate, 28);
        sViewsWithIds.put(R.id.switchDuration, 29);
        sViewsWithIds.put(R.id.clDuration, 30);
        sViewsWithIds.put(R.id.btnDuration, 31);
        sViewsWithIds.put(R.id.tvLabelDuration, 32);
        sViewsWithIds.put(R.id.layoutL, 33);
        sViewsWithIds.put(R.id.textView91, 34);
        sViewsWithIds.put(R.id.textView92, 35);
        sViewsWithIds.put(R.id.editTextEventLocation2, 36);
        sViewsWithIds.put(R.id.locationLayout, 37);
        sViewsWithIds.put(R.id.btnLocationCity, 38);
        sViewsWithIds.put(R.id.tvLocCity, 39);
        sViewsWithIds.put(R.id.tvLocationCitySet, 40);
        sViewsWithIds.put(R.id.btnLocationPin, 41);
        sViewsWithIds.put(R.id.tvLocPin, 42);
        sViewsWithIds.put(R.id.layoutPinAtAddress, 43);
        sViewsWithIds.put(R.id.textView108, 44);
        sViewsWithIds.put(R.id.tvPinAddress, 45);
        sViewsWithIds.put(R.id.btnLocationTz, 46);
        sViewsWithIds.put(R.id.tvLocTz, 47);
        sViewsWithIds.put(R.id.tvLocationTzSet, 48);
        sViewsWithIds.put(R.id.layoutVE, 49);
        sViewsWithIds.put(R.id.textView93, 50);
        sViewsWithIds.put(R.id.linearLayout30, 51);
        sViewsWithIds.put(R.id.textView94, 52);
        sViewsWithIds.put(R.id.etMeetingUrl, 53);
        sViewsWithIds.put(R.id.btnRemoteTz, 54);
        sViewsWithIds.put(R.id.btnRemoteTimeZone, 55);
        sViewsWithIds.put(R.id.btnRemoteTimeZone2, 56);
        sViewsWithIds.put(R.id.textView96, 57);
        sViewsWithIds.put(R.id.switchHideTime, 58);
        sViewsWithIds.put(R.id.textView71, 59);
        sViewsWithIds.put(R.id.imageView50, 60);
        sViewsWithIds.put(R.id.textView38, 61);
        sViewsWithIds.put(R.id.switchAtoe, 62);
        sViewsWithIds.put(R.id.btnBtoe, 63);
        sViewsWithIds.put(R.id.ivPinBte, 64);
        sViewsWithIds.put(R.id.imageView51, 65);
        sViewsWithIds.put(R.id.btnInvited, 66);
        sViewsWithIds.put(R.id.ivInvitedPin, 67);
        sViewsWithIds.put(R.id.switchAttendance, 68);
        sViewsWithIds.put(R.id.imageView55, 69);
        sViewsWithIds.put(R.id.textView41, 70);
        sViewsWithIds.put(R.id.imageView52, 71);
        sViewsWithIds.put(R.id.switchFeedback, 72);
        sViewsWithIds.put(R.id.textView42, 73);
        sViewsWithIds.put(R.id.btnCancelActivity, 74);
    }
    /**
     * Root ScrollView from slot 0. It is kept only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * mapBindings walks the view tree under root and fills a 75-entry array, one slot per index 0
     * to 74. The count must stay above the highest slot in sViewsWithIds or that view has no
     * place.
     */
    public ActivityNewEventBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 75, sIncludes, sViewsWithIds));
    }
    private ActivityNewEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData observer slots (0 to 4) used by
        // updateLiveDataRegistration and onFieldChange. The views that follow are passed by
        // position, so each index and cast must line up with the superclass constructor's
        // parameter order.
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[63]
            , (android.widget.Button) bindings[74]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.LinearLayout) bindings[66]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[56]
            , (android.widget.LinearLayout) bindings[54]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (android.widget.EditText) bindings[36]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[53]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.ImageView) bindings[65]
            , (android.widget.ImageView) bindings[71]
            , (android.widget.ImageView) bindings[69]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[67]
            , (android.widget.ImageView) bindings[64]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[51]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (android.widget.RadioButton) bindings[23]
            , (android.widget.RadioButton) bindings[24]
            , (android.widget.RadioGroup) bindings[22]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[26]
            , (androidx.appcompat.widget.SwitchCompat) bindings[62]
            , (androidx.appcompat.widget.SwitchCompat) bindings[68]
            , (androidx.appcompat.widget.SwitchCompat) bindings[29]
            , (androidx.appcompat.widget.SwitchCompat) bindings[72]
            , (androidx.appcompat.widget.SwitchCompat) bindings[58]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[57]
            , (androidx.appcompat.widget.Toolbar) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the tags that located the root and the five bound text views during mapping.
        // setRootTag then records this binding on the root.
        this.mboundView0.setTag(null);
        this.tvBteTime.setTag(null);
        this.tvDate.setTag(null);
        this.tvDuration.setTag(null);
        this.tvInvitedPin.setTag(null);
        this.tvLocationSet.setTag(null);
        setRootTag(root);
        // Forces a first pass that writes all five texts, even before a view model is set; without
        // one, those texts are set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock shares mDirtyFlags with the LiveData callbacks and with executeBindings.
        synchronized(this) {
                // Replaces rather than ORs, dropping the initial all-ones value. Bit 0x40 is part
                // of every mask in executeBindings, so all five label blocks run on the next pass.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 9 is accepted; it is the same id that setViewModel announces through
     * notifyPropertyChanged. Any other id returns false and leaves state unchanged. The object is
     * cast, so a value of another type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.newactivity.newevent.viewmodel.NewEventViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.newactivity.newevent.viewmodel.NewEventViewModel ViewModel) {
        // The reference is stored before the bit is set, so the pass that the bit triggers reads
        // the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 appears in all five masks. Swapping the model therefore re-reads every
            // label LiveData and moves each observer to the new instance.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot that executeBindings passed to updateLiveDataRegistration: 0
     * duration, 1 reminder, 2 privacy, 3 date, 4 pin. A return of true reports that a dirty bit
     * was set; unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLabelDuration((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelLabelReminder((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelLabelPrivacy((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelLabelDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelLabelPin((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the change; other ids are ignored and return false. Slot 0 maps to bit
     * 0x1, which drives tvDuration.
     */
    private boolean onChangeViewModelLabelDuration(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 maps to bit 0x2, which drives tvBteTime.
     */
    private boolean onChangeViewModelLabelReminder(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelReminder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 maps to bit 0x4, which drives tvInvitedPin.
     */
    private boolean onChangeViewModelLabelPrivacy(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelPrivacy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 maps to bit 0x8, which drives tvDate.
     */
    private boolean onChangeViewModelLabelDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 maps to bit 0x10, which drives tvLocationSet.
     */
    private boolean onChangeViewModelLabelPin(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelPin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during the writes below
        // sets fresh bits and gets its own pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLabelReminderGetValue = null;
        java.lang.String viewModelLabelDateGetValue = null;
        java.lang.String viewModelLabelDurationGetValue = null;
        java.lang.String viewModelLabelPinGetValue = null;
        java.lang.String viewModelLabelPrivacyGetValue = null;
        // A single snapshot, so every block in this pass reads the same model even if setViewModel
        // runs concurrently.
        com.belrizo.belrizo.ui.newactivity.newevent.viewmodel.NewEventViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelReminder = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelDate = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelDuration = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelPin = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelPrivacy = null;

        // Skips all reads when none of bits 0 to 6 is set.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is the duration bit 0x1, the model bit 0x20 and the invalidate bit 0x40. For
            // example, after setViewModel the flags are 0x20, and 0x20 & 0x61 is nonzero, so
            // duration is re-read.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.labelDuration
                        viewModelLabelDuration = viewModel.getLabelDuration();
                    }
                    // Called even when the LiveData is null, so with no model the observer on slot
                    // 0 is released rather than left on an old LiveData.
                    updateLiveDataRegistration(0, viewModelLabelDuration);


                    // The value stays null when there is no model or no LiveData; tvDuration then
                    // gets null text.
                    if (viewModelLabelDuration != null) {
                        // read viewModel.labelDuration.getValue()
                        viewModelLabelDurationGetValue = viewModelLabelDuration.getValue();
                    }
            }
            // 0x62 is the reminder bit 0x2 plus the model and invalidate bits.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.labelReminder
                        viewModelLabelReminder = viewModel.getLabelReminder();
                    }
                    updateLiveDataRegistration(1, viewModelLabelReminder);


                    if (viewModelLabelReminder != null) {
                        // read viewModel.labelReminder.getValue()
                        viewModelLabelReminderGetValue = viewModelLabelReminder.getValue();
                    }
            }
            // 0x64 is the privacy bit 0x4 plus the model and invalidate bits.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.labelPrivacy
                        viewModelLabelPrivacy = viewModel.getLabelPrivacy();
                    }
                    updateLiveDataRegistration(2, viewModelLabelPrivacy);


                    if (viewModelLabelPrivacy != null) {
                        // read viewModel.labelPrivacy.getValue()
                        viewModelLabelPrivacyGetValue = viewModelLabelPrivacy.getValue();
                    }
            }
            // 0x68 is the date bit 0x8 plus the model and invalidate bits.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.labelDate
                        viewModelLabelDate = viewModel.getLabelDate();
                    }
                    updateLiveDataRegistration(3, viewModelLabelDate);


                    if (viewModelLabelDate != null) {
                        // read viewModel.labelDate.getValue()
                        viewModelLabelDateGetValue = viewModelLabelDate.getValue();
                    }
            }
            // 0x70 is the pin bit 0x10 plus the model and invalidate bits.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.labelPin
                        viewModelLabelPin = viewModel.getLabelPin();
                    }
                    updateLiveDataRegistration(4, viewModelLabelPin);


                    if (viewModelLabelPin != null) {
                        // read viewModel.labelPin.getValue()
                        viewModelLabelPinGetValue = viewModelLabelPin.getValue();
                    }
            }
        }
        // The write masks repeat the read masks, so a text is set only in a pass that also
        // computed its value.
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBteTime, viewModelLabelReminderGetValue);
        }
        // For example, a new value on labelDate triggers onFieldChange(3, ..., 0), which sets 0x8.
        // Since 0x8 & 0x68 is nonzero while 0x8 & 0x61, 0x62, 0x64 and 0x70 are all zero, only
        // tvDate is rewritten.
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, viewModelLabelDateGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, viewModelLabelDurationGetValue);
        }
        // tvInvitedPin shows labelPrivacy, not a pin label.
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInvitedPin, viewModelLabelPrivacyGetValue);
        }
        // tvLocationSet shows labelPin.
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLocationSet, viewModelLabelPinGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.labelDuration
        flag 1 (0x2L): viewModel.labelReminder
        flag 2 (0x4L): viewModel.labelPrivacy
        flag 3 (0x8L): viewModel.labelDate
        flag 4 (0x10L): viewModel.labelPin
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
