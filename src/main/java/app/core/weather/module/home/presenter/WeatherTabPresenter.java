/*
 * Builds one WeatherPageFragment per city from CityManager's list, passes them to the view and
 * keeps the shown city in step with the pager. Every selection also posts the city's weather kind
 * and its day-or-night value on the bus.
 */
package app.core.weather.module.home.presenter;

import com.dorromex.baselib.base.mvp.BasePresenter;
import com.dorromex.weather.module.weather.WeatherPageFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.core.base.util.EventBusUtils;
import app.core.weather.module.data.city.CityManager;
import app.core.weather.module.data.city.model.CityWeatherInfo;
import app.core.weather.module.event.TabSwitchEvent;
import app.core.weather.module.home.view.WeatherTabView;

public class WeatherTabPresenter extends BasePresenter<WeatherTabView> {

    public void loadCities(WeatherTabView view) {
        // The view must be attached first, because updateCities and onPageSelected use the view
        // field directly.
        attachView(view);
        updateCities(CityManager.getInstance().getCityList());
        view.onDataLoaded();
    }

    public void reloadCities(WeatherTabView view) {
        loadCities(view);
    }

    public void updateCities(List<CityWeatherInfo> cities) {
        // Fresh fragments are built on every call, so each page reads the weather text again when
        // it is created.
        List<WeatherPageFragment> pages = new ArrayList<>();
        for (CityWeatherInfo city : cities) {
            pages.add(WeatherPageFragment.newInstance(city));
        }
        view.showPages(pages);
        // The shown page may stay where it was, so the current city is shown here too.
        onPageSelected(cities.indexOf(CityManager.getInstance().getCurrentCity()));
    }

    /** Shows the city at that position and tells the tab its weather, by day from 6:00 to 18:00. */
    public void onPageSelected(int position) {
        List<CityWeatherInfo> cities = CityManager.getInstance().getCityList();
        // Covers the -1 that updateCities passes when there is no current city, and any position
        // past the list's end.
        if (position < 0 || position >= cities.size()) {
            return;
        }
        CityWeatherInfo city = cities.get(position);
        view.showCityInfo(city, position);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Example: at 17:59 the hour is 17, so dayType is 1; at 18:00 it becomes 0.
        EventBusUtils.getDefault().post(new TabSwitchEvent(city.getWeatherType(), hour >= 6 && hour < 18 ? 1 : 0));
    }

    public void refresh() {
        // Weather is refreshed before the pages are rebuilt, so the new fragments show the fetched
        // values.
        CityManager.getInstance().refreshWeather();
        updateCities(CityManager.getInstance().getCityList());
    }
}
