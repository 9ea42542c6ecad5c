/*
 * Stand-in for the Google Maps SDK's SupportMapFragment (see GoogleMap): its view is a plain
 * coloured area where the real renderer would draw, and it hands its GoogleMap to getMapAsync.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFAAD3DF);
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // This stub has no main-thread check; the SDK throws when called off the main thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
