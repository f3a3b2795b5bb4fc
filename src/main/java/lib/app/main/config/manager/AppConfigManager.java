/*
 * Singleton keeping the app config as one JSON string in SharedPreferences. setConfig serializes a
 * bean, and getTabs parses the string again on every call, so each call returns fresh objects.
 */
package lib.app.main.config.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennovel.kmwnl.mid.appconfig.bean.AppConfigBean;
import com.google.gson.Gson;

import java.util.List;

import lib.core.base.AppContext;

public class AppConfigManager {
    private static final String KEY_CONFIG = "config";
    private static AppConfigManager instance;
    /**
     * AppContext must already be set when getInstance first runs, since the preferences are opened
     * here.
     */
    private final SharedPreferences preferences = AppContext.get().getSharedPreferences("app_config", Context.MODE_PRIVATE);

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    public void setConfig(AppConfigBean config) {
        preferences.edit().putString(KEY_CONFIG, new Gson().toJson(config)).apply();
    }

    /** The kept config's tabs; null while none is kept. */
    public List<AppConfigBean.Tab> getTabs() {
        // Gson returns null for a null string, which covers the case where nothing is stored.
        AppConfigBean config = new Gson().fromJson(preferences.getString(KEY_CONFIG, null), AppConfigBean.class);
        return config == null ? null : config.getTabs();
    }
}
