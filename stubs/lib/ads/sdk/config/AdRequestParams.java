package lib.ads.sdk.config;

/** Stand-in for the ad SDK's request parameters (the ad service is not rebuilt here). */
public class AdRequestParams {
    public boolean autoShow;
    public String adName;
    public int width;
    public boolean fromResume;

    public static class Builder {
        private final AdRequestParams params = new AdRequestParams();

        public void setAutoShow(boolean autoShow) {
            params.autoShow = autoShow;
        }

        public void setAdName(String adName) {
            params.adName = adName;
        }

        public void setWidth(int width) {
            params.width = width;
        }

        public void setFromResume(boolean fromResume) {
            params.fromResume = fromResume;
        }

        public AdRequestParams build() {
            return params;
        }
    }
}
