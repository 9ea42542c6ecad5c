package com.tw.evsanix.taiwaninn;

import m6.c_2;

/**
 * Keeps a strong reference to the activity for as long as this listener stays referenced.
 */
public final class MainClusterListener implements c_2.b_2 {
    public MainClusterListener(MainActivity activity) {
        this.$activity = activity;
    }

    public final MainActivity $activity;
}
