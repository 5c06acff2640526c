/*
 * Binds the flight-detail layout to typed references. Each view the layout exposes becomes a
 * public final field. Three values, a view model, an itinerary and a flight, sit in protected
 * fields: a concrete subclass fills them through the abstract setters, and the getters here read
 * them back. Callers get an instance from an inflate overload, which inflates
 * R.layout.activity_flight_detail, or from bind on an existing view. Every one of these paths ends
 * in a ViewDataBinding static method, which returns the bound instance.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrizo.belrizo.R;
import com.belrizo.belrizo.model.Flight;
import com.belrizo.belrizo.model.Itinerary;
import com.belrizo.belrizo.ui.itinerary.viewmodel.FlightDetailViewModel;

public abstract class ActivityFlightDetailBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and cannot be reassigned, so a reference
   * taken after construction stays the same for the life of the binding.
   */
  @NonNull
  public final ImageButton btnMessage2;

  @NonNull
  public final ImageView imageEvent;

  @NonNull
  public final ImageView imageView61;

  @NonNull
  public final ConstraintLayout layoutDown;

  @NonNull
  public final ConstraintLayout layoutUp;

  @NonNull
  public final LinearLayout linearLayout21;

  /**
   * linearLayout3, spaceView and view2 are typed as plain View, so callers reach only View methods
   * on them without a cast.
   */
  @NonNull
  public final View linearLayout3;

  @NonNull
  public final Space space;

  @NonNull
  public final View spaceView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textView66;

  @NonNull
  public final TextView textView78;

  @NonNull
  public final TextView textView80;

  @NonNull
  public final TextView textView82;

  @NonNull
  public final TextView textView84;

  @NonNull
  public final Toolbar toolbarItinerary;

  @NonNull
  public final TextView tvAirline;

  @NonNull
  public final TextView tvArrivalCityTk;

  @NonNull
  public final TextView tvArrivalDate;

  @NonNull
  public final TextView tvArrivalGate;

  @NonNull
  public final TextView tvArrivalTerminal;

  @NonNull
  public final TextView tvCityArrival;

  @NonNull
  public final TextView tvCityArrivalCode;

  @NonNull
  public final TextView tvCityDeparture;

  @NonNull
  public final TextView tvCityDepartureCode;

  @NonNull
  public final TextView tvDepartureCityTk;

  @NonNull
  public final TextView tvDepartureDate;

  @NonNull
  public final TextView tvDepartureGate;

  @NonNull
  public final TextView tvDepartureTerminal;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvFlightCode;

  @NonNull
  public final TextView tvFlightDuration;

  @NonNull
  public final TextView tvFlightName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final View view2;

  @Bindable
  protected FlightDetailViewModel mViewModel;

  @Bindable
  protected Itinerary mItinerary;

  @Bindable
  protected Flight mFlight;

  /**
   * Receives views already resolved by the subclass and stores them one to one; _localFieldCount
   * tells the base class how many observable slots the subclass may register, and the
   * flight-detail subclass passes 0.
   */
  protected ActivityFlightDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnMessage2, ImageView imageEvent, ImageView imageView61,
      ConstraintLayout layoutDown, ConstraintLayout layoutUp, LinearLayout linearLayout21,
      View linearLayout3, Space space, View spaceView, SwipeRefreshLayout swipeLayout,
      TextView textView66, TextView textView78, TextView textView80, TextView textView82,
      TextView textView84, Toolbar toolbarItinerary, TextView tvAirline, TextView tvArrivalCityTk,
      TextView tvArrivalDate, TextView tvArrivalGate, TextView tvArrivalTerminal,
      TextView tvCityArrival, TextView tvCityArrivalCode, TextView tvCityDeparture,
      TextView tvCityDepartureCode, TextView tvDepartureCityTk, TextView tvDepartureDate,
      TextView tvDepartureGate, TextView tvDepartureTerminal, TextView tvDescription,
      TextView tvFlightCode, TextView tvFlightDuration, TextView tvFlightName, TextView tvStatus,
      View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMessage2 = btnMessage2;
    this.imageEvent = imageEvent;
    this.imageView61 = imageView61;
    this.layoutDown = layoutDown;
    this.layoutUp = layoutUp;
    this.linearLayout21 = linearLayout21;
    this.linearLayout3 = linearLayout3;
    this.space = space;
    this.spaceView = spaceView;
    this.swipeLayout = swipeLayout;
    this.textView66 = textView66;
    this.textView78 = textView78;
    this.textView80 = textView80;
    this.textView82 = textView82;
    this.textView84 = textView84;
    this.toolbarItinerary = toolbarItinerary;
    this.tvAirline = tvAirline;
    this.tvArrivalCityTk = tvArrivalCityTk;
    this.tvArrivalDate = tvArrivalDate;
    this.tvArrivalGate = tvArrivalGate;
    this.tvArrivalTerminal = tvArrivalTerminal;
    this.tvCityArrival = tvCityArrival;
    this.tvCityArrivalCode = tvCityArrivalCode;
    this.tvCityDeparture = tvCityDeparture;
    this.tvCityDepartureCode = tvCityDepartureCode;
    this.tvDepartureCityTk = tvDepartureCityTk;
    this.tvDepartureDate = tvDepartureDate;
    this.tvDepartureGate = tvDepartureGate;
    this.tvDepartureTerminal = tvDepartureTerminal;
    this.tvDescription = tvDescription;
    this.tvFlightCode = tvFlightCode;
    this.tvFlightDuration = tvFlightDuration;
    this.tvFlightName = tvFlightName;
    this.tvStatus = tvStatus;
    this.view2 = view2;
  }

  /**
   * Abstract so that the subclass decides whether storing a new view model also schedules a
   * rebind; getViewModel returns whatever was last stored, or null before any set.
   */
  public abstract void setViewModel(@Nullable FlightDetailViewModel viewModel);

  @Nullable
  public FlightDetailViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setItinerary(@Nullable Itinerary itinerary);

  @Nullable
  public Itinerary getItinerary() {
    return mItinerary;
  }

  public abstract void setFlight(@Nullable Flight flight);

  @Nullable
  public Flight getFlight() {
    return mFlight;
  }

  @NonNull
  public static ActivityFlightDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which is null unless the app installed
    // one with DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFlightDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root supplies layout params, and with attachToRoot true the inflated
    // tree is also added to root.
    return ViewDataBinding.<ActivityFlightDetailBinding>inflateInternal(inflater, R.layout.activity_flight_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFlightDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching (see the overload below), so the root's
    // layout_ attributes get no parent params until the caller adds the view somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFlightDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFlightDetailBinding>inflateInternal(inflater, R.layout.activity_flight_detail, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than inflating a new one.
   */
  public static ActivityFlightDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFlightDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so that the base class can match the view to this layout's binding; the
    // cast is needed because the base bind returns a plain ViewDataBinding.
    return (ActivityFlightDetailBinding)bind(component, view, R.layout.activity_flight_detail);
  }
}
