/*
 * Stand-in for the Google Maps SDK's Projection (see GoogleMap): the region that a map view of
 * the given size in dp shows around the camera target, in the Web Mercator projection of
 * 256 dp tiles that the real map uses.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(CameraPosition camera, float widthDp, float heightDp) {
        // Tilt and bearing are ignored in this stub, so the region is always a north-up box; the
        // SDK's region turns and widens with them.
        double world = 256 * Math.pow(2, camera.zoom);
        double x = (camera.target.longitude + 180) / 360 * world;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        LatLng southwest = fromPoint(x - widthDp / 2, y + heightDp / 2, world);
        LatLng northeast = fromPoint(x + widthDp / 2, y - heightDp / 2, world);
        visibleRegion = new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    private static LatLng fromPoint(double x, double y, double world) {
        double lng = x / world * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(lat, lng);
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
