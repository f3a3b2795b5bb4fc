package lib.core.ad.helper;

import android.app.Activity;

import lib.ads.sdk.config.AdRequestParams;

/** Stand-in for the interstitial ad: it shows no ad, it keeps the last request and when it was made. */
public class InterstitialAdHelper {
    public static long lastShowTime;
    public AdRequestParams lastRequest;

    public void show(Activity activity, AdRequestParams params) {
        lastRequest = params;
        lastShowTime = System.currentTimeMillis();
    }
}
