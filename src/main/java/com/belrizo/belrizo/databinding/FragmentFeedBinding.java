/*
 * Exposes typed references to the feed screen's views and holds two bindable variables, a Trip and
 * a FeedViewModel, for the feed layout's expressions. A subclass supplies the setters and decides
 * which changes trigger a rebind; the getters simply return the stored fields. Static inflate and
 * bind methods create a binding for R.layout.fragment_feed or attach one to an existing view. The
 * overloads without a component argument supply DataBindingUtil's default component.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.model.Trip;
import com.belrizo.belrizo.ui.feed.viewmodel.FeedViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentFeedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnFiles;

  @NonNull
  public final ImageButton btnGoUp;

  @NonNull
  public final CardView cardViewInputData;

  @NonNull
  public final CircleImageView circleImageProfile;

  @NonNull
  public final ConstraintLayout constraintLayout12;

  /**
   * Holds a NestedScrollView, not a ConstraintLayout, so code using it must treat it as a scroll
   * view.
   */
  @NonNull
  public final NestedScrollView constraintLayout3;

  @NonNull
  public final LinearLayout containerWritePost;

  @NonNull
  public final ImageView imageView46;

  @NonNull
  public final TextView labelImage;

  @NonNull
  public final TextView labelPdf;

  @NonNull
  public final TextView labelPoll;

  @NonNull
  public final TextView labelWritePost;

  @NonNull
  public final ConstraintLayout layoutNP;

  @NonNull
  public final ConstraintLayout layoutNoFeedItems;

  /**
   * Typed as a RelativeLayout, so ProgressBar methods are not available on it.
   */
  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final RecyclerView recyclerFeed;

  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final TextView textView89;

  @NonNull
  public final TextView tvInfoNoActivities;

  /**
   * Stored by the subclass setter without marking anything dirty, so no view is refreshed from it.
   */
  @Bindable
  protected Trip mTripData;

  /**
   * Source of the click listener that the subclass sets on btnFiles.
   */
  @Bindable
  protected FeedViewModel mViewModel;

  /**
   * Each argument comes from a fixed slot of the subclass's bindings array and is stored once in a
   * final field.
   */
  protected FragmentFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnFiles, ImageButton btnGoUp, CardView cardViewInputData,
      CircleImageView circleImageProfile, ConstraintLayout constraintLayout12,
      NestedScrollView constraintLayout3, LinearLayout containerWritePost, ImageView imageView46,
      TextView labelImage, TextView labelPdf, TextView labelPoll, TextView labelWritePost,
      ConstraintLayout layoutNP, ConstraintLayout layoutNoFeedItems, RelativeLayout progressBar,
      RecyclerView recyclerFeed, View spaceView, TextView textView3, TextView textView56,
      TextView textView89, TextView tvInfoNoActivities) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFiles = btnFiles;
    this.btnGoUp = btnGoUp;
    this.cardViewInputData = cardViewInputData;
    this.circleImageProfile = circleImageProfile;
    this.constraintLayout12 = constraintLayout12;
    this.constraintLayout3 = constraintLayout3;
    this.containerWritePost = containerWritePost;
    this.imageView46 = imageView46;
    this.labelImage = labelImage;
    this.labelPdf = labelPdf;
    this.labelPoll = labelPoll;
    this.labelWritePost = labelWritePost;
    this.layoutNP = layoutNP;
    this.layoutNoFeedItems = layoutNoFeedItems;
    this.progressBar = progressBar;
    this.recyclerFeed = recyclerFeed;
    this.spaceView = spaceView;
    this.textView3 = textView3;
    this.textView56 = textView56;
    this.textView89 = textView89;
    this.tvInfoNoActivities = tvInfoNoActivities;
  }

  public abstract void setTripData(@Nullable Trip tripData);

  @Nullable
  public Trip getTripData() {
    return mTripData;
  }

  /**
   * The subclass implementation marks the view model dirty and requests a rebind, which reassigns
   * the btnFiles click listener.
   */
  public abstract void setViewModel(@Nullable FeedViewModel viewModel);

  @Nullable
  public FeedViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component, which performs the
    // inflation against R.layout.fragment_feed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFeedBinding>inflateInternal(inflater, R.layout.fragment_feed, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment: the caller must place the returned root view into a hierarchy.
    return ViewDataBinding.<FragmentFeedBinding>inflateInternal(inflater, R.layout.fragment_feed, null, false, component);
  }

  public static FragmentFeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFeedBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an already inflated view rather than creating one; the result is cast to this
    // binding type.
    return (FragmentFeedBinding)bind(component, view, R.layout.fragment_feed);
  }
}
