// Stand-in for the Mapbox Maps SDK's Mapbox (SDK entry point): keeps the application context and access token.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
  private static Mapbox instance;
  private final Context context;
  private final String accessToken;

  private Mapbox(Context context, String accessToken) {
    this.context = context;
    this.accessToken = accessToken;
  }

  public static synchronized Mapbox getInstance(Context context, String accessToken) {
    instance = new Mapbox(context.getApplicationContext(), accessToken);
    return instance;
  }

  public static synchronized String getAccessToken() {
    return instance == null ? null : instance.accessToken;
  }
}
