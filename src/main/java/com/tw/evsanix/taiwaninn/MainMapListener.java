/*
 * When the map reports it has loaded, calls onMapReadyUpdate on the MainActivity given at
 * construction.
 */
package com.tw.evsanix.taiwaninn;

import com.google.android.gms.maps.GoogleMap;

public final class MainMapListener implements GoogleMap.OnMapLoadedCallback {
  public MainMapListener(MainActivity activity) {
    this.activity = activity;
  }

  public final MainActivity activity;

  @Override
  public void onMapLoaded() {
    activity.onMapReadyUpdate();
  }
}
