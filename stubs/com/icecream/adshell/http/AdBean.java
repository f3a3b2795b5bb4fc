package com.icecream.adshell.http;

import java.util.List;

/** Stand-in for the ad service's ad config (the ad service is not rebuilt here). */
public class AdBean {

    public static class AdPlace {
        private final List<String> tabsConfig;

        public AdPlace(List<String> tabsConfig) {
            this.tabsConfig = tabsConfig;
        }

        /** The module names of the tabs on whose opening an interstitial shows. */
        public List<String> getTabsConfig() {
            return tabsConfig;
        }
    }
}
