/*
 * Immutable map point for the clustering library: a position plus title and snippet strings, fixed
 * at construction and returned as stored.
 */
package com.tw.evsanix.taiwaninn;

import com.google.android.gms.maps.model.LatLng;

import com.google.maps.android.clustering.ClusterItem;

import kotlin.jvm.internal.Intrinsics;

public final class MyItem implements ClusterItem {
    private final LatLng mPosition;

    private final String mTitle;

    private final String mSnippet;

    public MyItem(double lat, double lng) {
        this.mPosition = new LatLng(lat, lng);
        // The two-argument form leaves title and snippet empty rather than null.
        this.mTitle = "";
        this.mSnippet = "";
    }

    public MyItem(double lat, double lng, String title, String snippet) {
        // A null title or snippet makes the check throw before any field is set.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(snippet, "snippet");
        this.mPosition = new LatLng(lat, lng);
        this.mTitle = title;
        this.mSnippet = snippet;
    }

    @Override
    public LatLng getPosition() {
        return this.mPosition;
    }

    @Override
    public String getSnippet() {
        return this.mSnippet;
    }

    @Override
    public String getTitle() {
        return this.mTitle;
    }

}
