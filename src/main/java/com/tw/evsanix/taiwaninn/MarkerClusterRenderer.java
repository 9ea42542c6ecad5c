package com.tw.evsanix.taiwaninn;

import android.content.Context;

import o6.b_2;

import u3.a_2;

import w3.c_2;

public final class MarkerClusterRenderer extends b_2<MyItem> {
    public MarkerClusterRenderer(Context context, a_2 googleMap, m6.c_2<MyItem> clusterManager) {
        super(context, googleMap, clusterManager);
        g7.g_2.e("clusterManager", clusterManager);
    }

    @Override
    public void onBeforeClusterItemRendered(MyItem item, c_2 markerOptions) {
        g7.g_2.e("item", item);
        g7.g_2.e("markerOptions", markerOptions);
        int markerNumber = Global.Companion.getMarkerNumber();
        int drawableId;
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
            // Any other value returns early and leaves markerOptions.l unchanged.
            default:
                return;
        }
        markerOptions.l = e.c_2.b(drawableId);
    }
}
