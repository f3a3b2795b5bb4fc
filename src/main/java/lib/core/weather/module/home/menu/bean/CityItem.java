/*
 * Immutable pair of an int type and one CityWeatherInfo; neither value is checked, so city may be
 * null.
 */
package lib.core.weather.module.home.menu.bean;

import app.core.weather.module.data.city.model.CityWeatherInfo;

public class CityItem {
    private final int type;
    private final CityWeatherInfo city;

    public CityItem(int type, CityWeatherInfo city) {
        this.type = type;
        this.city = city;
    }

    public int getType() {
        return type;
    }

    public CityWeatherInfo getCity() {
        return city;
    }
}
