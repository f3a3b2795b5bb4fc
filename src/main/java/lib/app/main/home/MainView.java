/*
 * Callbacks MainPresenter makes: the container id for tab fragments, drawer locking, city list
 * data and tab-change notices.
 */
package lib.app.main.home;

import java.util.List;

import lib.core.weather.module.home.menu.bean.CityItem;

public interface MainView {
    int getFragmentContainerId();

    void setDrawerLocked(boolean locked);

    void setCityList(List<CityItem> cityList);

    void notifyCityListChanged();

    void onTabChanged(String moduleName);
}
