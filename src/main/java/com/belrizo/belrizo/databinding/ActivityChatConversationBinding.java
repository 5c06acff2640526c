/*
 * Declares typed references to the chat conversation layout's views, a bindable view model slot,
 * and static ways to obtain a binding for R.layout.activity_chat_conversation. Both the inflate
 * and the bind overloads end in ViewDataBinding helpers given that layout id, and they cast the
 * result to this type. setViewModel is left abstract, so a subclass decides how the model reaches
 * the views. Overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.devlomi.record_view.RecordButton;
import com.devlomi.record_view.RecordView;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.chat.viewmodel.ChatConversationViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivityChatConversationBinding extends ViewDataBinding {
    public final LinearLayout btnActionName;

    public final ImageView btnBackPressed;

    public final ImageView btnBackPressed2;

    public final ImageView btnCall;

    public final TextView btnGoUp4;

    public final ImageView btnInfo;

    public final ConstraintLayout constraintLayout15;

    public final ImageView imageView66;

    public final ImageView imageView67;

    public final MessageInput inputMessage;

    public final CircleImageView ivChatImage;

    public final ImageView ivStatusChC;

    public final TextView labelIsAdminChannel;

    public final ConstraintLayout layoutInfo;

    public final MessagesList messagesList;

    public final RecordButton recordButton;

    public final RecordView recordView;

    public final Toolbar toolbar;

    public final TextView tvMsgSelected;

    public final TextView tvUserChatName;

    public final TextView typingMembers;
    /**
     * Protected so the subclass's setViewModel can store the model; getViewModel reads it back.
     */
    @Bindable
    protected ChatConversationViewModel mViewModel;
    /**
     * Stores views that the subclass has already resolved and cast. _localFieldCount goes to
     * ViewDataBinding as the number of observed fields, and the subclass passes 1.
     */
    protected ActivityChatConversationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout btnActionName, ImageView btnBackPressed, ImageView btnBackPressed2,
            ImageView btnCall, TextView btnGoUp4, ImageView btnInfo,
            ConstraintLayout constraintLayout15, ImageView imageView66, ImageView imageView67,
            MessageInput inputMessage, CircleImageView ivChatImage, ImageView ivStatusChC,
            TextView labelIsAdminChannel, ConstraintLayout layoutInfo, MessagesList messagesList,
            RecordButton recordButton, RecordView recordView, Toolbar toolbar, TextView tvMsgSelected,
            TextView tvUserChatName, TextView typingMembers) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnActionName = btnActionName;
        this.btnBackPressed = btnBackPressed;
        this.btnBackPressed2 = btnBackPressed2;
        this.btnCall = btnCall;
        this.btnGoUp4 = btnGoUp4;
        this.btnInfo = btnInfo;
        this.constraintLayout15 = constraintLayout15;
        this.imageView66 = imageView66;
        this.imageView67 = imageView67;
        this.inputMessage = inputMessage;
        this.ivChatImage = ivChatImage;
        this.ivStatusChC = ivStatusChC;
        this.labelIsAdminChannel = labelIsAdminChannel;
        this.layoutInfo = layoutInfo;
        this.messagesList = messagesList;
        this.recordButton = recordButton;
        this.recordView = recordView;
        this.toolbar = toolbar;
        this.tvMsgSelected = tvMsgSelected;
        this.tvUserChatName = tvUserChatName;
        this.typingMembers = typingMembers;
    }
    /**
     * Abstract; the subclass stores the model and decides which views must be refreshed.
     */
    public abstract void setViewModel(@Nullable ChatConversationViewModel viewModel);
    /**
     * Returns null until a non-null model has been set.
     */
    @Nullable
    public ChatConversationViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Inflates with no parent and without attaching, using the default component.
     */
    @NonNull
    public static ActivityChatConversationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Same as the one-argument form but with an explicit component. The cast throws
     * ClassCastException if the helper returns another binding type.
     */
    @NonNull
    @Deprecated
    public static ActivityChatConversationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (ActivityChatConversationBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.activity_chat_conversation, null, false, component);
    }
    /**
     * Passes root and attachToRoot through to inflateInternal together with the layout id, using
     * the default component.
     */
    @NonNull
    public static ActivityChatConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityChatConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityChatConversationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_chat_conversation, root, attachToRoot, component);
    }
    /**
     * Builds a binding for a view already inflated from activity_chat_conversation, using the
     * default component.
     */
    @NonNull
    public static ActivityChatConversationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Delegates to ViewDataBinding.bind with the chat conversation layout id and casts the result.
     */
    @NonNull
    @Deprecated
    public static ActivityChatConversationBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityChatConversationBinding) bind(component, view, R.layout.activity_chat_conversation);
    }
}
