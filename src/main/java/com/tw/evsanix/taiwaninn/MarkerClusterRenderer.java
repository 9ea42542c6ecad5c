/*
 * Draws each single map item with an icon chosen from the shared Global marker number; clusters
 * keep the base renderer's drawing. Each time the base renderer prepares an item's marker, the
 * override reads that number and swaps in one of five drawables.
 */
package com.tw.evsanix.taiwaninn;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import kotlin.jvm.internal.Intrinsics;

public final class MarkerClusterRenderer extends DefaultClusterRenderer<MyItem> {
    public MarkerClusterRenderer(Context context, GoogleMap googleMap, ClusterManager<MyItem> clusterManager) {
        super(context, googleMap, clusterManager);
        // Java requires super to run first, so the base constructor has already received
        // clusterManager by the time this null check runs.
        Intrinsics.checkNotNullParameter(clusterManager, "clusterManager");
    }

    @Override
    public void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(markerOptions, "markerOptions");
        // The default rendering gives the marker the item's title and snippet, which the info
        // window and the detail popup read.
        super.onBeforeClusterItemRendered(item, markerOptions);
        // Read on every call, so markers prepared after setMarkerNumber use the new value.
        int markerNumber = Global.Companion.getMarkerNumber();
        int drawableId;
        // Maps values 0 to 4 onto drawables out of numeric order, e.g. 2 gives m1 and 4 gives
        // redball.
        switch(markerNumber) {
            case 0:
                drawableId = R.drawable.m3;
                break;
            case 1:
                drawableId = R.drawable.m4;
                break;
            case 2:
                drawableId = R.drawable.m1;
                break;
            case 3:
                drawableId = R.drawable.m2;
                break;
            case 4:
                drawableId = R.drawable.redball;
                break;
            // Any other value returns early and leaves the marker icon unchanged.
            default:
                return;
        }
        markerOptions.icon(BitmapDescriptorFactory.fromResource(drawableId));
    }
}
