/*
 * Pushes five LiveData fields of the register view model into the form views and wires the back
 * and sign-up click listeners. Each LiveData is registered as an observed local field. When one
 * changes, onFieldChange sets the matching bit, and the binding re-runs executeBindings. That
 * method snapshots the flags, re-reads and re-registers only the dirty groups, and then applies
 * them to the views. A new view model sets 0x20, which is part of every group mask, so every group
 * is refreshed.
 */
package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the sign-up screen. Dirty bits: 0x1 name, 0x2 email, 0x4 password, 0x8 confirmPassword,
 * 0x10 dobToShow, 0x20 viewModel, 0x40 full refresh.
 */
public class ActivityRegisterBindingImpl extends ActivityRegisterBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is found by id; all 8 slots come from binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * The root LinearLayout, held in slot 0.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with every bit set until the constructor's invalidateAll sets it to 0x40.
     */
    private long mDirtyFlags = -1L;

    public ActivityRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: 0 is the root and 1 to 7 are the views passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observed local fields: 0 name, 1 email, 2 password, 3 confirmPassword, 4 dobToShow.
        super(bindingComponent, root, 5
                , (android.widget.ImageView) bindings[1]
                , (android.widget.Button) bindings[7]
                , (android.widget.EditText) bindings[5]
                , (android.widget.EditText) bindings[3]
                , (android.widget.EditText) bindings[2]
                , (android.widget.EditText) bindings[4]
                , (android.widget.TextView) bindings[6]);
        // Clears the binding tags mapBindings used to locate each slot.
        this.btnBack.setTag(null);
        this.btnSignUp.setTag(null);
        this.etConfirmPassword.setTag(null);
        this.etEmail.setTag(null);
        this.etName.setTag(null);
        this.etPassword.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDob.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x40 is part of every mask checked in executeBindings, so one full refresh
            // updates all views.
            mDirtyFlags = 0x40L;
        }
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
        // Only id 9 (viewModel) belongs to this layout; any other id returns false.
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.register.viewmodel.RegisterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.register.viewmodel.RegisterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field n marks bit 1 << n.
        if (localFieldId >= 0 && localFieldId < 5 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change during the pass sets
            // fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belrizo.belrizo.ui.register.viewmodel.RegisterViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelConfirmPassword = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDobToShow = null;
        java.lang.String viewModelDobToShowGetValue = null;
        android.view.View.OnClickListener viewModelOnBackClick = null;
        android.view.View.OnClickListener viewModelDoSignUp = null;

        // 0x7f covers all seven bits, so a pass with no bit set skips every read.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 is name 0x1, viewModel 0x20 and full refresh 0x40.
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
                // Re-registers slot 0 with the current LiveData, or null when there is no view
                // model, so a replaced view model's LiveData is the one observed.
                updateLiveDataRegistration(0, viewModelName);
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmail = viewModel.getEmail();
                }
                updateLiveDataRegistration(1, viewModelEmail);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                }
                updateLiveDataRegistration(2, viewModelPassword);
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    // read viewModel.confirmPassword
                    viewModelConfirmPassword = viewModel.getConfirmPassword();
                }
                updateLiveDataRegistration(3, viewModelConfirmPassword);
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (viewModel != null) {
                    // read viewModel.dobToShow
                    viewModelDobToShow = viewModel.getDobToShow();
                }
                updateLiveDataRegistration(4, viewModelDobToShow);
                // A null LiveData or a null value leaves the text null.
                if (viewModelDobToShow != null) {
                    // read viewModel.dobToShow.getValue()
                    viewModelDobToShowGetValue = viewModelDobToShow.getValue();
                }
            }
            // The listeners depend only on the view model, so the mask is 0x20 plus 0x40; a null
            // view model leaves both listeners null.
            if ((dirtyFlags & 0x60L) != 0) {
                if (viewModel != null) {
                    // read viewModel::onBackClick and viewModel::doSignUp
                    viewModelOnBackClick = viewModel.onBackClick();
                    viewModelDoSignUp = viewModel.doSignUp();
                }
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.btnBack.setOnClickListener(viewModelOnBackClick);
            this.btnSignUp.setOnClickListener(viewModelDoSignUp);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // setTextLive receives the LiveData object itself, not its current value.
            com.belrizo.belrizo.helper.BindingKt.setTextLive(this.etName, viewModelName);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            com.belrizo.belrizo.helper.BindingKt.setTextLive(this.etEmail, viewModelEmail);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            com.belrizo.belrizo.helper.BindingKt.setTextLive(this.etPassword, viewModelPassword);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            com.belrizo.belrizo.helper.BindingKt.setTextLive(this.etConfirmPassword, viewModelConfirmPassword);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // Only tvDob gets a plain string, the value read from dobToShow above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDob, viewModelDobToShowGetValue);
        }
    }
}
