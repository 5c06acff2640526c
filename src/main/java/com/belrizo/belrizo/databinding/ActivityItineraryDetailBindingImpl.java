/*
 * Binds an itinerary detail screen's views to an ActivityTrip, an ItineraryDetailViewModel and
 * four of that view model's MutableLiveData<String> labels. Setters and LiveData change callbacks
 * only OR bits into mDirtyFlags and ask for a rebind. executeBindings later takes and clears those
 * bits under the object lock, then writes just the views whose mask overlaps the taken bits. Bits
 * 0x1, 0x2, 0x4 and 0x8 track the location, short-location, reminder and origin labels; 0x20
 * tracks the itinerary, 0x40 the view model and 0x80 a full invalidation. The four button
 * listeners are rebuilt from the view model and the current itinerary whenever either changes, and
 * they are null while the view model is null.
 */
package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrizo.belrizo.R;

public class ActivityItineraryDetailBindingImpl extends ActivityItineraryDetailBinding {

    /**
     * No included layouts are mapped, so mapBindings finds views only by their layout tags and by
     * the id table below.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slot in the bindings array handed to the private constructor. Slots
     * 11 to 63 are found through this table. Slots 0 to 10 are absent here; they are the views
     * whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.spaceView, 11);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout3, 12);
        sViewsWithIds.put(2131362509, 13);
        sViewsWithIds.put(2131363563, 14);
        sViewsWithIds.put(2131362752, 15);
        sViewsWithIds.put(2131362753, 16);
        sViewsWithIds.put(2131363746, 17);
        sViewsWithIds.put(2131363874, 18);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView, 19);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvReminder, 20);
        sViewsWithIds.put(2131362081, 21);
        sViewsWithIds.put(2131362075, 22);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView76, 23);
        sViewsWithIds.put(2131363738, 24);
        sViewsWithIds.put(2131362809, 25);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelAttenders, 26);
        sViewsWithIds.put(2131362036, 27);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout24, 28);
        sViewsWithIds.put(2131363614, 29);
        sViewsWithIds.put(2131363615, 30);
        sViewsWithIds.put(2131363628, 31);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvCheck2, 32);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelAttendance, 33);
        sViewsWithIds.put(2131362037, 34);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutVirtualExperience, 35);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelAttenders3, 36);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelFeedback, 37);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutLocationOrigin, 38);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvLocationNameOrigin, 39);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView16d, 40);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutLocation, 41);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvLocationName, 42);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView16, 43);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutLastFeedback, 44);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelAttenders2, 45);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.rvLastFeedback, 46);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.frameLayout, 47);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.dragView, 48);
        sViewsWithIds.put(2131362936, 49);
        sViewsWithIds.put(2131362056, 50);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnHtmlDirections, 51);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnNavigation, 52);
        sViewsWithIds.put(2131362018, 53);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.constraintLayout, 54);
        sViewsWithIds.put(2131363291, 55);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvLocationNot, 56);
        sViewsWithIds.put(2131361952, 57);
        sViewsWithIds.put(2131361989, 58);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.view, 59);
        sViewsWithIds.put(2131363151, 60);
        sViewsWithIds.put(2131363140, 61);
        sViewsWithIds.put(2131363155, 62);
        sViewsWithIds.put(2131363139, 63);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x80, which
     * every mask in executeBindings contains, so the first pass binds everything.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 64-slot array (indexes 0 to 63), using sViewsWithIds for
     * the views it finds by id.
     */
    public ActivityItineraryDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 64, sIncludes, sViewsWithIds));
    }

    private ActivityItineraryDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData slots this binding observes, matching localFieldId 0 to
        // 3 in onFieldChange. Each remaining argument casts one array slot to the view type the
        // parent's field expects, so slot order here must match the id table and the layout tags.
        super(bindingComponent, root, 4
                , (androidx.appcompat.widget.AppCompatImageView) bindings[57]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[58]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[53]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[51]
                , (android.widget.Button) bindings[27]
                , (android.widget.Button) bindings[34]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[50]
                , (android.widget.Button) bindings[52]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[54]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[48]
                , (android.widget.FrameLayout) bindings[47]
                , (android.widget.ImageView) bindings[13]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[43]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[40]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.TextView) bindings[33]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[45]
                , (android.widget.TextView) bindings[36]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[37]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
                , (android.widget.LinearLayout) bindings[28]
                , (android.view.View) bindings[12]
                , (com.mapbox.mapboxsdk.maps.MapView) bindings[49]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[63]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[61]
                , (android.widget.RadioGroup) bindings[60]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[62]
                , (androidx.recyclerview.widget.RecyclerView) bindings[46]
                , (android.view.View) bindings[55]
                , (com.sothree.slidinguppanel.SlidingUpPanelLayout) bindings[0]
                , (android.view.View) bindings[11]
                , (androidx.appcompat.widget.Toolbar) bindings[14]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[30]
                , (android.widget.TextView) bindings[31]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[42]
                , (android.widget.TextView) bindings[39]
                , (android.widget.TextView) bindings[56]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[3]
                , (android.view.View) bindings[59]
                , (android.webkit.WebView) bindings[18]);
        // Clears the tags of the views located by tag (slots 0 to 10) once they have been found.
        // The root's tag is left to setRootTag.
        this.btnAttendig.setTag(null);
        this.btnCheckedIn.setTag(null);
        this.buttonViewAll.setTag(null);
        this.buttonViewAllFeedback.setTag(null);
        this.labelDescription.setTag(null);
        this.labelEventTitle.setTag(null);
        this.slidingLayout.setTag(null);
        this.tvLocationInfo.setTag(null);
        this.tvLocationInfoOrigin.setTag(null);
        this.tvLocationP.setTag(null);
        this.tvReminderInfo.setTag(null);
        // Attaches this binding to the root view. invalidateAll must follow so the first
        // executeBindings fills every bound view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x80 instead of ORing it in. Any pending single bits are covered,
     * because every mask tested in executeBindings contains 0x80.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit from a setter, a LiveData change or an invalidation is
     * still waiting for executeBindings to clear it. It reads the flags under the same lock the
     * writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a value by numeric id: 8 goes to setUtils, 4 to setItinerary and 9 to setViewModel.
     * Any other id leaves the binding untouched and returns false, so the caller can tell the
     * variable was not accepted.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setUtils((com.belrizo.belrizo.utils.DateUtils) variable);
        } else if (4 == variableId) {
            setItinerary((com.belrizo.domain.entities.ActivityTrip) variable);
        } else if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.itinerary.viewmodel.ItineraryDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUtils(@Nullable com.belrizo.belrizo.utils.DateUtils Utils) {
        this.mUtils = Utils;
    }

    /**
     * Sets bit 0x20, which belongs to the 0xa0 title/description mask and the 0xe0 listener mask
     * but to none of the label masks. The id passed to notifyPropertyChanged matches the one
     * setVariable uses for the itinerary.
     */
    @Override
    public void setItinerary(@Nullable com.belrizo.domain.entities.ActivityTrip Itinerary) {
        this.mItinerary = Itinerary;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Bit 0x40 is in the listener mask and in all four label masks (0xc1, 0xc2, 0xc4, 0xc8).
     * Replacing the view model therefore re-reads every label LiveData and re-registers its slot,
     * while the title and description are left as they were.
     */
    @Override
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.itinerary.viewmodel.ItineraryDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration in executeBindings: 0 is
     * location, 1 short location, 2 reminder and 3 origin. Returning true reports that a rebind is
     * needed; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLabelLocation((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1:
                return onChangeViewModelLabelLocationShort((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onChangeViewModelLabelReminder((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3:
                return onChangeViewModelLabelOrigin((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 sets bit 0x1; any other id is ignored and returns false. The three handlers
     * below follow the same rule with bits 0x2, 0x4 and 0x8.
     */
    private boolean onChangeViewModelLabelLocation(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLabelLocationShort(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelLocationShort, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLabelReminder(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelReminder, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLabelOrigin(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabelOrigin, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside one lock. A change that arrives during this pass
        // therefore sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itineraryName = null;
        java.lang.String itineraryDescription = null;
        // The fields are read once into locals, so the whole pass works from one itinerary and one
        // view model even if a setter runs meanwhile.
        com.belrizo.domain.entities.ActivityTrip itinerary = mItinerary;
        java.lang.String viewModelLabelLocationGet = null;
        com.belrizo.belrizo.ui.itinerary.viewmodel.ItineraryDetailViewModel viewModel = mViewModel;
        java.lang.String viewModelLabelLocationShortGet = null;
        android.view.View.OnClickListener viewModelOnViewAllAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnViewAllFeedbackAndroidViewViewOnClickListener = null;
        java.lang.String viewModelLabelReminderGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelLocation = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelOrigin = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelLocationShort = null;
        java.lang.String viewModelLabelOriginGet = null;
        android.view.View.OnClickListener viewModelOnViewAllCheckInAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelReminder = null;

        // 0xa0 is itinerary (0x20) or full invalidation (0x80). When the itinerary is null, both
        // strings stay null and the title and description are bound to null.
        if (((dirtyFlags & 0xa0L) != 0)) {
            if (itinerary != null) {
                // read itinerary.name
                itineraryName = itinerary.getName();
                // read itinerary.description
                itineraryDescription = itinerary.getDescription();
            }
        }
        // 0xef is the union of every mask tested below. When none of those bits are set, the view
        // model is not read at all.
        if (((dirtyFlags & 0xefL) != 0)) {

            // Listeners depend on both the itinerary and the view model, hence mask 0xe0. Example:
            // setItinerary alone leaves 0x20; 0x20 & 0xe0 is nonzero, so the listeners are
            // rebuilt, while 0x20 & 0xc1 is zero, so the location label is not re-read. The
            // itinerary is passed as it is, and may be null.
            if (((dirtyFlags & 0xe0L) != 0)) {
                if (viewModel != null) {
                    // read viewModel::onViewAllCheckIn
                    viewModelOnViewAllCheckInAndroidViewViewOnClickListener = viewModel.OnViewAllCheckIn(itinerary);
                    // read viewModel::onViewAllClick
                    viewModelOnViewAllAndroidViewViewOnClickListener = viewModel.onViewAllClick(itinerary);
                    // read viewModel::onViewAllFeedbackClick
                    viewModelOnViewAllFeedbackAndroidViewViewOnClickListener = viewModel.onViewAllFeedbackClick(itinerary);
                }
            }

            // 0xc1 is a labelLocation change (0x1), a new view model (0x40) or a full invalidation
            // (0x80).
            if (((dirtyFlags & 0xc1L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.labelLocation
                    viewModelLabelLocation = viewModel.getLabelLocation();
                }
                // Re-registers slot 0 on whichever LiveData is current, including null when there
                // is no view model. onFieldChange then hears from this object and not from an
                // earlier view model's LiveData.
                updateLiveDataRegistration(0, viewModelLabelLocation);


                // A missing LiveData and a null value both leave the text null.
                if (viewModelLabelLocation != null) {
                    // read viewModel.labelLocation.getValue()
                    viewModelLabelLocationGet = viewModelLabelLocation.getValue();
                }
            }
            // Same pattern for slot 1, labelLocationShort, with mask 0xc2.
            if (((dirtyFlags & 0xc2L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.labelLocationShort
                    viewModelLabelLocationShort = viewModel.getLabelLocationShort();
                }
                updateLiveDataRegistration(1, viewModelLabelLocationShort);


                if (viewModelLabelLocationShort != null) {
                    // read viewModel.labelLocationShort.getValue()
                    viewModelLabelLocationShortGet = viewModelLabelLocationShort.getValue();
                }
            }
            // Same pattern for slot 2, labelReminder, with mask 0xc4.
            if (((dirtyFlags & 0xc4L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.labelReminder
                    viewModelLabelReminder = viewModel.getLabelReminder();
                }
                updateLiveDataRegistration(2, viewModelLabelReminder);


                if (viewModelLabelReminder != null) {
                    // read viewModel.labelReminder.getValue()
                    viewModelLabelReminderGet = viewModelLabelReminder.getValue();
                }
            }
            // Same pattern for slot 3, labelOrigin, with mask 0xc8.
            if (((dirtyFlags & 0xc8L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.labelOrigin
                    viewModelLabelOrigin = viewModel.getLabelOrigin();
                }
                updateLiveDataRegistration(3, viewModelLabelOrigin);


                if (viewModelLabelOrigin != null) {
                    // read viewModel.labelOrigin.getValue()
                    viewModelLabelOriginGet = viewModelLabelOrigin.getValue();
                }
            }
        }
        // btnAttendig and buttonViewAll share the onViewAllClick listener, btnCheckedIn gets the
        // check-in listener and buttonViewAllFeedback the feedback one. A null view model sets all
        // four to null, which removes their click handling.
        if ((dirtyFlags & 0xe0L) != 0) {

            this.btnAttendig.setOnClickListener(viewModelOnViewAllAndroidViewViewOnClickListener);
            this.btnCheckedIn.setOnClickListener(viewModelOnViewAllCheckInAndroidViewViewOnClickListener);
            this.buttonViewAll.setOnClickListener(viewModelOnViewAllAndroidViewViewOnClickListener);
            this.buttonViewAllFeedback.setOnClickListener(viewModelOnViewAllFeedbackAndroidViewViewOnClickListener);
        }
        // The description and title come straight from the itinerary, not from the view model.
        if ((dirtyFlags & 0xa0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelDescription, itineraryDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelEventTitle, itineraryName);
        }
        // Each label view is written only when its own bit, 0x40 or 0x80 is set. A change to one
        // label leaves the other three views alone.
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLocationInfo, viewModelLabelLocationGet);
        }
        // The short-location label goes to tvLocationInfoOrigin, while the origin label below goes
        // to tvLocationP. The names do not line up, so check this pairing before moving a label.
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLocationInfoOrigin, viewModelLabelLocationShortGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLocationP, viewModelLabelOriginGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReminderInfo, viewModelLabelReminderGet);
        }
    }
}
