/*
 * Concrete binding for the flight-detail layout. A static table maps view resource ids to slots 1
 * through 35, and mapBindings walks the inflated tree into a 36-entry array. The private
 * constructor hands each slot, cast to its widget type, to the abstract parent and keeps slot 0 as
 * the root LinearLayout. Variables arrive through setVariable or the three setters, which only
 * store references. No view here is driven by them, so executeBindings just clears the dirty
 * flags.
 */
package com.belrizo.belrizo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;

public class ActivityFlightDetailBindingImpl extends ActivityFlightDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no slot is filled from an include.
        sIncludes = null;
        // The value is the slot a view takes in the bindings array; for example,
        // R.id.tvCityDepartureCode goes to slot 6, which the constructor passes on as
        // tvCityDepartureCode.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spaceView, 1);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout3, 2);
        // imageEvent
        sViewsWithIds.put(2131362509, 3);
        // toolbarItinerary
        sViewsWithIds.put(2131363563, 4);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnMessage2, 5);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvCityDepartureCode, 6);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvCityArrivalCode, 7);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvCityDeparture, 8);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvCityArrival, 9);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView61, 10);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.swipeLayout, 11);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutUp, 12);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView66, 13);
        // tvStatus
        sViewsWithIds.put(2131363764, 14);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout21, 15);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.view2, 16);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutDown, 17);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvFlightName, 18);
        // tvDescription
        sViewsWithIds.put(2131363655, 19);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvAirline, 20);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvFlightCode, 21);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvDepartureDate, 22);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvArrivalDate, 23);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.space, 24);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvDepartureCityTk, 25);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvArrivalCityTk, 26);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView78, 27);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvDepartureTerminal, 28);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView80, 29);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvArrivalTerminal, 30);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView82, 31);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvDepartureGate, 32);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView84, 33);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvArrivalGate, 34);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvFlightDuration, 35);
    }
    /**
     * Slot 0, the layout's root view, kept here because the parent class exposes no field for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * All bits are set from the start, so hasPendingBindings is true even before invalidateAll in
     * the constructor narrows the value to 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityFlightDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 36 covers index 0 for the root plus the highest table index, 35.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private ActivityFlightDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means this binding keeps no observer slots. Each cast must match the
        // view at that slot; for example, bindings[5] is the ImageButton that the table put under
        // R.id.btnMessage2.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.view.View) bindings[2]
            , (android.widget.Space) bindings[24]
            , (android.view.View) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[33]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[16]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag on the root once mapping is done; setRootTag below stores this
        // binding on the root under its own key.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a nonzero flag and a scheduled rebind, so hasPendingBindings reports true until
        // the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        if (4 == variableId) {
            setItinerary((com.belrizo.belrizo.model.Itinerary) variable);
        }
        else if (2 == variableId) {
            setFlight((com.belrizo.belrizo.model.Flight) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.itinerary.viewmodel.FlightDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference: no dirty bit is set and no rebind is requested.
     */
    public void setItinerary(@Nullable com.belrizo.belrizo.model.Itinerary Itinerary) {
        this.mItinerary = Itinerary;
    }
    public void setFlight(@Nullable com.belrizo.belrizo.model.Flight Flight) {
        this.mFlight = Flight;
    }
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.itinerary.viewmodel.FlightDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    /**
     * Returns false because no observable field is registered with a local field count of 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
