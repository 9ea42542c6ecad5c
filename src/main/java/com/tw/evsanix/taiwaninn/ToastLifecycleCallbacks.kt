package com.tw.evsanix.taiwaninn

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Dismisses a CustomToast when the activity that shows it leaves the screen before the toast has
 * faded, so that its dialog does not outlive the activity's window.
 */
class ToastLifecycleCallbacks(private val toast: CustomToast) : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
        if (activity === toast.activity.get()) {
            ToastDismissRunnable(toast, this).run()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
