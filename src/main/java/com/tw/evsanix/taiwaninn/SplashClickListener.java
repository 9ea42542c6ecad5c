package com.tw.evsanix.taiwaninn;

import android.view.View;

/**
 * Forwards each click to SplashActivity.openMainActivity with the held activity and the clicked
 * view.
 */
public final class SplashClickListener implements View.OnClickListener {
    public SplashClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        SplashActivity.openMainActivity(activity, view);
    }
    public final SplashActivity activity;
}
