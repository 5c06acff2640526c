/*
 * Binds the login screen's email and password fields and its three clickable views to a
 * LoginViewModel. The view model's email and password MutableLiveData are observed in slots 0 and
 * 1, which set dirty bits 0x1 and 0x2; setting the view model sets 0x4 and invalidation sets 0x8.
 * executeBindings copies and clears those bits under the object lock. It then rebinds the email
 * field, the password field and the listeners only when their masks 0xd, 0xe and 0xc overlap the
 * copy. The fields receive the LiveData objects themselves through BindingKt.setTextLive rather
 * than their current values.
 */
package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrizo.belrizo.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    /**
     * No included layouts are mapped. Views in slots 7 to 18 are found by id through the table
     * below, and slots 0 to 6 through layout tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageView71, 7);
        sViewsWithIds.put(R.id.logo, 8);
        sViewsWithIds.put(R.id.textView4, 9);
        sViewsWithIds.put(R.id.guideline19, 10);
        sViewsWithIds.put(R.id.textView97, 11);
        sViewsWithIds.put(2131362713, 12);
        sViewsWithIds.put(R.id.textView99, 13);
        sViewsWithIds.put(2131362700, 14);
        sViewsWithIds.put(R.id.btn_no_account3, 15);
        sViewsWithIds.put(R.id.labelNoAccount, 16);
        sViewsWithIds.put(R.id.tvTermsPrivacy, 17);
        sViewsWithIds.put(R.id.frameLayout, 18);
    }
    /**
     * The root ScrollView (slot 0) and the ConstraintLayout in slot 1 have no field in the parent
     * binding, so they are held here. The constructor takes them from the array and clears their
     * tags.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Starts with all bits set. The constructor's invalidateAll narrows it to 0x8, which every
     * mask in executeBindings contains.
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings fills a 19-slot array (indexes 0 to 18) from root.
     */
    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed LiveData slots: email in 0 and password in 1, matching
        // onFieldChange.
        super(bindingComponent, root, 2
                , (android.widget.Button) bindings[5]
                , (android.widget.TextView) bindings[15]
                , (android.widget.LinearLayout) bindings[6]
                , (com.google.android.material.textfield.TextInputEditText) bindings[2]
                , (android.widget.EditText) bindings[3]
                , (android.widget.FrameLayout) bindings[18]
                , (androidx.constraintlayout.widget.Guideline) bindings[10]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.TextView) bindings[16]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[17]);
        this.btnLogin.setTag(null);
        this.btnSignUp.setTag(null);
        this.etEmail.setTag(null);
        this.etPassword.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.textView95.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Writes 0x8 outright. Since 0xc, 0xd and 0xe all contain it, the next pass rebinds the
     * listeners and both fields.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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

    /**
     * Only id 9 is accepted, for the view model, and it is the same id setViewModel passes to
     * notifyPropertyChanged. Any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.login.viewmodel.LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x4 belongs to all three masks. A new view model therefore rebinds both fields and all
     * three listeners, and re-registers both LiveData slots.
     */
    @Override
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.login.viewmodel.LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration. Only fieldId 0 sets a bit (0x1
     * for email, 0x2 for password) and returns true.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1:
                return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and reset happen under one lock, so a LiveData change during this pass sets new
        // bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belrizo.belrizo.ui.login.viewmodel.LoginViewModel viewModel = mViewModel;
        java.lang.String viewModelEmailGetValue = null;
        android.view.View.OnClickListener viewModelOnRegisterClickAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
        android.view.View.OnClickListener viewModelOnForgotPasswordAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnAppLoginClickAndroidViewViewOnClickListener = null;
        java.lang.String viewModelPasswordGetValue1 = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: a password change leaves only 0x2. 0x2 & 0xd is zero, so the email is
            // neither re-read nor rebound; 0x2 & 0xe is nonzero, so the password field is rebound;
            // 0x2 & 0xc is zero, so the listeners are skipped.
            if (((dirtyFlags & 0xdL) != 0)) {

                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmail = viewModel.getEmail();
                }
                // Registering the current LiveData, or null when there is no view model, moves
                // slot 0 away from any earlier view model's email.
                updateLiveDataRegistration(0, viewModelEmail);


                if (viewModelEmail != null) {
                    // read viewModel.email.getValue()
                    viewModelEmailGetValue = viewModelEmail.getValue();
                }
            }
            if (((dirtyFlags & 0xeL) != 0)) {

                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                }
                updateLiveDataRegistration(1, viewModelPassword);


                if (viewModelPassword != null) {
                    // read viewModel.password.getValue()
                    viewModelPasswordGetValue1 = viewModelPassword.getValue();
                }
            }
            // Listeners depend only on the view model, so 0xc is a new view model or a full
            // invalidation. A null view model yields three null listeners.
            if (((dirtyFlags & 0xcL) != 0)) {

                if (viewModel != null) {
                    // read viewModel::onRegisterClick
                    viewModelOnRegisterClickAndroidViewViewOnClickListener = viewModel.onRegisterClick();
                    // read viewModel::onAppLoginClick
                    viewModelOnAppLoginClickAndroidViewViewOnClickListener = viewModel.onAppLoginClick();
                    // read viewModel::getOnForgotPassword
                    viewModelOnForgotPasswordAndroidViewViewOnClickListener = viewModel.getOnForgotPassword();
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.btnLogin.setOnClickListener(viewModelOnAppLoginClickAndroidViewViewOnClickListener);
            this.btnSignUp.setOnClickListener(viewModelOnRegisterClickAndroidViewViewOnClickListener);
            this.textView95.setOnClickListener(viewModelOnForgotPasswordAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Hands setTextLive the email LiveData object, which may be null, not its value; the
            // password field below is treated the same way.
            com.belrizo.belrizo.helper.BindingKt.setTextLive(this.etEmail, viewModelEmail);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.belrizo.belrizo.helper.BindingKt.setTextLive(this.etPassword, viewModelPassword);
        }
    }
}
