/*
 * Hosts the home screen: a bottom tab bar whose items come from remote app config or a fixed
 * default set, a start-side drawer listing saved cities, and banner and interstitial ads. onCreate
 * inflates the layout, binds views, then builds tabs, the city list, event subscriptions and the
 * banner, in that order, because each later step reads views or fields set by bindViews. Tab and
 * city actions are handed to MainPresenter, which calls back through the MainView methods
 * setCityList, notifyCityListChanged, setDrawerLocked and onTabChanged. Event-bus subscriptions
 * drive tab selection, drawer opening and city reloads, and onDestroy removes them all.
 */
package com.fennovel.kmwnl.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.icecream.adshell.http.AdBean;
import com.jijia.bqwnl.R;
import com.fennovel.kmwnl.mid.appconfig.bean.AppConfigBean;
import com.dorromex.baselib.base.mvp.BaseMVPActivity;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.dorromex.weather.module.home.adapter.MenuCityAdapter;

import io.reactivex.rxjava3.functions.Consumer;

import app.core.base.util.EventBusUtils;
import app.core.weather.module.data.city.CityManager;
import app.core.weather.module.data.city.model.CityWeatherInfo;
import app.core.weather.module.event.CityListEvent;
import app.core.weather.module.event.LocateEvent;
import app.core.weather.module.event.WeatherRefreshEvent;
import lib.ads.sdk.config.AdRequestParams;
import lib.ads.sdk.manager.AdManager;
import lib.app.main.config.loader.AppConfigLoader;
import lib.app.main.config.manager.AppConfigManager;
import lib.app.main.event.TabSwitchEvent;
import lib.app.main.home.MainPresenter;
import lib.app.main.home.MainView;
import lib.app.main.startup.AppStartup;
import lib.core.ad.helper.BannerAdHelper;
import lib.core.ad.helper.InterstitialAdHelper;
import lib.core.base.AppContext;
import lib.core.base.display.ScreenUtils;
import lib.core.base.startup.StartupManager;
import lib.core.base.ui.bar.StatusBarUtils;
import lib.core.base.util.ToastUtils;
import lib.core.weather.module.home.menu.bean.CityItem;
import lib.service.sdk.SdkManager;

import java.util.List;

@Route(path = "/wnl/homepage")
public class MainActivity extends BaseMVPActivity<MainPresenter> implements MainView {

    /**
     * Filled by bindViews; setupBottomTabs and the TabSwitchEvent handler depend on it being
     * non-null.
     */
    public BottomNavigationView bottomNavigationView;

    /**
     * Supplies the base activity with R.id.frame_main as the id of the fragment container.
     */
    @Override
    public int getFragmentContainerId() {
        return R.id.frame_main;
    }

    public View slidingMenu;
    public DrawerLayout drawerLayout;
    public RecyclerView cityMenuRecycler;
    public ImageView closeImage;
    public TextView editView;

    /**
     * Created in setupCityList; the null checks elsewhere cover presenter callbacks or drawer
     * events that could arrive before it exists.
     */
    public MenuCityAdapter cityAdapter;
    /**
     * Both ad helpers are created lazily on first use and then reused for later requests.
     */
    public BannerAdHelper bannerAd;
    public InterstitialAdHelper interstitialAd;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starts at 0, so the
     * first press always shows the hint.
     */
    public long lastBackPressTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        bindViews();
        setupBottomTabs();
        setupCityList();
        initEvents();
        showBannerAd();

