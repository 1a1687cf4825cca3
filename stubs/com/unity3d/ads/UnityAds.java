// Stand-in for the Unity Ads SDK, which no registry here serves: it shows no ads and reaches no
// server; initialization completes and a placement loads at once, so the app's ad path runs.
package com.unity3d.ads;

import android.content.Context;

public final class UnityAds {

    public enum UnityAdsInitializationError { }

    public enum UnityAdsLoadError { }

    public enum UnityAdsShowError { }

    public enum UnityAdsShowCompletionState { }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        listener.onInitializationComplete();
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        listener.onUnityAdsAdLoaded(placementId);
    }
}
