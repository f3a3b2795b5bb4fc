/*
 * Queues a CityManager weather refresh as a startup task, which runs only when
 * StartupManager.start is later called.
 */
package lib.app.main.startup;

import app.core.weather.module.data.city.CityManager;
import lib.core.base.startup.StartupManager;

public class AppStartup {

    public static void run() {
        StartupManager.getInstance().add(() -> CityManager.getInstance().refreshWeather());
    }
}
