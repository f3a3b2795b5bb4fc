/*
 * Checks the launcher activity: which bottom tabs a start builds from the kept config, tab
 * selection by tap, event and intent, the interstitial and drawer lock for each tab, the city
 * drawer with refresh, delete, choose and edit modes, double back to exit, the startup work with
 * its banner requests, and that a destroyed activity ignores events. The helpers set a tab config
 * before a start, open the drawer through a LocateEvent and read its rows.
 */
package com.fennovel.kmwnl.home;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorromex.weather.module.weather.WeatherTabFragment;
import com.fennovel.kmwnl.AppTest;
import com.fennovel.kmwnl.mid.appconfig.bean.AppConfigBean;
import com.google.gson.Gson;
import com.icecream.adshell.http.AdBean;
import com.jijia.bqwnl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.core.base.util.EventBusUtils;
import app.core.weather.module.data.city.CityManager;
import app.core.weather.module.event.LocateEvent;
import app.core.weather.module.event.ScrollEvent;
import app.core.weather.module.event.WeatherRefreshEvent;
import lib.ads.sdk.manager.AdManager;
import lib.app.main.config.loader.AppConfigLoader;
import lib.app.main.config.manager.AppConfigManager;
import lib.app.main.event.TabSwitchEvent;
import lib.core.ad.helper.InterstitialAdHelper;
import lib.service.sdk.SdkManager;

import static androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
import static androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED;
import static org.junit.Assert.*;

public class MainActivityTest extends AppTest {

    private String tabsOfAStartWith(String keptTypes) {
        // Turns space-separated types into a tab list: "almanac video my" gives
        // {'tabs':[{'type':'almanac'},{'type':'video'},{'type':'my'}]}, whose single quotes Gson
        // reads leniently.
        String json = "{'tabs':[{'type':'" + keptTypes.replace(" ", "'},{'type':'") + "'}]}";
        AppConfigManager.getInstance().setConfig(new Gson().fromJson(json, AppConfigBean.class));
        // The config must be set before start, because the tab bar is built when the activity
        // starts.
        return texts(start(null).bottomNavigationView);
    }

    private boolean drawerOpen() {
        return activity.drawerLayout.isDrawerOpen(activity.slidingMenu);
    }

    private String openDrawer() {
        // A LocateEvent with true opens the city drawer; settle lets the drawer animation and list
        // refresh finish.
        EventBusUtils.getDefault().post(new LocateEvent(true));
        settle();
        return texts(activity.cityMenuRecycler);
    }

    private int lockMode() {
        return activity.drawerLayout.getDrawerLockMode(activity.slidingMenu);
    }

    @Test
    public void aNewInstallShowsTheDefaultTabsOnCalendar() {
        // With no config kept, the five default tabs appear with the calendar selected and its
        // screen shown.
        assertEquals("日历|黄历|运势|天气|我的|", texts(start(null).bottomNavigationView));
        assertEquals(R.id.tab_id_calendar, activity.bottomNavigationView.getSelectedItemId());
        assertEquals("日历|", texts(activity.findViewById(R.id.frame_main)));
    }

    @Test
    public void theNextStartBuildsItsTabsFromTheKeptConfig() {
        // After the loader runs, the kept config puts 天气 before 运势.
        AppConfigLoader.load();
        assertEquals("日历|黄历|天气|运势|我的|", texts(start(null).bottomNavigationView));
        // The video tab is dropped while ads are closed, so only 黄历 and 我的 remain and the first
        // kept tab, 黄历, is shown.
        assertEquals("黄历|我的|", tabsOfAStartWith("almanac video my"));
        assertEquals("黄历|", texts(activity.findViewById(R.id.frame_main)));
        AdManager.getInstance().setAdOpen(true);
        // With ads open, the video tab appears as 视频.
        assertEquals("日历|视频|我的|", tabsOfAStartWith("calendar video my"));
        // A kept list holding only my and weather gives the full default bar, in the default
        // order.
        assertEquals("日历|黄历|运势|天气|我的|", tabsOfAStartWith("my weather"));
    }

    @Test
    public void aTappedTabShowsItsScreenAndItsInterstitialAndLocksTheDrawerOffWeather() {
        // Only the weather module is listed for interstitials, so opening 我的 leaves lastShowTime
        // at 0 while opening the weather tab sets it.
        AdManager.getInstance().setAdPlace(new AdBean.AdPlace(List.of("weather")));
        start(null).findViewById(R.id.tab_id_mine).performClick();
        assertEquals("我的|", texts(activity.findViewById(R.id.frame_main)));
        // The city drawer stays locked closed on every tab but weather.
        assertEquals(LOCK_MODE_LOCKED_CLOSED, lockMode());
        assertEquals(0L, InterstitialAdHelper.lastShowTime);
        activity.findViewById(R.id.tab_id_weather).performClick();
        assertTrue(weatherTab().isVisible());
        assertEquals(LOCK_MODE_UNLOCKED, lockMode());
        assertNotEquals(0L, InterstitialAdHelper.lastShowTime);
    }

