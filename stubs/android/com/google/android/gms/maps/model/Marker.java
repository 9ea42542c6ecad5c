/*
 * Stand-in for the Google Maps SDK's Marker (see GoogleMap). showInfoWindow builds the window
 * through the map's InfoWindowAdapter, as the real map does, and keeps it in infoWindow; only one
 * marker of a map shows its window at a time.
 */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    public BitmapDescriptor icon;
    public View infoWindow;
    public boolean visible = true;

    private final GoogleMap map;
    private LatLng position;
    private String title;
    private String snippet;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void showInfoWindow() {
        for (Marker other : map.markers) {
            other.infoWindow = null;
        }
        GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        View window = adapter == null ? null : adapter.getInfoWindow(this);
        infoWindow = window != null || adapter == null ? window : adapter.getInfoContents(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void remove() {
        infoWindow = null;
        map.markers.remove(this);
    }
}
