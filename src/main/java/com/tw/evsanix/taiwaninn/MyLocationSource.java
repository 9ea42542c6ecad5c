package com.tw.evsanix.taiwaninn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.google.android.gms.maps.LocationSource;

/**
 * Feeds the map's my-location layer with the device's network location updates. The map activates
 * it only once its my-location layer is on, which MainActivity turns on only with the location
 * permission.
 */
public final class MyLocationSource implements LocationSource, LocationListener {
    public MyLocationSource(Activity activity) {
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    private final LocationManager locationManager;
    private OnLocationChangedListener listener;

    @SuppressLint("MissingPermission")
    @Override
    public void activate(OnLocationChangedListener listener) {
        this.listener = listener;
        Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (last != null) {
            listener.onLocationChanged(last);
        }
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, this);
    }

    @Override
    public void deactivate() {
        locationManager.removeUpdates(this);
        listener = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
