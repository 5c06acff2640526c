/*
 * Gives typed, non-null references to the views of the activity_admin_files layout, plus a slot
 * for an AdminFilesViewModel. Every static inflate method ends in ViewDataBinding.inflateInternal
 * with that layout, and every bind method ends in ViewDataBinding.bind. Each path yields an
 * instance of a concrete subclass whose constructor fills each final view field exactly once. The
 * subclass's setViewModel writes mViewModel, and getViewModel reads it back.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.feed.files.viewmodel.AdminFilesViewModel;

/**
 * Abstract because setViewModel is left to a subclass, while the view fields here are fixed at
 * construction.
 */
public abstract class ActivityAdminFilesBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned only in the constructor, so adding or removing a view
   * in the layout means changing both the field list and the constructor parameters.
   */
  @NonNull
  public final ImageButton btnCancelPicker;

  @NonNull
  public final TextView btnSelectPdf;

  @NonNull
  public final TextView btnSelectPhotos;

  @NonNull
  public final ImageButton btnSharePhotos;

  @NonNull
  public final ImageView imageView46;

  @NonNull
  public final ConstraintLayout layoutNoFiles;

  @NonNull
  public final RecyclerView recyclerViewDocuments;

  @NonNull
  public final RecyclerView recyclerViewImgFiles;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final Toolbar toolbarFiles;

  @NonNull
  public final TextView tvDocumentsTitle;

  @NonNull
  public final TextView tvImagesTitle;

  /**
   * Stays null until setViewModel runs, so getViewModel can return null and callers must check.
   */
  @Bindable
  protected AdminFilesViewModel mViewModel;

  /**
   * Parameters are matched by position: several share the TextView or RecyclerView type, so
   * swapping two of the same type would still compile but point fields at the wrong views.
   */
  protected ActivityAdminFilesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnCancelPicker, TextView btnSelectPdf, TextView btnSelectPhotos,
      ImageButton btnSharePhotos, ImageView imageView46, ConstraintLayout layoutNoFiles,
      RecyclerView recyclerViewDocuments, RecyclerView recyclerViewImgFiles, TextView textView56,
      Toolbar toolbarFiles, TextView tvDocumentsTitle, TextView tvImagesTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancelPicker = btnCancelPicker;
    this.btnSelectPdf = btnSelectPdf;
    this.btnSelectPhotos = btnSelectPhotos;
    this.btnSharePhotos = btnSharePhotos;
    this.imageView46 = imageView46;
    this.layoutNoFiles = layoutNoFiles;
    this.recyclerViewDocuments = recyclerViewDocuments;
    this.recyclerViewImgFiles = recyclerViewImgFiles;
    this.textView56 = textView56;
    this.toolbarFiles = toolbarFiles;
    this.tvDocumentsTitle = tvDocumentsTitle;
    this.tvImagesTitle = tvImagesTitle;
  }

  public abstract void setViewModel(@Nullable AdminFilesViewModel viewModel);

  @Nullable
  public AdminFilesViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityAdminFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true the inflated root is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAdminFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAdminFilesBinding>inflateInternal(inflater, R.layout.activity_admin_files, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAdminFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAdminFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned binding's root is detached
    // and the caller must place it.
    return ViewDataBinding.<ActivityAdminFilesBinding>inflateInternal(inflater, R.layout.activity_admin_files, null, false, component);
  }

  public static ActivityAdminFilesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAdminFilesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an inflated activity_admin_files layout.
    return (ActivityAdminFilesBinding)bind(component, view, R.layout.activity_admin_files);
  }
}
