package lib.core.ad.helper;

import android.app.Activity;

import lib.ads.sdk.config.AdRequestParams;

/** Stand-in for the banner ad: it shows no ad, it keeps the last request. */
public class BannerAdHelper {
    public AdRequestParams lastRequest;

    public void show(Activity activity, AdRequestParams params) {
        lastRequest = params;
    }

    public void showOnResume(Activity activity, AdRequestParams params) {
        lastRequest = params;
    }
}
