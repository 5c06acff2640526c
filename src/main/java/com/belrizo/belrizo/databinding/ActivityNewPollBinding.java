/*
 * Typed view holder for the new-poll layout: one final field for each view with an id, plus a
 * bindable NewPollViewModel slot. The static inflate and bind factories all go through
 * ViewDataBinding, which builds the concrete binding for R.layout.activity_new_poll. That subclass
 * passes each mapped view into this constructor. Callers use the fields directly, for example to
 * attach listeners, and hand over the model through the abstract setViewModel.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.post.viewmodel.NewPollViewModel;

public abstract class ActivityNewPollBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout addQuestionLayout;

  @NonNull
  public final ImageButton btnAddOk;

  @NonNull
  public final ConstraintLayout btnAddQuestion;

  @NonNull
  public final ImageButton btnIcon;

  @NonNull
  public final ImageButton btnRemoveQuestion;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final EditText edQuestion;

  @NonNull
  public final EditText inputDescription2;

  @NonNull
  public final ImageView line1;

  @NonNull
  public final ImageView line4;

  @NonNull
  public final ImageView line5;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView rvQuestions;

  @NonNull
  public final TextView textView54;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final Toolbar toolbarPoll;

  @Bindable
  protected NewPollViewModel mViewModel;

  /**
   * Parameter order must match the order of the subclass's casts. _localFieldCount is the number
   * of observed fields the subclass tracks, and ActivityNewPollBindingImpl passes 0.
   */
  protected ActivityNewPollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout addQuestionLayout, ImageButton btnAddOk, ConstraintLayout btnAddQuestion,
      ImageButton btnIcon, ImageButton btnRemoveQuestion, ConstraintLayout constraintLayout7,
      EditText edQuestion, EditText inputDescription2, ImageView line1, ImageView line4,
      ImageView line5, NestedScrollView nestedScrollView, RecyclerView rvQuestions,
      TextView textView54, TextView textView7, Toolbar toolbarPoll) {
    // The base class has to store the component and root first; the view fields are assigned
    // afterwards and never change.
    super(_bindingComponent, _root, _localFieldCount);
    this.addQuestionLayout = addQuestionLayout;
    this.btnAddOk = btnAddOk;
    this.btnAddQuestion = btnAddQuestion;
    this.btnIcon = btnIcon;
    this.btnRemoveQuestion = btnRemoveQuestion;
    this.constraintLayout7 = constraintLayout7;
    this.edQuestion = edQuestion;
    this.inputDescription2 = inputDescription2;
    this.line1 = line1;
    this.line4 = line4;
    this.line5 = line5;
    this.nestedScrollView = nestedScrollView;
    this.rvQuestions = rvQuestions;
    this.textView54 = textView54;
    this.textView7 = textView7;
    this.toolbarPoll = toolbarPoll;
  }

  public abstract void setViewModel(@Nullable NewPollViewModel viewModel);

  @Nullable
  public NewPollViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityNewPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which may be null. With
    // attachToRoot true, the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which binding class inflateInternal creates. The generic type only types
    // the returned value.
    return ViewDataBinding.<ActivityNewPollBinding>inflateInternal(inflater, R.layout.activity_new_poll, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewPollBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. This suits a caller such as an activity that sets
    // the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means root layout parameters are not resolved against
    // any container.
    return ViewDataBinding.<ActivityNewPollBinding>inflateInternal(inflater, R.layout.activity_new_poll, null, false, component);
  }

  public static ActivityNewPollBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating one. The view should be the root
    // of activity_new_poll.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewPollBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding.
    return (ActivityNewPollBinding)bind(component, view, R.layout.activity_new_poll);
  }
}
