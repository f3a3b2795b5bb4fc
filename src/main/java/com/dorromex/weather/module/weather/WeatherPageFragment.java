/*
 * Fragment for one city's page in the weather pager. It carries only the city code in its
 * arguments and looks the city up in CityManager each time its view is built. Scrolling posts a
 * ScrollEvent every time, and a CollapseStateEvent only when the page enters or leaves the fully
 * collapsed state.
 */
package com.dorromex.weather.module.weather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jijia.bqwnl.R;

import app.core.base.util.EventBusUtils;
import app.core.weather.module.data.city.CityManager;
import app.core.weather.module.data.city.model.CityWeatherInfo;
import app.core.weather.module.event.CollapseStateEvent;
import app.core.weather.module.event.ScrollEvent;

/** One city's page: its current weather on top, then a block standing for the rest of a full page. */
public class WeatherPageFragment extends Fragment {
    public ScrollView scrollView;
    /**
     * Tracks the last posted state so further scrolls in the same state post nothing; starts
     * EXPANDED.
     */
    public CollapseStateEvent.State state = CollapseStateEvent.State.EXPANDED;

    public static WeatherPageFragment newInstance(CityWeatherInfo city) {
        WeatherPageFragment fragment = new WeatherPageFragment();
        Bundle args = new Bundle();
        args.putString("city_code", city.getCityCode());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_page, container, false);
        TextView weatherText = view.findViewById(R.id.tv_weather);
        CityManager cityManager = CityManager.getInstance();
        int index = cityManager.getCityIndex(requireArguments().getString("city_code"));
        // A code no longer in the list, as after a deletion, leaves the layout's own text in
        // place.
        if (index >= 0) {
            weatherText.setText(cityManager.getCityList().get(index).getWeatherText());
        }
        scrollView = view.findViewById(R.id.scroll_weather);
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Only the pager's current page is resumed.
            int progress = Math.min(100, scrollY * 100 / Math.max(1, weatherText.getHeight()));
            EventBusUtils.getDefault().post(new ScrollEvent(isResumed(), progress));
            // Example: scrollY 150 over a 300 px weather text gives progress 50, EXPANDED; scrollY
            // 400 gives 133, capped to 100, COLLAPSED. Math.max(1, ...) avoids dividing by zero
            // before layout gives the text a height.
            CollapseStateEvent.State newState = progress == 100 ? CollapseStateEvent.State.COLLAPSED : CollapseStateEvent.State.EXPANDED;
            if (newState != state) {
                state = newState;
                EventBusUtils.getDefault().post(new CollapseStateEvent(state));
            }
        });
        return view;
    }

    public void scrollToTop() {
        // scrollView is null until onCreateView has run. Scrolling back from a nonzero offset
        // fires the listener with progress 0, which posts EXPANDED if the page was collapsed.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }
}
