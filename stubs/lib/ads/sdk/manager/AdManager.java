package lib.ads.sdk.manager;

import com.icecream.adshell.http.AdBean;

/** Stand-in for the ad SDK's manager: ads are closed and no place is configured, unless a test sets them. */
public class AdManager {
    private static AdManager instance;
    private boolean adOpen;
    private AdBean.AdPlace adPlace;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean isAdOpen(String adName) {
        return adOpen;
    }

    public AdBean.AdPlace getAdPlace(String adName) {
        return adPlace;
    }

    public void setAdOpen(boolean adOpen) {
        this.adOpen = adOpen;
    }

    public void setAdPlace(AdBean.AdPlace adPlace) {
        this.adPlace = adPlace;
    }
}
