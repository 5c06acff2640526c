/*
 * Holds typed references to the views of the activity_detail_exp_pay layout, together with the
 * DetailExpPayViewModel variable. Instances come either from the static inflate overloads, which
 * inflate that layout, or from bind, which wraps a view already inflated from it. The overloads
 * without a component argument forward with DataBindingUtil's default component. The concrete
 * subclass fills the view fields through the constructor and implements setViewModel, and
 * getViewModel returns the shared mViewModel field.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.tools.expenses.viewmodel.DetailExpPayViewModel;

public abstract class ActivityDetailExpPayBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout currencyDetail;

  @NonNull
  public final LinearLayout dateDetail;

  @NonNull
  public final EditText etAmountDetail;

  @NonNull
  public final EditText etTitleDetail;

  @NonNull
  public final LinearLayout fromDetail;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ConstraintLayout layoutExpenseName;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView namePaidDetail;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final LinearLayout toDetail;

  @NonNull
  public final Toolbar toolbarDetailExpPay;

  @NonNull
  public final TextView tvAmountDetail;

  @NonNull
  public final TextView tvAmountTitle;

  @NonNull
  public final TextView tvCurrencyDetail;

  @NonNull
  public final TextView tvDateDetail;

  @NonNull
  public final TextView tvFromDetail;

  @NonNull
  public final TextView tvTitleDetail;

  @NonNull
  public final TextView tvToDetail;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  /**
   * Written by the subclass's setViewModel and read during its rebind; it stays null until a view
   * model is supplied.
   */
  @Bindable
  protected DetailExpPayViewModel mViewModel;

  /**
   * Takes the views the subclass looked up and keeps each one in its final field. Several
   * parameters share the TextView or LinearLayout type, so the subclass's argument order must
   * match this list exactly or a field silently gets the wrong view.
   */
  protected ActivityDetailExpPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout currencyDetail, LinearLayout dateDetail, EditText etAmountDetail,
      EditText etTitleDetail, LinearLayout fromDetail, ImageView ivImage,
      ConstraintLayout layoutExpenseName, LinearLayout linearLayout2, TextView namePaidDetail,
      TextView textView8, LinearLayout toDetail, Toolbar toolbarDetailExpPay, TextView tvAmountDetail,
      TextView tvAmountTitle, TextView tvCurrencyDetail, TextView tvDateDetail,
      TextView tvFromDetail, TextView tvTitleDetail, TextView tvToDetail, View view4, View view5) {
    // The subclass passes 4 here, one for each LiveData label it observes.
    super(_bindingComponent, _root, _localFieldCount);
    this.currencyDetail = currencyDetail;
    this.dateDetail = dateDetail;
    this.etAmountDetail = etAmountDetail;
    this.etTitleDetail = etTitleDetail;
    this.fromDetail = fromDetail;
    this.ivImage = ivImage;
    this.layoutExpenseName = layoutExpenseName;
    this.linearLayout2 = linearLayout2;
    this.namePaidDetail = namePaidDetail;
    this.textView8 = textView8;
    this.toDetail = toDetail;
    this.toolbarDetailExpPay = toolbarDetailExpPay;
    this.tvAmountDetail = tvAmountDetail;
    this.tvAmountTitle = tvAmountTitle;
    this.tvCurrencyDetail = tvCurrencyDetail;
    this.tvDateDetail = tvDateDetail;
    this.tvFromDetail = tvFromDetail;
    this.tvTitleDetail = tvTitleDetail;
    this.tvToDetail = tvToDetail;
    this.view4 = view4;
    this.view5 = view5;
  }

  /**
   * The subclass implementation also marks the view model dirty and requests a rebind, so the
   * label text views refresh.
   */
  public abstract void setViewModel(@Nullable DetailExpPayViewModel viewModel);

  @Nullable
  public DetailExpPayViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates activity_detail_exp_pay into root, attaching it only when attachToRoot is true.
   */
  @NonNull
  public static ActivityDetailExpPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailExpPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityDetailExpPayBinding)ViewDataBinding.<ActivityDetailExpPayBinding>inflateInternal(inflater, R.layout.activity_detail_exp_pay, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment; the caller places the returned root view.
   */
  @NonNull
  public static ActivityDetailExpPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailExpPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityDetailExpPayBinding)ViewDataBinding.<ActivityDetailExpPayBinding>inflateInternal(inflater, R.layout.activity_detail_exp_pay, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_detail_exp_pay rather than inflating a new one.
   */
  public static ActivityDetailExpPayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDetailExpPayBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the inherited bind builds the binding for
    // activity_detail_exp_pay.
    return (ActivityDetailExpPayBinding)bind(component, view, R.layout.activity_detail_exp_pay);
  }
}
