/*
 * Callbacks WeatherTabPresenter drives: load finished, the selected city with its position, and
 * the page fragments to show.
 */
package app.core.weather.module.home.view;

import com.dorromex.weather.module.weather.WeatherPageFragment;

import java.util.List;

import app.core.weather.module.data.city.model.CityWeatherInfo;

public interface WeatherTabView {
    void onDataLoaded();

    void showCityInfo(CityWeatherInfo cityInfo, int position);

    void showPages(List<WeatherPageFragment> pageFragments);
}
