// Stand-in for the Mapbox places plugin's PlaceAutocomplete: IntentBuilder makes the Intent for the plugin's search
// activity (not provided by the stand-in; the activity is named by class name only), and getPlace reads the chosen
// CarmenFeature back from a result Intent (JSON string extra, as the plugin returns it).
package com.mapbox.mapboxsdk.plugins.places.autocomplete;

import android.app.Activity;
import android.content.Intent;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions;

public final class PlaceAutocomplete {
  static final String ACTIVITY = "com.mapbox.mapboxsdk.plugins.places.autocomplete.ui.PlaceAutocompleteActivity";
  static final String RETURNING_CARMEN_FEATURE = "com.mapbox.mapboxsdk.plugins.places.carmenfeat";

  private PlaceAutocomplete() {}

  public static CarmenFeature getPlace(Intent data) {
    String json = data.getStringExtra(RETURNING_CARMEN_FEATURE);
    return json == null ? null : CarmenFeature.fromJson(json);
  }

  public static class IntentBuilder {
    private final Intent intent = new Intent();

    public IntentBuilder accessToken(String accessToken) {
      intent.putExtra("com.mapbox.mapboxsdk.plugins.places.accessToken", accessToken);
      return this;
    }

    public IntentBuilder placeOptions(PlaceOptions options) {
      intent.putExtra("com.mapbox.mapboxsdk.plugins.places.backgroundColor", options.backgroundColor());
      intent.putExtra("com.mapbox.mapboxsdk.plugins.places.limit", options.limit());
      intent.putExtra("com.mapbox.mapboxsdk.plugins.places.viewMode", options.viewMode());
      return this;
    }

    public Intent build(Activity activity) {
      return intent.setClassName(activity, ACTIVITY);
    }
  }
}
