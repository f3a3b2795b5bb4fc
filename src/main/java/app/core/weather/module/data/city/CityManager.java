/*
 * Singleton owning the user's city list, loaded on first use from SharedPreferences JSON or, when
 * nothing is stored yet, from the default_cities resource. Changes go through save, which rewrites
 * the whole list including cached weather. They are then announced on the event bus, so screens
 * reload from this one shared list.
 */
package app.core.weather.module.data.city;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jijia.bqwnl.R;

import java.util.ArrayList;
import java.util.List;

import app.core.base.util.EventBusUtils;
import app.core.weather.module.data.city.model.CityWeatherInfo;
import app.core.weather.module.event.CityListEvent;
import app.core.weather.module.event.WeatherRefreshEvent;
import lib.core.base.AppContext;
import lib.weather.server.WeatherServer;

/** The user's cities, saved as JSON; the current one is not saved, so each start begins at the first. */
public class CityManager {
    private static final String KEY_CITIES = "cities";
    private static CityManager instance;
    private final SharedPreferences preferences;
    private final List<CityWeatherInfo> cityList = new ArrayList<>();
    private int currentIndex;

    public static synchronized CityManager getInstance() {
        if (instance == null) {
            instance = new CityManager();
        }
        return instance;
    }

    private CityManager() {
        preferences = AppContext.get().getSharedPreferences("city", Context.MODE_PRIVATE);
        String json = preferences.getString(KEY_CITIES, null);
        if (json != null) {
            cityList.addAll(new Gson().<List<CityWeatherInfo>>fromJson(json, new TypeToken<List<CityWeatherInfo>>() {
            }.getType()));
        } else {
            // Each default entry must have the form code,name; an entry without a comma makes
            // codeAndName[1] throw ArrayIndexOutOfBoundsException.
            for (String city : AppContext.get().getResources().getStringArray(R.array.default_cities)) {
                String[] codeAndName = city.split(",");
                cityList.add(new CityWeatherInfo(codeAndName[0], codeAndName[1]));
            }
        }
    }

    public List<CityWeatherInfo> getCityList() {
        // Returns the live list, not a copy; changes made through it stay in memory and are not
        // persisted until a method here calls save.
        return cityList;
    }

    public CityWeatherInfo getCurrentCity() {
        // An index at or past the end, including any index on an empty list, yields null.
        return currentIndex < cityList.size() ? cityList.get(currentIndex) : null;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /** The city's position in the list, -1 when it isn't there. */
    public int getCityIndex(String cityCode) {
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getCityCode().equals(cityCode)) {
                return i;
            }
        }
        return -1;
    }

    public void selectCity(String cityCode) {
        int index = getCityIndex(cityCode);
        if (index >= 0) {
            currentIndex = index;
        }
    }

    public void deleteCity(CityWeatherInfo info) {
        CityWeatherInfo current = getCurrentCity();
        cityList.removeIf(city -> city.getCityCode().equals(info.getCityCode()));
        // The current city is captured before removal. Example: list A,B,C with C current at index
        // 2; deleting B leaves A,C and indexOf(C) gives 1. If the current city itself is deleted,
        // indexOf returns -1 and the selection falls back to 0.
        currentIndex = Math.max(0, cityList.indexOf(current));
        save();
        EventBusUtils.getDefault().post(new CityListEvent(CityListEvent.DELETED));
    }

    public void refreshWeather() {
        boolean success = true;
        for (CityWeatherInfo city : cityList) {
            WeatherServer.Weather weather = WeatherServer.currentWeather(city.getCityCode());
            // A city whose fetch returns null keeps its old weather and only clears success; the
            // list is saved either way.
            if (weather == null) {
                success = false;
            } else {
                city.setWeather(weather.kind, weather.temperature);
            }
        }
        save();
        EventBusUtils.getDefault().post(new WeatherRefreshEvent(success));
    }

    private void save() {
        preferences.edit().putString(KEY_CITIES, new Gson().toJson(cityList)).apply();
    }
}
