package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.chat.viewmodel.ChatViewModel;

/**
 * Binds fragment_chat with no observed fields and no expressions. Binding only clears the dirty
 * flags.
 */
public class FragmentChatBindingImpl extends FragmentChatBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 1);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.textView3, 2);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView2, 3);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnNewMsg, 4);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.linearLayout18, 5);
        sViewsWithIds.put(2131362178, 6);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelGroupChat, 7);
        sViewsWithIds.put(2131362217, 8);
        sViewsWithIds.put(2131362770, 9);
        sViewsWithIds.put(2131362766, 10);
        sViewsWithIds.put(2131362740, 11);
        sViewsWithIds.put(2131362179, 12);
        sViewsWithIds.put(2131362822, 13);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelTripContact, 14);
        sViewsWithIds.put(2131362222, 15);
        sViewsWithIds.put(2131362708, 16);
        sViewsWithIds.put(2131362781, 17);
        sViewsWithIds.put(2131362767, 18);
        sViewsWithIds.put(2131362771, 19);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelAllConversations, 20);
        sViewsWithIds.put(2131363165, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentChatBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the slot count: the root at 0 plus ids 1 to 21 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no LiveData or observable fields are registered, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[8]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) is the only full-refresh bit. hasPendingBindings stays true until
                // executeBindings clears it.
                mDirtyFlags = 0x2L;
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
        // Only variable id 9 is accepted. Any other id returns false.
        if (9 == variableId) {
            setViewModel((ChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ChatViewModel ViewModel) {
        // Stores the view model without setting a dirty bit, and executeBindings does not read it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on a flag, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
