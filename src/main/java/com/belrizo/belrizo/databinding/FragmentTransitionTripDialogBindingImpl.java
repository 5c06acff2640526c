/*
 * Concrete binding for the trip dialog layout. A static table gives each id-bearing view a slot
 * index. The public constructor has the library walk the inflated tree into a 15-slot array, and
 * the private constructor hands slots 1 to 14 to the base fields and keeps slot 0, the root
 * RelativeLayout, for itself. The layout has no variables or observed fields, so the binding cycle
 * only tracks a dirty flag: invalidateAll raises it, requestRebind schedules a pass, and
 * executeBindings clears it without touching any view.
 */
package com.belrizo.belrizo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.belrizo.R;

public class FragmentTransitionTripDialogBindingImpl extends FragmentTransitionTripDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so null is passed where the library expects their descriptions.
        sIncludes = null;
        // Keys are view ids and values are slot indices in the bindings array; slot 0 is left for
        // the root, which has no entry here, so the array needs 15 slots for 14 ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardContainer, 1);
        sViewsWithIds.put(R.id.labelTitle, 2);
        sViewsWithIds.put(R.id.labelSubTitle, 3);
        sViewsWithIds.put(R.id.recyclerTrips, 4);
        sViewsWithIds.put(R.id.buttonEnterATrip, 5);
        sViewsWithIds.put(R.id.labelMyTrips, 6);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.progressBar, 7);
        sViewsWithIds.put(R.id.cardContainerPermissions, 8);
        sViewsWithIds.put(R.id.labelTitlePermission, 9);
        sViewsWithIds.put(R.id.labelSubTitlePermissions, 10);
        sViewsWithIds.put(R.id.imageLocation, 11);
        sViewsWithIds.put(R.id.recyclerMaps, 12);
        sViewsWithIds.put(R.id.buttonEnablePermission, 13);
        sViewsWithIds.put(R.id.labelNotNow, 14);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentTransitionTripDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 must stay one more than the highest index in sViewsWithIds; adding another id view
        // means raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentTransitionTripDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are tracked. Each slot is read by the
        // table above; for example, buttonEnablePermission is put at 13 and so comes from
        // bindings[13].
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the plain tag the root carried from the inflated layout; setRootTag then records
        // this binding on the root so a later bind can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so that the first pending pass is queued only after every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use and stands for everything; it replaces the
                // all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist for this layout, so nothing is stored and true is returned for any
        // id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields no observable ever reports, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, under the same lock used by invalidateAll, since no binding
            // expression touches a view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