        // Runs after setContentView so the status bar color applies to the inflated window
        // content.
        StatusBarUtils.setColor(this, Color.TRANSPARENT);
        if (presenter != null) {
            // The launch intent is handled here; later intents arrive through onNewIntent.
            presenter.handleIntent(getIntent());
        }
        // Startup, SDK and config loading run after the UI is built. setupBottomTabs has already
        // read AppConfigManager by this point, so the tab bar uses whatever config was held before
        // this load.
        AppStartup.run();
        StartupManager.getInstance().start();
        SdkManager.getInstance().init();
        AppConfigLoader.load();
    }


    /**
     * Must run right after setContentView: every setup method and listener below dereferences
     * these fields without null checks, except slidingMenu in setupCityList.
     */
    public final void bindViews() {
        bottomNavigationView = findViewById(R.id.bottom_navigation_main);
        slidingMenu = findViewById(R.id.rel_sliding_menu);
        drawerLayout = findViewById(R.id.drawer_layout_home);
        cityMenuRecycler = findViewById(R.id.recycler_menu_city);
        closeImage = findViewById(R.id.img_close);
        editView = findViewById(R.id.tv_edit);
    }

    /**
     * Builds the bottom menu from configured tabs or a default set. It then registers the
     * selection listener and selects an initial tab.
     */
    public final void setupBottomTabs() {
        List<AppConfigBean.Tab> tabList = AppConfigManager.getInstance().getTabs();
        // Configured tabs are only used when there are 3 to 5 of them; otherwise the default set is shown
        if (tabList != null && tabList.size() >= 3 && tabList.size() <= 5) {
            // Clearing the tint list lets the selector drawables show their own colors instead of
            // the bar's tint.
            bottomNavigationView.setItemIconTintList(null);
            for (AppConfigBean.Tab tab : tabList) {
                // The 3-to-5 check counts raw entries, so null, empty or unknown types and a
                // skipped video tab can leave fewer items. For example, four entries with one null
                // give three tabs.
                if (tab == null || TextUtils.isEmpty(tab.getType())) continue;
                switch (tab.getType()) {
                    case "calendar":
                        bottomNavigationView.getMenu().add(0, R.id.tab_id_calendar, 0, "日历");
                        bottomNavigationView.getMenu().findItem(R.id.tab_id_calendar).setIcon(R.drawable.selector_tab_calendar);
                        break;
                    case "almanac":
                        bottomNavigationView.getMenu().add(0, R.id.tab_id_almanac, 0, "黄历");
                        bottomNavigationView.getMenu().findItem(R.id.tab_id_almanac).setIcon(R.drawable.selector_tab_almanac);
                        break;
                    case "weather":
                        bottomNavigationView.getMenu().add(0, R.id.tab_id_weather, 0, "天气");
                        bottomNavigationView.getMenu().findItem(R.id.tab_id_weather).setIcon(R.drawable.selector_tab_weather);
                        break;
                    case "fortune":
                        bottomNavigationView.getMenu().add(0, R.id.tab_id_constellation, 0, "运势");
                        bottomNavigationView.getMenu().findItem(R.id.tab_id_constellation).setIcon(R.drawable.selector_tab_fortune);
                        break;
                    case "my":
                        bottomNavigationView.getMenu().add(0, R.id.tab_id_mine, 0, "我的");
                        bottomNavigationView.getMenu().findItem(R.id.tab_id_mine).setIcon(R.drawable.selector_tab_mine);
                        break;
                    case "video":
                        // The video tab is added only when the ad switch is on; otherwise the
                        // entry is dropped and the bar shrinks by one.
                        if (AdManager.getInstance().isAdOpen("")) {
                            bottomNavigationView.getMenu().add(0, R.id.tab_id_video, 0, "视频");
                            bottomNavigationView.getMenu().findItem(R.id.tab_id_video).setIcon(R.drawable.selector_tab_video);
                        }
                        break;
                }
            }
        } else {
            // Fallback set: five tabs in a fixed order with no video tab. Five is also the most
            // items BottomNavigationView accepts.
            bottomNavigationView.setItemIconTintList(null);
            bottomNavigationView.getMenu().add(0, R.id.tab_id_calendar, 0, "日历");
            bottomNavigationView.getMenu().findItem(R.id.tab_id_calendar).setIcon(R.drawable.selector_tab_calendar);
            bottomNavigationView.getMenu().add(0, R.id.tab_id_almanac, 0, "黄历");
            bottomNavigationView.getMenu().findItem(R.id.tab_id_almanac).setIcon(R.drawable.selector_tab_almanac);
            bottomNavigationView.getMenu().add(0, R.id.tab_id_constellation, 0, "运势");
            bottomNavigationView.getMenu().findItem(R.id.tab_id_constellation).setIcon(R.drawable.selector_tab_fortune);
            bottomNavigationView.getMenu().add(0, R.id.tab_id_weather, 0, "天气");
            bottomNavigationView.getMenu().findItem(R.id.tab_id_weather).setIcon(R.drawable.selector_tab_weather);

            bottomNavigationView.getMenu().add(0, R.id.tab_id_mine, 0, "我的");
            bottomNavigationView.getMenu().findItem(R.id.tab_id_mine).setIcon(R.drawable.selector_tab_mine);
        }

        // Registered before the initial selection below, so that selection also goes through
        // presenter.switchTab. Returning true marks the tapped item as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            if (presenter != null) {
                presenter.switchTab(getSupportFragmentManager(), item.getItemId());
            }
            return true;
        });

        // Selects the calendar tab, or the first tab when the configured tabs do not include calendar.
        if (bottomNavigationView.getMenu().hasVisibleItems()) {
            // An empty menu is skipped because getItem(0) would fail. Example: configured tabs
            // weather, my, fortune have no calendar, so weather, the first added, is selected.
            bottomNavigationView.setSelectedItemId(bottomNavigationView.getMenu().findItem(R.id.tab_id_calendar) != null
                    ? R.id.tab_id_calendar : bottomNavigationView.getMenu().getItem(0).getItemId());
        }
    }

    /**
     * Wires the drawer's city list: delete, select and edit-mode gestures, the drawer width, and
     * the first list load.
     */
    public final void setupCityList() {
        cityAdapter = new MenuCityAdapter();

        cityAdapter.setOnItemChildClickListener((view, item, position) -> {
            // Child clicks other than the delete icon are ignored.
            if (view.getId() != R.id.img_weather_del) {
                return;
            }
            List<CityWeatherInfo> cityList = CityManager.getInstance().getCityList();
            // The last remaining city cannot be deleted
            if (cityList != null && cityList.size() > 1) {
                if (item != null) {
                    // Deletion goes through CityManager only; the visible list refreshes when the
                    // resulting CityListEvent reaches the subscription in initEvents.
                    CityManager.getInstance().deleteCity(item.getCity());
                }
            } else {
                ToastUtils.show("至少要保留一个城市");
            }
        });
        cityAdapter.setOnItemClickListener((item, pos) -> {
            if (item == null || item.getCity() == null) return;
            // Selecting a city broadcasts a CityListEvent and closes the drawer, so the rest of
            // the app can react to the new current city.
            CityManager.getInstance().selectCity(item.getCity().getCityCode());
            EventBusUtils.getDefault().post(new CityListEvent(1));
            closeSlidingMenu();
        });
        cityAdapter.setOnItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<CityItem>() {
            @Override
            public void onItemLongClick(CityItem item, int position) {
                // Only items of type 1 toggle edit mode on long press. The edit button label is
                // kept in step with the adapter's mode, as in initEvents.
                if (item.getType() == 1) {
                    cityAdapter.toggleEditMode();
                    editView.setText(cityAdapter.isEditMode() ? "完成" : "编辑");
                }
            }
        });

        cityMenuRecycler.setLayoutManager(new LinearLayoutManager(this));
        cityMenuRecycler.setAdapter(cityAdapter);

        if (slidingMenu != null) {
            ViewGroup.LayoutParams slideMenuContentLayoutParams = slidingMenu.getLayoutParams();
            // A view without layout params gets DrawerLayout params anchored to the start edge, so
            // DrawerLayout still treats it as a drawer.
            if (slideMenuContentLayoutParams == null) {
                slideMenuContentLayoutParams = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, GravityCompat.START);
            }
            // The sliding menu spans the full screen width
            slideMenuContentLayoutParams.width = (int) ScreenUtils.getScreenWidth(AppContext.get());
            slidingMenu.setLayoutParams(slideMenuContentLayoutParams);
        }

        if (presenter != null) {
            presenter.loadCityList();
        }
    }

    /**
     * Subscribes this activity to bus events and attaches drawer and button listeners. It needs
     * bindViews to have run, and onDestroy undoes the subscriptions.
     */
    public final void initEvents() {
        EventBusUtils.getDefault().subscribe(this, TabSwitchEvent.class, new Consumer<TabSwitchEvent>() {
            @Override
            public void accept(TabSwitchEvent event) throws Throwable {
                if (event == null) {
                    return;
                }
                // Maps event tab names to menu ids. Unknown names fall through, and an id missing
                // from the menu, such as video when it was not added, leaves the selection
                // unchanged.
                switch (event.tab) {
                    case "tab_mine":
                        bottomNavigationView.setSelectedItemId(R.id.tab_id_mine);
                        break;
                    case "tab_video":
                        bottomNavigationView.setSelectedItemId(R.id.tab_id_video);
                        break;
                    case "tab_constellation":
                        bottomNavigationView.setSelectedItemId(R.id.tab_id_constellation);
                        break;
                    case "tab_calendar":
                        bottomNavigationView.setSelectedItemId(R.id.tab_id_calendar);
                        break;
                    case "tab_almanac":
                        bottomNavigationView.setSelectedItemId(R.id.tab_id_almanac);
                        break;
                    case "tab_weather":
                        bottomNavigationView.setSelectedItemId(R.id.tab_id_weather);
                        break;
                }
            }
        });

        EventBusUtils.getDefault().subscribe(this, LocateEvent.class, locateEvent -> {
            if (locateEvent == null) {
                return;
            }
            // Lets other screens open or close the city drawer without holding a reference to it.
            if (locateEvent.open) {
                openSlidingMenu();
            } else {
                closeSlidingMenu();
            }
        });
        EventBusUtils.getDefault().subscribe(this, CityListEvent.class, cityListEvent -> {
            if (cityListEvent != null) {
                // Only add and delete events reload the list; other CityListEvents, such as the
                // selection posted from this screen, do not.
                if (cityListEvent.isAdded() || cityListEvent.isDeleted()) {
                    if (presenter != null) {
                        presenter.loadCityList();
                    }
                }
            }
        });
        // Any weather refresh reloads the city list so the drawer shows current data.
        EventBusUtils.getDefault().subscribe(this, WeatherRefreshEvent.class, weatherRefreshEvent -> {
            if (presenter != null) {
                presenter.loadCityList();
            }
        });
        closeImage.setOnClickListener(view -> closeSlidingMenu());
        editView.setOnClickListener(view -> {
            if (cityAdapter != null) {
                cityAdapter.toggleEditMode();
                editView.setText(cityAdapter.isEditMode() ? "完成" : "编辑");
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                // Weather for the listed cities is refreshed each time the drawer finishes
                // opening.
                if (presenter != null) {
                    presenter.refreshCityWeather();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                if (cityAdapter != null) {
                    // Closing the drawer always leaves edit mode, so it reopens in normal mode
                    // with the matching label.
                    cityAdapter.exitEditMode();
                    editView.setText(cityAdapter.isEditMode() ? "完成" : "编辑");
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }

    /**
     * Both drawer helpers check the current state first, so repeated events do not restart the
     * animation.
     */
    public final void openSlidingMenu() {
        if (!drawerLayout.isDrawerOpen(slidingMenu)) {
            drawerLayout.openDrawer(slidingMenu);
        }
    }

    public final void closeSlidingMenu() {
        if (drawerLayout.isDrawerOpen(slidingMenu)) {
            drawerLayout.closeDrawer(slidingMenu);
        }
    }

    @Override
    public void setDrawerLocked(boolean locked) {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores swipes; unlocking restores
        // normal gestures.
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void setCityList(List<CityItem> cityList) {
        // Guarded because the presenter may call back before setupCityList creates the adapter.
        if (cityAdapter != null) {
            cityAdapter.setData(cityList);
        }
    }

    @Override
    public void notifyCityListChanged() {
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    /**
     * Requests an auto-shown interstitial about 100 dp narrower than the screen. For example, a
     * 1080 px screen at density 3 is 360 dp wide, giving 260.
     */
    public final void showInterstitialAd() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAdHelper();
        }
        AdRequestParams.Builder adBuilder = new AdRequestParams.Builder();
        adBuilder.setAutoShow(true);
        adBuilder.setAdName("");
        adBuilder.setWidth(ScreenUtils.px2dp(this, ScreenUtils.getScreenWidth(this)) - 100);
        interstitialAd.show(this, adBuilder.build());
    }

    /**
     * Called once from onCreate; onResume also runs right after creation, so on first launch
     * refreshBannerAd requests a banner as well.
     */
    public final void showBannerAd() {
        if (AdManager.getInstance().isAdOpen("")) {
            if (bannerAd == null) {
                bannerAd = new BannerAdHelper();
            }
            AdRequestParams.Builder adBuilder = new AdRequestParams.Builder();
            adBuilder.setAutoShow(true);
            adBuilder.setAdName("");
            bannerAd.show(this, adBuilder.build());
        } else if (AdManager.getInstance().isAdOpen("")) {
            if (bannerAd == null) {
                bannerAd = new BannerAdHelper();
            }
            AdRequestParams.Builder adBuilder = new AdRequestParams.Builder();
            adBuilder.setAdName("");
            bannerAd.show(this, adBuilder.build());
        }
    }

    /**
     * The resume path marks the request with setFromResume and goes through showOnResume instead
     * of show.
     */
    public final void refreshBannerAd() {
        if (AdManager.getInstance().isAdOpen("")) {
            if (bannerAd == null) {
                bannerAd = new BannerAdHelper();
            }
            AdRequestParams.Builder adBuilder = new AdRequestParams.Builder();
            adBuilder.setAutoShow(true);
            adBuilder.setFromResume(true);
            adBuilder.setAdName("");
            bannerAd.showOnResume(this, adBuilder.build());
        } else if (AdManager.getInstance().isAdOpen("")) {
            if (bannerAd == null) {
                bannerAd = new BannerAdHelper();
            }
            AdRequestParams.Builder adBuilder = new AdRequestParams.Builder();
            adBuilder.setAdName("");
            adBuilder.setFromResume(true);
            bannerAd.showOnResume(this, adBuilder.build());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBannerAd();
    }

    @Override
    public void onTabChanged(String moduleName) {
        // The interstitial is shown only when the ad place config lists the module just switched
        // to among its tabs. Missing config or an unlisted module shows nothing.
        AdBean.AdPlace adPlace = AdManager.getInstance().getAdPlace("");
        if (adPlace != null) {
            List<String> tabList = adPlace.getTabsConfig();
            if (tabList != null && tabList.contains(moduleName)) {
                showInterstitialAd();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (presenter != null) {
            // Routes intents delivered to the running instance through the same presenter path as
            // the launch intent.
            presenter.handleIntent(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus holds this activity as a subscriber, so every subscription made in initEvents is
        // dropped here.
        EventBusUtils.getDefault().unsubscribe(this);
        // lastShowTime is a static shared by all InterstitialAdHelper users; it is reset to 0 so
        // the timing from this activity does not carry over to a later instance.
        InterstitialAdHelper.lastShowTime = 0L;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Two back presses within 2000 ms close the screen. Example: a press at 10000
                // shows the hint and stores 10000. A press at 11500 (gap 1500) finishes, while one
                // at 12500 (gap 2500) shows the hint again and stores 12500.
                if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                    finish();
                } else {
                    ToastUtils.show("再按一次返回键退出应用");
                    lastBackPressTime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Back is always consumed here, so the default back handling never runs; other keys go
            // to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
