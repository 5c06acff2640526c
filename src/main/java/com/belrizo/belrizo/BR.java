package com.belrizo.belrizo;

/**
 * Binding variable ids of the app, as DataBinderMapperImpl.InnerBrLookup names them. The Impl
 * classes hard-code these numbers in setVariable and notifyPropertyChanged. noAddress was added
 * after the others and so does not follow the alphabetical order.
 */
public class BR {
  public static final int _all = 0;

  public static final int currentCity = 1;

  public static final int flight = 2;

  public static final int isAdmin = 3;

  public static final int itinerary = 4;

  public static final int itineraryId = 5;

  public static final int tripData = 6;

  public static final int tripUser = 7;

  public static final int utils = 8;

  public static final int viewModel = 9;

  public static final int noAddress = 10;
}
