/*
 * Posted after CityManager.refreshWeather; success is false when any city's fetch returned null.
 */
package app.core.weather.module.event;

public class WeatherRefreshEvent {
    private final boolean success;

    public WeatherRefreshEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
