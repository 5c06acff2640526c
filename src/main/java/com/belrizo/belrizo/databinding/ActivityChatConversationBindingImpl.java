/*
 * Keeps the chat conversation screen's name text in step with a ChatConversationViewModel. The
 * constructor maps 22 view slots, passes them to the parent, clears the tags on the root and on
 * tvUserChatName, then marks everything dirty. Setting the model, or a change to its chatName
 * LiveData, sets a bit in mDirtyFlags and requests a rebind. executeBindings then re-reads
 * chatName and writes it into tvUserChatName, the only view that receives a value.
 */
package com.belrizo.belrizo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.belrizo.belrizo.R;

public class ActivityChatConversationBindingImpl extends ActivityChatConversationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Covers slots 2 to 21. Slot 0 is the root and slot 1 is tvUserChatName, neither of which is
     * listed. The record_button and record_view ids fill recordButton and recordView.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout15, 2);
        sViewsWithIds.put(R.id.layoutInfo, 3);
        sViewsWithIds.put(R.id.btnBackPressed2, 4);
        sViewsWithIds.put(R.id.tvMsgSelected, 5);
        sViewsWithIds.put(R.id.btnInfo, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.btnBackPressed, 8);
        sViewsWithIds.put(R.id.ivChatImage, 9);
        sViewsWithIds.put(R.id.ivStatusChC, 10);
        sViewsWithIds.put(R.id.btnCall, 11);
        sViewsWithIds.put(R.id.btnActionName, 12);
        sViewsWithIds.put(R.id.typingMembers, 13);
        sViewsWithIds.put(R.id.messagesList, 14);
        sViewsWithIds.put(R.id.inputMessage, 15);
        sViewsWithIds.put(R.id.record_button, 16);
        sViewsWithIds.put(R.id.labelIsAdminChannel, 17);
        sViewsWithIds.put(R.id.btnGoUp4, 18);
        sViewsWithIds.put(R.id.imageView66, 19);
        sViewsWithIds.put(R.id.imageView67, 20);
        sViewsWithIds.put(R.id.record_view, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * 22 slots hold indices 0 to 21, the highest index in sViewsWithIds being 21.
     */
    public ActivityChatConversationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed up is the single observed field, the chatName LiveData in slot 0.
     */
    private ActivityChatConversationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (com.stfalcon.chatkit.messages.MessageInput) bindings[15]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.stfalcon.chatkit.messages.MessagesList) bindings[14]
            , (com.devlomi.record_view.RecordButton) bindings[16]
            , (com.devlomi.record_view.RecordView) bindings[21]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[13]
            );
        // The root and tvUserChatName are the two views without id entries; their tags are reset
        // to null once they have been mapped.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvUserChatName.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x4 before the first pass.
        invalidateAll();
    }

    /**
     * Bit 0x4 means a full invalidate; it is inside mask 0x7, so it forces chatName to be read
     * again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True from any change until executeBindings zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 9 is accepted; other ids return false. A value of the wrong type throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.chat.viewmodel.ChatConversationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Any call, with null or the same model included, sets bit 0x2 and so leads to a fresh read of
     * chatName from the stored model.
     */
    @Override
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.chat.viewmodel.ChatConversationViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Only slot 0 (chatName) is observed; any other slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelChatName((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the LiveData's value changed; it sets bit 0x1 and returns true so a rebind
     * follows.
     */
    private boolean onChangeViewModelChatName(MutableLiveData<java.lang.String> ViewModelChatName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock means a change during the pass sets new bits
        // for another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<java.lang.String> viewModelChatName = null;
        java.lang.String viewModelChatNameGetValue = null;
        com.belrizo.belrizo.ui.chat.viewmodel.ChatConversationViewModel viewModel = mViewModel;

        // 0x7 covers all three bits, so any dirty state re-reads and re-registers chatName. For
        // example, a change to chatName alone (0x1) still calls getChatName again.
        if ((dirtyFlags & 0x7L) != 0) {



                // With a null model the LiveData stays null, so registering null on slot 0 drops
                // the earlier subscription.
                if (viewModel != null) {
                    // read viewModel.chatName
                    viewModelChatName = viewModel.getChatName();
                }
                updateLiveDataRegistration(0, viewModelChatName);


                // An unset LiveData gives null here.
                if (viewModelChatName != null) {
                    // read viewModel.chatName.getValue()
                    viewModelChatNameGetValue = viewModelChatName.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // A null name, coming from no model, no LiveData or an unset value, is passed to the
            // adapter unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserChatName, viewModelChatNameGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
