/*
 * Implements the itinerary binding by locating the layout's views once, then tracking pending
 * changes as bits and redrawing only what those bits cover. mapBindings fills a 29-slot array
 * using the id-to-index table from the static block, and the constructor hands those slots to the
 * parent in parameter order. Of the four bindable variables, only the current city sets a dirty
 * bit and schedules a rebind. executeBindings then copies that one string into both city labels,
 * while the other setters only store their value.
 */
package com.belrizo.belrizo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;

public class FragmentItineraryBindingImpl extends FragmentItineraryBinding {

    /**
     * mapBindings receives null here because no included sub-layouts are mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        // Maps each view resource id to its slot in the bindings array. Slots 0, 1 and 2 are
        // absent: they hold the root and the two city labels, whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spaceView, 3);
        sViewsWithIds.put(R.id.btnFab, 4);
        sViewsWithIds.put(R.id.btnTest2, 5);
        sViewsWithIds.put(R.id.loadingWeather, 6);
        sViewsWithIds.put(R.id.progressBar3, 7);
        sViewsWithIds.put(R.id.textView87, 8);
        sViewsWithIds.put(R.id.weatherLayout, 9);
        sViewsWithIds.put(R.id.ivWeatherIcon, 10);
        sViewsWithIds.put(R.id.tvWeatherTemp, 11);
        sViewsWithIds.put(R.id.btnHotel, 12);
        sViewsWithIds.put(R.id.imageView35, 13);
        sViewsWithIds.put(R.id.textView30, 14);
        sViewsWithIds.put(R.id.linearLayout11, 15);
        sViewsWithIds.put(R.id.coverImageItinerary, 16);
        sViewsWithIds.put(R.id.linearLayout, 17);
        sViewsWithIds.put(R.id.progressBar, 18);
        sViewsWithIds.put(R.id.layoutVirtual, 19);
        sViewsWithIds.put(R.id.imageView41, 20);
        sViewsWithIds.put(R.id.imageView75, 21);
        sViewsWithIds.put(R.id.linearLayout8, 22);
        sViewsWithIds.put(R.id.btnViewMap, 23);
        sViewsWithIds.put(R.id.recyclerItinerary, 24);
        sViewsWithIds.put(R.id.layoutNoActivities, 25);
        sViewsWithIds.put(R.id.imageView46, 26);
        sViewsWithIds.put(R.id.tvInfoNoActivities, 27);
        sViewsWithIds.put(R.id.textView56, 28);
    }

    public FragmentItineraryBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 29 slots, indices 0 to 28, which covers the highest index, 28, in the table
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentItineraryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 means no observable fields are tracked, which fits
        // onFieldChange always returning false. Each slot is cast to the type of the matching
        // parent parameter; for example, slot 4 becomes btnFab and slot 2 becomes labelNameCity.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            );
        // Resets the tags of the three views that mapBindings found by tag; the root follows two
        // lines below.
        this.labelNameCity.setTag(null);
        this.labelNameTripVirtual.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // Queues a full first pass so the labels are set even if setCurrentCity is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit. It also replaces the all-ones start value of
                // mDirtyFlags, which the field initializer writes before the constructor body
                // runs.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whether the city bit 0x2 or the full bit 0x10.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 6, 1, 9 and 3 select trip, city, view model and admin flag. A value of the wrong
        // type throws ClassCastException, and an unknown id returns false without storing
        // anything.
        if (6 == variableId) {
            setTripData((com.belrizo.belrizo.model.Trip) variable);
        }
        else if (1 == variableId) {
            setCurrentCity((java.lang.String) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.itinerary.viewmodel.ItineraryViewModel) variable);
        }
        else if (3 == variableId) {
            setIsAdmin((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTripData(@Nullable com.belrizo.belrizo.model.Trip TripData) {
        // Stores only, with no dirty bit or rebind; the view model and admin setters below behave
        // the same way.
        this.mTripData = TripData;
    }

    @Override
    public void setCurrentCity(@Nullable java.lang.String CurrentCity) {
        // Stores the value before setting bit 0x2 under the lock, so the rebind reads the new
        // string. notifyPropertyChanged(1) uses the same id that setVariable maps to the city, and
        // requestRebind schedules executeBindings.
        this.mCurrentCity = CurrentCity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.itinerary.viewmodel.ItineraryViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public void setIsAdmin(@Nullable java.lang.Boolean IsAdmin) {
        this.mIsAdmin = IsAdmin;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during binding sets its bit
        // again and gets another pass, rather than having its change lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String currentCity = mCurrentCity;
        // currentCity changed or full rebind
        if ((dirtyFlags & 0x12L) != 0) {
            // Example: after setCurrentCity("Lima") the flags are 0x2, and 0x2 & 0x12 = 0x2, so
            // both labels show Lima. After invalidateAll the flags are 0x10, and 0x10 & 0x12 =
            // 0x10, so both labels are set from whatever city is stored, including null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelNameCity, currentCity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelNameTripVirtual, currentCity);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
