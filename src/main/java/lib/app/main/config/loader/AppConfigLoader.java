/*
 * Reads the bundled app_config.json asset as UTF-8, parses it with Gson and hands the result to
 * AppConfigManager.
 */
package lib.app.main.config.loader;

import com.fennovel.kmwnl.mid.appconfig.bean.AppConfigBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import lib.app.main.config.manager.AppConfigManager;
import lib.core.base.AppContext;

public class AppConfigLoader {

    /** Keeps the config shipped in assets/app_config.json for the next start. */
    public static void load() {
        try (Reader reader = new InputStreamReader(AppContext.get().getAssets().open("app_config.json"), StandardCharsets.UTF_8)) {
            AppConfigManager.getInstance().setConfig(new Gson().fromJson(reader, AppConfigBean.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
