package com.tw.evsanix.taiwaninn;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Holds no activity and passes each result straight to the static MainActivity.onAdsInitialized.
 */
public final class MainResultListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        MainActivity.onAdsInitialized(status);
    }
}