    @Test
    public void tabKeysInEventsAndIntentsSelectTheirTabs() {
        assertEquals(R.id.tab_id_weather, start("tab_weather").bottomNavigationView.getSelectedItemId());
        // This TabSwitchEvent, from lib.app.main.event, takes a tab key, unlike the weather
        // module's event of the same name.
        EventBusUtils.getDefault().post(new TabSwitchEvent("tab_mine"));
        assertEquals(R.id.tab_id_mine, activity.bottomNavigationView.getSelectedItemId());
        // An intent with a tab key selects that tab, and a later intent without one leaves the
        // selection unchanged.
        controller.newIntent(new Intent().putExtra("tab", "tab_almanac"));
        controller.newIntent(new Intent());
        assertEquals(R.id.tab_id_almanac, activity.bottomNavigationView.getSelectedItemId());
    }

    @Test
    public void theAddCityIconOpensTheDrawerWhichRefreshesTheCities() {
        start("tab_weather").findViewById(R.id.img_add_city).performClick();
        // 北京's weather is overwritten after the tap, and the drawer still lists 晴 2°, so opening
        // it refreshes the weather.
        CityManager.getInstance().getCityList().get(0).setWeather(-1, 0);
        settle();
        assertTrue(drawerOpen());
        assertEquals("北京|晴 2°|上海|多云 9°|广州|雨 18°|", texts(activity.cityMenuRecycler));
        activity.closeImage.performClick();
        settle();
        assertFalse(drawerOpen());
        openDrawer();
        activity.editView.performClick();
        // A LocateEvent with false closes the drawer and also leaves edit mode.
        EventBusUtils.getDefault().post(new LocateEvent(false));
        settle();
        assertFalse(drawerOpen() || activity.cityAdapter.isEditMode());
    }

    @Test
    public void theCityListReloadsOnADeleteAndOnARefresh() {
        start("tab_weather");
        // A city deleted before the drawer opens is missing from its list.
        CityManager.getInstance().deleteCity(CityManager.getInstance().getCityList().get(0));
        assertEquals("上海|多云 9°|广州|雨 18°|", openDrawer());
        // Removing straight from the list sends no notice; only the following refresh event makes
        // the drawer reload its rows.
        CityManager.getInstance().getCityList().remove(0);
        EventBusUtils.getDefault().post(new WeatherRefreshEvent(true));
        settle();
        assertEquals("广州|雨 18°|", texts(activity.cityMenuRecycler));
    }

    @Test
    public void aChosenCityIsPagedToAndTheDrawerCloses() {
        start("tab_weather");
        openDrawer();
        // Row 2 is 广州: it becomes the current city, the pager moves to page 2 and the drawer
        // closes.
        activity.cityMenuRecycler.getChildAt(2).performClick();
        settle();
        assertEquals("广州", CityManager.getInstance().getCurrentCity().getCityName());
        assertEquals(2, weatherTab().pageViewPager.getCurrentItem());
        assertFalse(drawerOpen());
    }

    @Test
    public void editModeDeletesCitiesButKeepsTheLast() {
        start("tab_weather");
        openDrawer();
        RecyclerView recycler = activity.cityMenuRecycler;
        // A long press enters edit mode, and the edit button then reads 完成.
        recycler.getChildAt(0).performLongClick();
        assertEquals("完成", activity.editView.getText());
        // Each round deletes the first row after settle lets the list rebind. The first two
        // deletes remove 北京 and 上海, and the third is refused with a toast because one city must
        // remain.
        for (int i = 0; i < 3; i++) {
            settle();
            recycler.getChildAt(0).findViewById(R.id.img_weather_del).performClick();
        }
        assertEquals("至少要保留一个城市", ShadowToast.getTextOfLatestToast());
        // In edit mode each row also shows its 删除 label, and the weather tab keeps only 广州's page.
        assertEquals("广州|雨 18°|删除|", texts(recycler));
        assertEquals("雨 18°|", texts(weatherTab().pageViewPager));
        assertEquals("广州", weatherTab().cityText.getText().toString());
        // Leaving edit mode puts the button back to 编辑 and hides the delete labels.
        activity.editView.performClick();
        settle();
        assertEquals("编辑", activity.editView.getText());
        assertEquals("广州|雨 18°|", texts(recycler));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // The first press only shows the exit toast; a second press straight after, well within
        // two seconds, finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        start(null).onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStartRefreshesTheWeatherStartsSdksAndRequestsBannersWhileAdsAreOpen() {
        // With ads closed no banner helper is made. The startup task has already refreshed the
        // weather, and the SDK manager's init has run.
        assertNull(start(null).bannerAd);
        assertEquals("晴 2°", CityManager.getInstance().getCityList().get(0).getWeatherText());
        assertTrue(SdkManager.getInstance().initialized);
        AdManager.getInstance().setAdOpen(true);
        // Only create runs here, so the first banner request is marked as not coming from a
        // resume; start and resume then replace it with one that is.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        assertFalse(controller.get().bannerAd.lastRequest.fromResume);
        assertTrue(controller.start().resume().get().bannerAd.lastRequest.fromResume);
    }

    @Test
    public void destroyedScreensGetNoMoreEvents() {
        start("tab_weather");
        WeatherTabFragment weatherTab = weatherTab();
        // After destroy, a drawer-opening LocateEvent and a ScrollEvent must change nothing: the
        // drawer stays closed and the mask alpha stays at 1.
        controller.destroy();
        EventBusUtils.getDefault().post(new LocateEvent(true));
        EventBusUtils.getDefault().post(new ScrollEvent(true, 30));
        settle();
        assertFalse(drawerOpen());
        assertEquals(1f, weatherTab.maskView.getAlpha(), 0f);
    }
}
