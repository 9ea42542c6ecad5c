package com.tw.evsanix.taiwaninn

/**
 * Ends a CustomToast: dismisses its dialog if it still shows and unregisters the lifecycle
 * callbacks that watched its activity.
 */
class ToastDismissRunnable(
    private val toast: CustomToast,
    private val callbacks: ToastLifecycleCallbacks
) : Runnable {

    override fun run() {
        if (toast.dialog.isShowing) {
            toast.dialog.dismiss()
        }
        toast.activity.get()?.application?.unregisterActivityLifecycleCallbacks(callbacks)
    }
}
