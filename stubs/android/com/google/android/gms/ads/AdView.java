/*
 * Stand-in for Google Mobile Ads' AdView, an ad service that can't be reached here: a plain
 * container that keeps its size, state and the requests it was asked to load, and serves no ad;
 * the ad unit names no ad to fetch. Its public fields are the stand-in's state, read by the tests.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public final class AdView extends FrameLayout {
    public final List<AdRequest> requests = new ArrayList<>();
    public String state = "created";

    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The id is dropped in this stub; the SDK keeps it, and setting it twice throws
     * IllegalStateException.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(AdRequest request) {
        requests.add(request);
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "resumed";
    }

    public void destroy() {
        state = "destroyed";
    }
}
