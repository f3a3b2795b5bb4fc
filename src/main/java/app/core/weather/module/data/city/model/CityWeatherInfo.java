/*
 * Per-city record of code, name and last fetched weather, stored by CityManager as JSON through
 * Gson, which fills the fields directly.
 */
package app.core.weather.module.data.city.model;

import com.jijia.bqwnl.R;

import lib.core.base.AppContext;

public class CityWeatherInfo {
    private String cityCode;
    private String cityName;
    /**
     * No method here sets this, so it stays false unless stored JSON supplies it.
     */
    private boolean located;
    /** Index into the weather_kinds array; -1 until the weather is known. */
    private int weatherType = -1;
    private int temperature;

    public CityWeatherInfo(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public boolean isLocated() {
        return located;
    }

    public int getWeatherType() {
        return weatherType;
    }

    public void setWeather(int weatherType, int temperature) {
        this.weatherType = weatherType;
        this.temperature = temperature;
    }

    public String getWeatherText() {
        if (weatherType < 0) {
            return "";
        }
        // Example: weatherType 2 and temperature 21 give element 2 of weather_kinds followed by "
        // 21°"; a value at or past the array's length throws.
        return AppContext.get().getResources().getStringArray(R.array.weather_kinds)[weatherType] + " " + temperature + "°";
    }
}
