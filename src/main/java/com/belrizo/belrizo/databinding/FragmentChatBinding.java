package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.chat.viewmodel.ChatViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the views of fragment_chat and the ChatViewModel variable. Subclasses supply the views in
 * constructor order and implement setViewModel.
 */
public abstract class FragmentChatBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnNewMsg;

  @NonNull
  public final CardView cardGroupChat;

  @NonNull
  public final CardView cardHelpChat;

  @NonNull
  public final CircleImageView circleImageGroup;

  @NonNull
  public final CircleImageView circleImageTripContact;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivStatusLcCh;

  @NonNull
  public final TextView labelAllConversations;

  @NonNull
  public final TextView labelBadgeGroup;

  @NonNull
  public final TextView labelGroupChat;

  @NonNull
  public final TextView labelLastMessage;

  @NonNull
  public final TextView labelLastMessageTC;

  @NonNull
  public final TextView labelMembers;

  @NonNull
  public final TextView labelMessageBadge;

  @NonNull
  public final TextView labelNameTC;

  @NonNull
  public final TextView labelTripContact;

  @NonNull
  public final ConstraintLayout layoutHelpChat;

  @NonNull
  public final LinearLayout linearLayout18;

  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final RecyclerView recyclerChat;

  @NonNull
  public final TextView textView3;

  @Bindable
  protected ChatViewModel mViewModel;

  /**
   * _localFieldCount sets how many observable fields the subclass may register. The view
   * parameters are assigned in the same order they are passed.
   */
  protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnNewMsg, CardView cardGroupChat, CardView cardHelpChat,
      CircleImageView circleImageGroup, CircleImageView circleImageTripContact,
      ImageView imageView2, ImageView ivStatusLcCh, TextView labelAllConversations,
      TextView labelBadgeGroup, TextView labelGroupChat, TextView labelLastMessage,
      TextView labelLastMessageTC, TextView labelMembers, TextView labelMessageBadge,
      TextView labelNameTC, TextView labelTripContact, ConstraintLayout layoutHelpChat,
      LinearLayout linearLayout18, RelativeLayout progressBar, RecyclerView recyclerChat,
      TextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNewMsg = btnNewMsg;
    this.cardGroupChat = cardGroupChat;
    this.cardHelpChat = cardHelpChat;
    this.circleImageGroup = circleImageGroup;
    this.circleImageTripContact = circleImageTripContact;
    this.imageView2 = imageView2;
    this.ivStatusLcCh = ivStatusLcCh;
    this.labelAllConversations = labelAllConversations;
    this.labelBadgeGroup = labelBadgeGroup;
    this.labelGroupChat = labelGroupChat;
    this.labelLastMessage = labelLastMessage;
    this.labelLastMessageTC = labelLastMessageTC;
    this.labelMembers = labelMembers;
    this.labelMessageBadge = labelMessageBadge;
    this.labelNameTC = labelNameTC;
    this.labelTripContact = labelTripContact;
    this.layoutHelpChat = layoutHelpChat;
    this.linearLayout18 = linearLayout18;
    this.progressBar = progressBar;
    this.recyclerChat = recyclerChat;
    this.textView3 = textView3;
  }

  public abstract void setViewModel(@Nullable ChatViewModel viewModel);

  @Nullable
  public ChatViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Works only for R.layout.fragment_chat. root is used for layout params, and the view is
    // attached to it only when attachToRoot is true.
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, R.layout.fragment_chat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is inflated with no parent and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, R.layout.fragment_chat, null, false, component);
  }

  public static FragmentChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_chat layout, because the result is cast to this
    // type.
    return (FragmentChatBinding)bind(component, view, R.layout.fragment_chat);
  }
}
