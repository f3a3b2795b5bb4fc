/*
 * Drives the weather tab of the launched app. Each city has a page and a dot, a swipe changes the
 * current city and its animation, the back controls scroll the page to the top, the location tip
 * leads to the right settings screen, scrolling fades a mask and collapses the header, and showing
 * or resuming the tab reloads the weather. The helpers read page texts with AppTest.texts and
 * check whether the pager accepts a touch.
 */
package com.dorromex.weather.module.weather;

import android.Manifest;
import android.graphics.Color;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.airbnb.lottie.LottieCompositionFactory;
import com.fennovel.kmwnl.AppTest;
import com.jijia.bqwnl.R;

import org.junit.Test;

import app.core.base.util.EventBusUtils;
import app.core.weather.module.data.city.CityManager;
import app.core.weather.module.event.CollapseStateEvent;
import app.core.weather.module.event.ScrollEvent;
import app.core.weather.module.event.TabSwitchEvent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WeatherTabFragmentTest extends AppTest {
    private WeatherTabFragment tab;

    /**
     * Launching with the key tab_weather shows the weather fragment; the tab field is only set
     * after this runs, so every test calls it first.
     */
    private void startOnWeather() {
        start("tab_weather");
        tab = weatherTab();
    }

    private String pages() {
        return texts(tab.pageViewPager);
    }

    private boolean swipes() {
        // Reports whether the pager takes one ACTION_DOWN at (10, 10), which does not move pages.
        // The scrolling test expects false while the header is collapsed and true after it
        // expands.
        return tab.pageViewPager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void eachCityHasAPageWithItsWeatherAndADot() {
        startOnWeather();
        // There is one page per city, in list order, each with its weather from the table: codes
        // ending 010100, 020100 and 280101 give kinds 0, 1, 2 and 2, 9 and 18 degrees.
        assertEquals("晴 2°|多云 9°|雨 18°|", pages());
        assertEquals(3, tab.dotIndicator.getChildCount());
        // The dot of the page on show is fully opaque and the others sit at 0.4 alpha.
        assertEquals(0.4f, tab.dotIndicator.getChildAt(1).getAlpha(), 0f);
        assertEquals(1f, tab.dotIndicator.getChildAt(0).getAlpha(), 0f);
        assertEquals("北京", tab.cityText.getText().toString());
    }

    @Test
    public void aSwipeMakesTheCityCurrentAndFadesInItsWeather() {
        startOnWeather();
        tab.pageViewPager.setCurrentItem(1);
        // settle lets the page change callbacks and the fade animation finish before the
        // assertions run.
        settle();
        assertEquals("上海", CityManager.getInstance().getCurrentCity().getCityName());
        assertEquals("上海", tab.cityText.getText().toString());
        // After the fade only the first animation view is visible, holding the asset for 上海's
        // weather kind 1 with the day or night type the tab last chose, for example
        // weather/1_day.json.
        assertEquals(View.GONE, tab.weatherAnimView2.getVisibility());
        String asset = "weather/1_" + (tab.lastDayType == 1 ? "day" : "night") + ".json";
        assertSame(LottieCompositionFactory.fromAssetSync(activity, asset).getValue(), tab.weatherAnimView1.getComposition());
        // A switch event naming the weather and day type already on show leaves the second view
        // hidden, as the test expects.
        EventBusUtils.getDefault().post(new TabSwitchEvent(1, tab.lastDayType));
        settle();
        assertEquals(View.GONE, tab.weatherAnimView2.getVisibility());
    }

    @Test
    public void theBackControlsScrollThePageToItsTop() {
        startOnWeather();
        WeatherPageFragment page = tab.pagerAdapter.getItem(0);
        // Each back control must return the page's scroll view from 300 to 0.
        page.scrollView.scrollTo(0, 300);
        tab.backText.performClick();
        assertEquals(0, page.scrollView.getScrollY());
        page.scrollView.scrollTo(0, 300);
        tab.backImage.performClick();
        assertEquals(0, page.scrollView.getScrollY());
    }

    @Test
    public void theLocationTipLeadsToWhatIsMissing() {
        startOnWeather();
        // A new install has no location permission, so the tip names that first, and a click opens
        // the app's details settings.
        assertEquals("未开启定位权限", tab.tipsText.getText().toString());
        tab.tipsText.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = activity.getSystemService(LocationManager.class);
        // With the permission granted but location turned off, the tip changes only after pause
        // and resume, so the tab checks the location state on resume.
        shadowOf(locationManager).setLocationEnabled(false);
        controller.pause().resume();
        assertEquals("未开启定位服务", tab.tipsText.getText().toString());
        tab.tipsText.performClick();
        // This settings screen is started from the activity, unlike the details screen, which was
        // read from the application.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(locationManager).setLocationEnabled(true);
        controller.pause().resume();
        // With both the permission and location service on, the tip is hidden.
        assertEquals(View.GONE, tab.tipsText.getVisibility());
    }

    @Test
    public void scrollingFadesTheMaskAndCollapsesTheHeader() {
        startOnWeather();
        // A scroll of 30 sets the mask alpha to 0.7.
        EventBusUtils.getDefault().post(new ScrollEvent(true, 30));
        assertEquals(0.7f, tab.maskView.getAlpha(), 0.001f);
        // Scrolling far down collapses the header: the mask becomes transparent, the status bar
        // turns white, the pager refuses swipes and the title row shows 返回天气.
        tab.pagerAdapter.getItem(0).scrollView.scrollTo(0, 5000);
        assertEquals(0f, tab.maskView.getAlpha(), 0f);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        assertFalse(swipes());
        assertEquals("返回天气|北京|", texts(tab.getView().findViewById(R.id.rel_news_title)) + texts(tab.cityContainer));
        // Scrolling back to the top undoes each of these: a transparent status bar, swipes
        // accepted and the title 城市 again.
        tab.pagerAdapter.getItem(0).scrollToTop();
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertTrue(swipes());
        assertEquals("城市|北京|", texts(tab.getView().findViewById(R.id.rel_news_title)) + texts(tab.cityContainer));
        // While another tab is selected, a COLLAPSED event must leave the weather tab expanded.
        activity.findViewById(R.id.tab_id_mine).performClick();
        EventBusUtils.getDefault().post(new CollapseStateEvent(CollapseStateEvent.State.COLLAPSED));
        assertFalse(tab.isCollapsed);
    }

    @Test
    public void showingOrResumingTheTabRefreshesTheWeather() {
        startOnWeather();
        // Sets 北京's weather to kind -1 and 0 degrees; the page reads 晴 2° again only if showing
        // the tab ran a refresh.
        CityManager.getInstance().getCityList().get(0).setWeather(-1, 0);
        activity.findViewById(R.id.tab_id_mine).performClick();
        activity.findViewById(R.id.tab_id_weather).performClick();
        settle();
        assertEquals("晴 2°|多云 9°|雨 18°|", pages());
        // The same check for a pause followed by a resume.
        CityManager.getInstance().getCityList().get(0).setWeather(-1, 0);
        controller.pause().resume();
        settle();
        assertEquals("晴 2°|多云 9°|雨 18°|", pages());
    }
}
