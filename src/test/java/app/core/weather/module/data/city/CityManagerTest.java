/*
 * Checks the city list manager from a clean start: AppTest clears its singleton before each test,
 * start launches the app, and the startup refresh fills each city's weather. names joins the city
 * names with no separator, so an ordered list can be compared as one string.
 */
package app.core.weather.module.data.city;

import com.fennovel.kmwnl.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.core.base.util.EventBusUtils;
import app.core.weather.module.data.city.model.CityWeatherInfo;
import app.core.weather.module.event.WeatherRefreshEvent;

import static org.junit.Assert.*;

public class CityManagerTest extends AppTest {

    private static String names() {
        StringBuilder names = new StringBuilder();
        for (CityWeatherInfo city : CityManager.getInstance().getCityList()) {
            names.append(city.getCityName());
        }
        return names.toString();
    }

    @Test
    public void aNewInstallHasTheDefaultCitiesAndADeletedCityStaysDeleted() throws Exception {
        start(null);
        assertEquals("北京上海广州", names());
        // The code 101280101 is the third default city, 广州; deleting index 0 (北京) leaves it as the
        // current city.
        CityManager.getInstance().selectCity("101280101");
        CityManager.getInstance().deleteCity(CityManager.getInstance().getCityList().get(0));
        assertEquals("广州", CityManager.getInstance().getCurrentCity().getCityName());
        // Dropping the singleton makes the next getInstance build a new manager from what was
        // saved. The deletion is kept, but the current city becomes 上海, the first city left,
        // rather than the selected 广州.
        forget(CityManager.class);
        assertEquals("上海广州", names());
        assertEquals("上海", CityManager.getInstance().getCurrentCity().getCityName());
    }

    @Test
    public void aRefreshFillsTheWeatherAndFailsForACityTheServerDoesNotKnow() {
        List<WeatherRefreshEvent> events = new ArrayList<>();
        // Events are collected in the order they are posted, so index 0 is the startup refresh and
        // index 1 is the refresh made below.
        EventBusUtils.getDefault().subscribe(this, WeatherRefreshEvent.class, events::add);
        start(null);
        // Index 1 is 上海, whose code 101020100 the weather table maps to kind 1 and 9 degrees,
        // shown as 多云 9°.
        assertEquals("多云 9°", CityManager.getInstance().getCityList().get(1).getWeatherText());
        assertTrue(events.get(0).isSuccess());
        // Code 0 has no entry in the weather table, so the second refresh reports failure.
        CityManager.getInstance().getCityList().add(new CityWeatherInfo("0", "无名"));
        CityManager.getInstance().refreshWeather();
        assertFalse(events.get(1).isSuccess());
    }
}
