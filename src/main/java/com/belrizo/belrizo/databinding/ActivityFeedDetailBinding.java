/*
 * Holds final references to the 41 views with ids in the activity_feed_detail layout, including a
 * ViewPager, a RecyclerView and an EditText, plus a nullable FeedDetailViewModel variable. It
 * provides the static inflate and bind entry points for that layout. Overloads without a component
 * pass DataBindingUtil.getDefaultComponent() to the deprecated ones, which call
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_feed_detail. A concrete subclass
 * supplies all views through the protected constructor and implements setViewModel. Nothing here
 * sets adapters or listeners on the views; it only hands them out.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.feed.viewmodel.FeedDetailViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivityFeedDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnComment;

  /**
   * btnLike and btnUsersLike are LinearLayouts, and btnComment and btnViewShare are TextViews.
   * Only button10 is an actual Button, so the others must not be cast to one.
   */
  @NonNull
  public final LinearLayout btnLike;

  @NonNull
  public final LinearLayout btnUsersLike;

  @NonNull
  public final TextView btnViewShare;

  @NonNull
  public final Button button10;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final CardView cardWeb;

  @NonNull
  public final CircleImageView circleImageProfile;

  @NonNull
  public final ConstraintLayout constraintLayout11;

  @NonNull
  public final ConstraintLayout constraintLayout14;

  /**
   * A ConstraintLayout Guideline only positions its siblings and draws nothing.
   */
  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final ImageView imageLikeFeed;

  @NonNull
  public final ImageView imageOptions;

  /**
   * Declared as a LinearLayout, not an ImageView, so ImageView methods cannot be called on it.
   */
  @NonNull
  public final LinearLayout imagePDF;

  @NonNull
  public final ImageView imageSendComment;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView imageView45;

  @NonNull
  public final ImageView imageView65;

  @NonNull
  public final EditText inputComment;

  @NonNull
  public final ImageView ivImageLink;

  @NonNull
  public final ImageView ivStatusFC;

  @NonNull
  public final TextView labelAddComment;

  @NonNull
  public final TextView labelBtnLike;

  @NonNull
  public final TextView labelDescription;

  @NonNull
  public final TextView labelNameUser;

  @NonNull
  public final TextView labelTimeAgo;

  @NonNull
  public final TextView labelUsersLike;

  @NonNull
  public final CardView layoutCardPagerr;

  @NonNull
  public final LinearLayout layoutPagerIndicator;

  @NonNull
  public final LinearLayout layoutPostActions;

  @NonNull
  public final LinearLayout layoutPostInfo;

  @NonNull
  public final LinearLayout layoutWebView;

  /**
   * Differs from the layout root, which the subclass keeps privately as a ConstraintLayout.
   * Scrolling the content goes through this view.
   */
  @NonNull
  public final androidx.core.widget.NestedScrollView nestedScroll;

  @NonNull
  public final PageIndicatorView pageIndicatorViewFD;

  /**
   * The pager shows no pages until the caller sets a PagerAdapter on it.
   */
  @NonNull
  public final ViewPager pagerImagesFD;

  /**
   * The list lays out and shows nothing until the caller gives it a layout manager and an adapter.
   */
  @NonNull
  public final RecyclerView recyclerFeedComments;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDescriptionLink;

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final TextView tvPdfName;

  @NonNull
  public final TextView tvTitleLink;

  @Bindable
  protected FeedDetailViewModel mViewModel;

  /**
   * Parameters come in alphabetical field order, and a subclass must pass the views in exactly
   * this order. Neighbouring parameters often share a type, such as the runs of ImageView and
   * TextView, so a swap would still compile but bind the wrong view.
   */
  protected ActivityFeedDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnComment, LinearLayout btnLike, LinearLayout btnUsersLike, TextView btnViewShare,
      Button button10, CardView cardView2, CardView cardWeb, CircleImageView circleImageProfile,
      ConstraintLayout constraintLayout11, ConstraintLayout constraintLayout14,
      Guideline guideline10, ImageView imageLikeFeed, ImageView imageOptions, LinearLayout imagePDF,
      ImageView imageSendComment, ImageView imageView15, ImageView imageView45, ImageView imageView65,
      EditText inputComment, ImageView ivImageLink, ImageView ivStatusFC, TextView labelAddComment,
      TextView labelBtnLike, TextView labelDescription, TextView labelNameUser,
      TextView labelTimeAgo, TextView labelUsersLike, CardView layoutCardPagerr,
      LinearLayout layoutPagerIndicator, LinearLayout layoutPostActions, LinearLayout layoutPostInfo,
      LinearLayout layoutWebView, androidx.core.widget.NestedScrollView nestedScroll,
      PageIndicatorView pageIndicatorViewFD, ViewPager pagerImagesFD,
      RecyclerView recyclerFeedComments, Toolbar toolbar, TextView tvDescriptionLink,
      TextView tvLink, TextView tvPdfName, TextView tvTitleLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnComment = btnComment;
    this.btnLike = btnLike;
    this.btnUsersLike = btnUsersLike;
    this.btnViewShare = btnViewShare;
    this.button10 = button10;
    this.cardView2 = cardView2;
    this.cardWeb = cardWeb;
    this.circleImageProfile = circleImageProfile;
    this.constraintLayout11 = constraintLayout11;
    this.constraintLayout14 = constraintLayout14;
    this.guideline10 = guideline10;
    this.imageLikeFeed = imageLikeFeed;
    this.imageOptions = imageOptions;
    this.imagePDF = imagePDF;
    this.imageSendComment = imageSendComment;
    this.imageView15 = imageView15;
    this.imageView45 = imageView45;
    this.imageView65 = imageView65;
    this.inputComment = inputComment;
    this.ivImageLink = ivImageLink;
    this.ivStatusFC = ivStatusFC;
    this.labelAddComment = labelAddComment;
    this.labelBtnLike = labelBtnLike;
    this.labelDescription = labelDescription;
    this.labelNameUser = labelNameUser;
    this.labelTimeAgo = labelTimeAgo;
    this.labelUsersLike = labelUsersLike;
    this.layoutCardPagerr = layoutCardPagerr;
    this.layoutPagerIndicator = layoutPagerIndicator;
    this.layoutPostActions = layoutPostActions;
    this.layoutPostInfo = layoutPostInfo;
    this.layoutWebView = layoutWebView;
    this.nestedScroll = nestedScroll;
    this.pageIndicatorViewFD = pageIndicatorViewFD;
    this.pagerImagesFD = pagerImagesFD;
    this.recyclerFeedComments = recyclerFeedComments;
    this.toolbar = toolbar;
    this.tvDescriptionLink = tvDescriptionLink;
    this.tvLink = tvLink;
    this.tvPdfName = tvPdfName;
    this.tvTitleLink = tvTitleLink;
  }

  /**
   * Implemented by the concrete subclass. Null is accepted and clears the current view model.
   */
  public abstract void setViewModel(@Nullable FeedDetailViewModel viewModel);

  @Nullable
  public FeedDetailViewModel getViewModel() {
    // Returns null until a view model has been set.
    return mViewModel;
  }

  @NonNull
  public static ActivityFeedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_feed_detail and wraps it in this binding type. The component,
    // which may be null, is what binding adapters receive.
    return ViewDataBinding.<ActivityFeedDetailBinding>inflateInternal(inflater, R.layout.activity_feed_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFeedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and the caller must attach it, for
    // example with setContentView(binding.getRoot()).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means no parent layout parameters are applied to the root of the
    // layout.
    return ViewDataBinding.<ActivityFeedDetailBinding>inflateInternal(inflater, R.layout.activity_feed_detail, null, false, component);
  }

  public static ActivityFeedDetailBinding bind(@NonNull View view) {
    // For a hierarchy already inflated from activity_feed_detail. Uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of R.layout.activity_feed_detail, because the
    // library picks the binding class from that layout id.
    return (ActivityFeedDetailBinding)bind(component, view, R.layout.activity_feed_detail);
  }
}
