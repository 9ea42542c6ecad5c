package com.tw.evsanix.taiwaninn;

import com.google.android.gms.maps.GoogleMap;

/**
 * Camera callback of MainActivity.goToTaiwan: nothing follows the move to the island-wide view,
 * whether it finishes or is cancelled.
 */
public final class GoToTaiwanCallback implements GoogleMap.CancelableCallback {
    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }
}
