/*
 * Typed view holder for the new-post layout: eleven view fields, among them an image ViewPager
 * inside a card, a PDF row with its name text and the allow-comments switch, plus a bindable
 * NewPostViewModel. Instances come from static inflate and bind factories that go through
 * ViewDataBinding for R.layout.activity_new_post. A subclass supplies setViewModel and passes the
 * mapped views into the constructor in parameter order.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.post.viewmodel.NewPostViewModel;

public abstract class ActivityNewPostBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout imagePDF;

  @NonNull
  public final EditText inputDescription;

  @NonNull
  public final TextView labelImage;

  @NonNull
  public final TextView labelPdf;

  @NonNull
  public final CardView layoutCardPager;

  @NonNull
  public final ConstraintLayout layoutPagerImages;

  @NonNull
  public final PageIndicatorView pageIndicatorViewNP;

  @NonNull
  public final ViewPager pagerImagesNP;

  @NonNull
  public final SwitchCompat switchAllowComments;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPdfName;

  @Bindable
  protected NewPostViewModel mViewModel;

  /**
   * Each view argument is stored in the field of the same name, in this order. _localFieldCount
   * tells the base class how many observed fields the subclass uses.
   */
  protected ActivityNewPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout imagePDF, EditText inputDescription, TextView labelImage, TextView labelPdf,
      CardView layoutCardPager, ConstraintLayout layoutPagerImages,
      PageIndicatorView pageIndicatorViewNP, ViewPager pagerImagesNP, SwitchCompat switchAllowComments,
      Toolbar toolbar, TextView tvPdfName) {
    // The base constructor runs first; the final fields are assigned after it and never change.
    super(_bindingComponent, _root, _localFieldCount);
    this.imagePDF = imagePDF;
    this.inputDescription = inputDescription;
    this.labelImage = labelImage;
    this.labelPdf = labelPdf;
    this.layoutCardPager = layoutCardPager;
    this.layoutPagerImages = layoutPagerImages;
    this.pageIndicatorViewNP = pageIndicatorViewNP;
    this.pagerImagesNP = pagerImagesNP;
    this.switchAllowComments = switchAllowComments;
    this.toolbar = toolbar;
    this.tvPdfName = tvPdfName;
  }

  public abstract void setViewModel(@Nullable NewPostViewModel viewModel);

  @Nullable
  public NewPostViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityNewPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.activity_new_post selects the concrete binding class. attachToRoot decides whether
    // the new tree is added to root.
    return ViewDataBinding.<ActivityNewPostBinding>inflateInternal(inflater, R.layout.activity_new_post, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation for callers that set the returned root view themselves.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false: the tree is inflated and not attached anywhere.
    return ViewDataBinding.<ActivityNewPostBinding>inflateInternal(inflater, R.layout.activity_new_post, null, false, component);
  }

  public static ActivityNewPostBinding bind(@NonNull View view) {
    // Binds an existing view tree, which should come from activity_new_post, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewPostBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns ViewDataBinding, so the result is cast to this type.
    return (ActivityNewPostBinding)bind(component, view, R.layout.activity_new_post);
  }
}
