/* Stand-in for Google Mobile Ads' InitializationStatus (see AdView). */
package com.google.android.gms.ads.initialization;

/**
 * Empty in this stub; the SDK's interface has getAdapterStatusMap.
 */
public interface InitializationStatus {
}
