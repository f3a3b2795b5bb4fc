/*
 * Presenter for the main screen: it switches tab fragments by menu item id, feeds the city list to
 * the view, refreshes city weather and turns an incoming intent's tab extra into a bus event. Tab
 * fragments are tagged with their module name, so a later switch finds and shows the existing one
 * instead of creating another.
 */
package lib.app.main.home;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorromex.baselib.base.mvp.BasePresenter;
import com.dorromex.weather.module.weather.WeatherTabFragment;
import com.jijia.bqwnl.R;

import java.util.ArrayList;
import java.util.List;

import app.core.base.util.EventBusUtils;
import app.core.weather.module.data.city.CityManager;
import app.core.weather.module.data.city.model.CityWeatherInfo;
import lib.app.main.event.TabSwitchEvent;
import lib.core.weather.module.home.menu.bean.CityItem;

public class MainPresenter extends BasePresenter<MainView> {
    /** The extra of an intent that names the tab to show, as "tab_weather". */
    public static final String EXTRA_TAB = "tab";
    private static final int[] TAB_IDS = {R.id.tab_id_calendar, R.id.tab_id_almanac, R.id.tab_id_weather,
            R.id.tab_id_constellation, R.id.tab_id_mine, R.id.tab_id_video};
    /**
     * Parallel to TAB_IDS: position i names the module for TAB_IDS[i], so tab_id_constellation
     * gives fortune.
     */
    private static final String[] MODULE_NAMES = {"calendar", "almanac", "weather", "fortune", "my", "video"};

    public void switchTab(FragmentManager fragmentManager, int itemId) {
        String moduleName = null;
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == itemId) {
                moduleName = MODULE_NAMES[i];
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment tab = fragmentManager.findFragmentByTag(moduleName);
        // Every fragment except the target is hidden, so only one tab shows.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != tab) {
                transaction.hide(fragment);
            }
        }
        if (tab == null) {
            // The weather module gets WeatherTabFragment; every other module shows a
            // ModuleFragment with the tab's title.
            tab = "weather".equals(moduleName) ? WeatherTabFragment.newInstance() : ModuleFragment.newInstance(itemId);
            transaction.add(view.getFragmentContainerId(), tab, moduleName);
        } else {
            transaction.show(tab);
        }
        // Committing now, even after state save, means the view callbacks below see the switch
        // already applied.
        transaction.commitNowAllowingStateLoss();
        // The drawer is unlocked only on the weather tab.
        view.setDrawerLocked(!"weather".equals(moduleName));
        view.onTabChanged(moduleName);
    }

    public void loadCityList() {
        List<CityItem> cityItems = new ArrayList<>();
        for (CityWeatherInfo city : CityManager.getInstance().getCityList()) {
            cityItems.add(new CityItem(1, city));
        }
        view.setCityList(cityItems);
    }

    public void refreshCityWeather() {
        CityManager.getInstance().refreshWeather();
        view.notifyCityListChanged();
    }

    public void handleIntent(Intent intent) {
        String tab = intent.getStringExtra(EXTRA_TAB);
        // A missing or empty extra is ignored.
        if (!TextUtils.isEmpty(tab)) {
            EventBusUtils.getDefault().post(new TabSwitchEvent(tab));
        }
    }
}
