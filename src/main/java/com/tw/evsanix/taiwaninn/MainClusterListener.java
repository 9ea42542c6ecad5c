/*
 * Adapts the cluster manager's click callback: each click goes to the held MainActivity's
 * onClusterClick, and its boolean result is returned unchanged.
 */
package com.tw.evsanix.taiwaninn;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

public final class MainClusterListener implements ClusterManager.OnClusterClickListener<MyItem> {
    public MainClusterListener(MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;

    @Override
    public boolean onClusterClick(Cluster<MyItem> cluster) {
        return activity.onClusterClick(cluster);
    }
}
