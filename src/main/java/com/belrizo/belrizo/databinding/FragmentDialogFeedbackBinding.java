/*
 * Declares the typed view and variable surface for the feedback dialog layout: five view
 * references, plus an itinerary id and a DialogFeedbackViewModel held for the layout's
 * expressions. A subclass supplies the setters, which must record the change and schedule a
 * rebind; the getters here only return the stored fields. Static inflate and bind methods create a
 * binding for R.layout.fragment_dialog_feedback or attach one to an existing view. The overloads
 * without a component argument fill in DataBindingUtil's default component.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.dialog.feedback.viewmodel.DialogFeedbackViewModel;

public abstract class FragmentDialogFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final AppCompatTextView labelFeedback;

  @NonNull
  public final AppCompatTextView labelHowAbout;

  @NonNull
  public final AppCompatRatingBar rating;

  @NonNull
  public final EditText textComment;

  /**
   * Written only by the subclass setter and read during the binding pass that builds the submit
   * button's click listener.
   */
  @Bindable
  protected String mItineraryId;

  @Bindable
  protected DialogFeedbackViewModel mViewModel;

  /**
   * The view arguments arrive already resolved by the subclass; _localFieldCount is the number of
   * observable slots the base class tracks, which is two for the feedback subclass.
   */
  protected FragmentDialogFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonSubmit, AppCompatTextView labelFeedback, AppCompatTextView labelHowAbout,
      AppCompatRatingBar rating, EditText textComment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSubmit = buttonSubmit;
    this.labelFeedback = labelFeedback;
    this.labelHowAbout = labelHowAbout;
    this.rating = rating;
    this.textComment = textComment;
  }

  public abstract void setItineraryId(@Nullable String itineraryId);

  @Nullable
  public String getItineraryId() {
    return mItineraryId;
  }

  public abstract void setViewModel(@Nullable DialogFeedbackViewModel viewModel);

  @Nullable
  public DialogFeedbackViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument form, which does the inflation; with attachToRoot
    // false, root only supplies layout parameters and the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogFeedbackBinding>inflateInternal(inflater, R.layout.fragment_dialog_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a hierarchy itself.
    return ViewDataBinding.<FragmentDialogFeedbackBinding>inflateInternal(inflater, R.layout.fragment_dialog_feedback, null, false, component);
  }

  public static FragmentDialogFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view that is already inflated instead of creating one; the cast narrows the
    // base class result to this type.
    return (FragmentDialogFeedbackBinding)bind(component, view, R.layout.fragment_dialog_feedback);
  }
}
