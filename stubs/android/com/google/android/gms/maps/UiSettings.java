/* Stand-in for the Google Maps SDK's UiSettings (see GoogleMap): it keeps the settings. */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compass;
    private boolean zoomControls;
    private boolean mapToolbar;
    private boolean myLocationButton;
    private boolean rotateGestures;
    private boolean scrollGestures;
    private boolean zoomGestures;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }
}
