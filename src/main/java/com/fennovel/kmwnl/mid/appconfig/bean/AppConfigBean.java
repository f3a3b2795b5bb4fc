/*
 * Gson target for the app config; tabs, or a tab's type, is null when missing from the JSON.
 */
package com.fennovel.kmwnl.mid.appconfig.bean;

import java.util.List;

public class AppConfigBean {
    private List<Tab> tabs;

    public List<Tab> getTabs() {
        return tabs;
    }

    public static class Tab {
        private String type;

        public String getType() {
            return type;
        }
    }
}
