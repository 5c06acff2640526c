/*
 * Holds typed references to views of the activity_itinerary_detail layout and three bindable
 * variables: an ItineraryDetailViewModel, an ActivityTrip and a DateUtils. It also builds
 * instances of itself from that layout. Callers get an instance either from an inflate overload,
 * which creates a new view tree from the layout resource, or from bind, which attaches to a tree
 * that already exists. Both paths go through ViewDataBinding's static helpers and use
 * DataBindingUtil's default component unless one is passed in. After construction the view fields
 * stay fixed, while the three variables are set through abstract setters in a concrete subclass
 * and read back through the getters here.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.maps.MapView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.belrizo.domain.entities.ActivityTrip;
import com.belrizo.belrizo.R;
import com.belrizo.belrizo.ui.itinerary.viewmodel.ItineraryDetailViewModel;
import com.belrizo.belrizo.utils.DateUtils;

/**
 * The class is abstract, so it is never constructed directly. The factories return the concrete
 * binding that ViewDataBinding produces for this layout, typed as this class.
 */
public abstract class ActivityItineraryDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnArrowOpenClose;

  @NonNull
  public final LinearLayout btnAttendig;

  @NonNull
  public final LinearLayout btnCheckedIn;

  @NonNull
  public final AppCompatImageView btnDownload;

  @NonNull
  public final AppCompatImageView btnGetDirections;

  @NonNull
  public final AppCompatImageView btnHtmlDirections;

  @NonNull
  public final Button btnJoin;

  @NonNull
  public final Button btnJoin2;

  @NonNull
  public final AppCompatImageView btnMyLocation;

  @NonNull
  public final Button btnNavigation;

  @NonNull
  public final ConstraintLayout btnPdf;

  @NonNull
  public final TextView btnReadMoreId;

  @NonNull
  public final TextView buttonViewAll;

  @NonNull
  public final TextView buttonViewAllFeedback;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout dragView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageEvent;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imageView16;

  @NonNull
  public final AppCompatImageView imageView16d;

  @NonNull
  public final ImageView imageView76;

  @NonNull
  public final TextView labelAttendance;

  @NonNull
  public final TextView labelAttenders;

  @NonNull
  public final TextView labelAttenders2;

  @NonNull
  public final TextView labelAttenders3;

  @NonNull
  public final TextView labelDescription;

  @NonNull
  public final TextView labelEventDate;

  @NonNull
  public final TextView labelEventHour;

  @NonNull
  public final TextView labelEventTitle;

  @NonNull
  public final TextView labelFeedback;

  @NonNull
  public final ConstraintLayout layoutAttenders;

  @NonNull
  public final ConstraintLayout layoutLastFeedback;

  @NonNull
  public final ConstraintLayout layoutLocation;

  @NonNull
  public final ConstraintLayout layoutLocationOrigin;

  @NonNull
  public final ConstraintLayout layoutVirtualExperience;

  @NonNull
  public final LinearLayout linearLayout24;

  @NonNull
  public final View linearLayout3;

  /**
   * Holds a Mapbox MapView by reference only; this class calls none of its methods.
   */
  @NonNull
  public final MapView mapViewID;

  @NonNull
  public final AppCompatRadioButton rbCycling;

  @NonNull
  public final AppCompatRadioButton rbDriving;

  @NonNull
  public final RadioGroup rbRouteMode;

  @NonNull
  public final AppCompatRadioButton rbWalking;

  @NonNull
  public final RecyclerView rvLastFeedback;

  @NonNull
  public final View sliderSpace;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  @NonNull
  public final View spaceView;

  @NonNull
  public final Toolbar toolbarItinerary;

  @NonNull
  public final TextView tvAtt1;

  @NonNull
  public final TextView tvAtt2;

  @NonNull
  public final TextView tvCheck1;

  @NonNull
  public final TextView tvCheck2;

  @NonNull
  public final TextView tvLocationInfo;

  @NonNull
  public final TextView tvLocationInfoOrigin;

  @NonNull
  public final TextView tvLocationName;

  @NonNull
  public final TextView tvLocationNameOrigin;

  @NonNull
  public final TextView tvLocationNot;

  @NonNull
  public final TextView tvLocationP;

  @NonNull
  public final TextView tvPdfName;

  @NonNull
  public final TextView tvPlus;

  @NonNull
  public final TextView tvReminder;

  @NonNull
  public final TextView tvReminderInfo;

  @NonNull
  public final View view;

  @NonNull
  public final WebView webView;

  /**
   * Backing field for the viewModel variable. Nothing in this class assigns it, so getViewModel
   * returns null until the subclass's setter stores a value.
   */
  @Bindable
  protected ItineraryDetailViewModel mViewModel;

  /**
   * Backing field for the itinerary variable; it stays null until setItinerary is given a trip.
   */
  @Bindable
  protected ActivityTrip mItinerary;

  /**
   * Backing field for the utils variable; it is read back unchanged by getUtils.
   */
  @Bindable
  protected DateUtils mUtils;

  protected ActivityItineraryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnArrowOpenClose, LinearLayout btnAttendig, LinearLayout btnCheckedIn,
      AppCompatImageView btnDownload, AppCompatImageView btnGetDirections,
      AppCompatImageView btnHtmlDirections, Button btnJoin, Button btnJoin2,
      AppCompatImageView btnMyLocation, Button btnNavigation, ConstraintLayout btnPdf,
      TextView btnReadMoreId, TextView buttonViewAll, TextView buttonViewAllFeedback,
      ConstraintLayout constraintLayout, ConstraintLayout dragView, FrameLayout frameLayout,
      ImageView imageEvent, AppCompatImageView imageView, AppCompatImageView imageView16,
      AppCompatImageView imageView16d, ImageView imageView76, TextView labelAttendance,
      TextView labelAttenders, TextView labelAttenders2, TextView labelAttenders3,
      TextView labelDescription, TextView labelEventDate, TextView labelEventHour,
      TextView labelEventTitle, TextView labelFeedback, ConstraintLayout layoutAttenders,
      ConstraintLayout layoutLastFeedback, ConstraintLayout layoutLocation,
      ConstraintLayout layoutLocationOrigin, ConstraintLayout layoutVirtualExperience,
      LinearLayout linearLayout24, View linearLayout3, MapView mapViewID,
      AppCompatRadioButton rbCycling, AppCompatRadioButton rbDriving, RadioGroup rbRouteMode,
      AppCompatRadioButton rbWalking, RecyclerView rvLastFeedback, View sliderSpace,
      SlidingUpPanelLayout slidingLayout, View spaceView, Toolbar toolbarItinerary,
      TextView tvAtt1, TextView tvAtt2, TextView tvCheck1, TextView tvCheck2,
      TextView tvLocationInfo, TextView tvLocationInfoOrigin, TextView tvLocationName,
      TextView tvLocationNameOrigin, TextView tvLocationNot, TextView tvLocationP,
      TextView tvPdfName, TextView tvPlus, TextView tvReminder, TextView tvReminderInfo, View view,
      WebView webView) {
    // Java requires the superclass constructor to run before any field is assigned. It receives
    // the binding component, the root view and the local field count that the superclass keeps.
    super(_bindingComponent, _root, _localFieldCount);
    // Copies each constructor argument into the field of the same name. Many parameters share a
    // type, such as the long run of TextView arguments, so if a caller swaps two of them the code
    // still compiles but binds the wrong view.
    this.btnArrowOpenClose = btnArrowOpenClose;
    this.btnAttendig = btnAttendig;
    this.btnCheckedIn = btnCheckedIn;
    this.btnDownload = btnDownload;
    this.btnGetDirections = btnGetDirections;
    this.btnHtmlDirections = btnHtmlDirections;
    this.btnJoin = btnJoin;
    this.btnJoin2 = btnJoin2;
    this.btnMyLocation = btnMyLocation;
    this.btnNavigation = btnNavigation;
    this.btnPdf = btnPdf;
    this.btnReadMoreId = btnReadMoreId;
    this.buttonViewAll = buttonViewAll;
    this.buttonViewAllFeedback = buttonViewAllFeedback;
    this.constraintLayout = constraintLayout;
    this.dragView = dragView;
    this.frameLayout = frameLayout;
    this.imageEvent = imageEvent;
    this.imageView = imageView;
    this.imageView16 = imageView16;
    this.imageView16d = imageView16d;
    this.imageView76 = imageView76;
    this.labelAttendance = labelAttendance;
    this.labelAttenders = labelAttenders;
    this.labelAttenders2 = labelAttenders2;
    this.labelAttenders3 = labelAttenders3;
    this.labelDescription = labelDescription;
    this.labelEventDate = labelEventDate;
    this.labelEventHour = labelEventHour;
    this.labelEventTitle = labelEventTitle;
    this.labelFeedback = labelFeedback;
    this.layoutAttenders = layoutAttenders;
    this.layoutLastFeedback = layoutLastFeedback;
    this.layoutLocation = layoutLocation;
    this.layoutLocationOrigin = layoutLocationOrigin;
    this.layoutVirtualExperience = layoutVirtualExperience;
    this.linearLayout24 = linearLayout24;
    this.linearLayout3 = linearLayout3;
    this.mapViewID = mapViewID;
    this.rbCycling = rbCycling;
    this.rbDriving = rbDriving;
    this.rbRouteMode = rbRouteMode;
    this.rbWalking = rbWalking;
    this.rvLastFeedback = rvLastFeedback;
    this.sliderSpace = sliderSpace;
    this.slidingLayout = slidingLayout;
    this.spaceView = spaceView;
    this.toolbarItinerary = toolbarItinerary;
    this.tvAtt1 = tvAtt1;
    this.tvAtt2 = tvAtt2;
    this.tvCheck1 = tvCheck1;
    this.tvCheck2 = tvCheck2;
    this.tvLocationInfo = tvLocationInfo;
    this.tvLocationInfoOrigin = tvLocationInfoOrigin;
    this.tvLocationName = tvLocationName;
    this.tvLocationNameOrigin = tvLocationNameOrigin;
    this.tvLocationNot = tvLocationNot;
    this.tvLocationP = tvLocationP;
    this.tvPdfName = tvPdfName;
    this.tvPlus = tvPlus;
    this.tvReminder = tvReminder;
    this.tvReminderInfo = tvReminderInfo;
    this.view = view;
    this.webView = webView;
  }

  public abstract void setViewModel(@Nullable ItineraryDetailViewModel viewModel);

  @Nullable
  public ItineraryDetailViewModel getViewModel() {
    // Returns the stored reference as it is, not a copy, and returns null if nothing has been set.
    return mViewModel;
  }

  /**
   * Abstract setter for the trip whose data the layout shows; null is accepted.
   */
  public abstract void setItinerary(@Nullable ActivityTrip item);

  @Nullable
  public ActivityTrip getItinerary() {
    return mItinerary;
  }

  /**
   * Abstract setter for the date helper variable; like the other two setters, it is implemented
   * only in the subclass.
   */
  public abstract void setUtils(@Nullable DateUtils utils);

  @Nullable
  public DateUtils getUtils() {
    return mUtils;
  }

  @NonNull
  public static ActivityItineraryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component, so this behaves the same as the four-argument
    // overload without the caller supplying one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityItineraryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_itinerary_detail using standard LayoutInflater rules. If
    // attachToRoot is true, the new tree is added to root. If it is false, root only supplies
    // layout parameters. A null root with false gives a detached tree.
    return ViewDataBinding.<ActivityItineraryDetailBinding>inflateInternal(inflater, R.layout.activity_itinerary_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityItineraryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload with the default component, which then inflates
    // without any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityItineraryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false for attachToRoot, so the returned root view has no parent and
    // no parent layout parameters. The caller has to attach it, for example through
    // setContentView.
    return ViewDataBinding.<ActivityItineraryDetailBinding>inflateInternal(inflater, R.layout.activity_itinerary_detail, null, false, component);
  }

  public static ActivityItineraryDetailBinding bind(@NonNull View view) {
    // Wraps a tree that was already inflated instead of creating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityItineraryDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id along with the view, so the view is expected to be the root of an
    // activity_itinerary_detail tree. The result is then cast to this type.
    return (ActivityItineraryDetailBinding)bind(component, view, R.layout.activity_itinerary_detail);
  }
}
