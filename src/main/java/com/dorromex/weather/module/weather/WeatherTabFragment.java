/*
 * Hosts a swipeable pager of per-city weather pages above two stacked Lottie views that cross-fade
 * between weather animations. The presenter loads the cities and calls back into showPages and
 * showCityInfo, while page swipes report the selected index to the presenter and to CityManager.
 * Subscriptions made in bindListeners react to collapse, scroll, city-list, refresh and tab-switch
 * events by updating the header, the mask alpha, the status bar or the animation, and onDestroy
 * removes them all. The two flags isCollapsed and darkStatusBar together decide the status bar
 * styling whenever it is reapplied.
 */
package com.dorromex.weather.module.weather;

import android.Manifest;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.gyf.immersionbar.ImmersionBar;
import com.jijia.bqwnl.R;
import com.dorromex.baselib.base.mvp.BaseMvpFragment;
import com.dorromex.weather.module.weather.adapter.WeatherTabAdapter;
import com.dorromex.weather.weight.EnableScrollViewPager;
import com.dorromex.weather.weight.ViewPagerDotIndicator;

import app.core.base.util.CollectionUtils;
import app.core.base.util.EventBusUtils;
import app.core.base.util.LocationUtils;
import app.core.base.util.PermissionChecker;
import app.core.base.util.PermissionUtils;
import app.core.base.util.ResourceUtils;
import app.core.weather.anim.LottieAnimationHelper;
import app.core.weather.module.data.city.CityManager;
import app.core.weather.module.data.city.model.CityWeatherInfo;
import app.core.weather.module.event.CityListEvent;
import app.core.weather.module.event.LocateEvent;
import app.core.weather.module.event.WeatherRefreshEvent;
import app.core.weather.module.event.TabSwitchEvent;
import app.core.weather.module.event.CollapseStateEvent;
import app.core.weather.module.event.ScrollEvent;
import app.core.weather.module.home.presenter.WeatherTabPresenter;
import app.core.weather.module.home.view.WeatherTabView;

import java.util.List;

/**
 * Acts as the view for WeatherTabPresenter, which drives page creation and city display through
 * the WeatherTabView callbacks.
 */
public class WeatherTabFragment extends BaseMvpFragment<WeatherTabPresenter> implements WeatherTabView {
    public LottieAnimationView weatherAnimView1;
    public LottieAnimationView weatherAnimView2;
    public View maskView;
    public EnableScrollViewPager pageViewPager;
    public ViewPagerDotIndicator dotIndicator;
    public RelativeLayout cityContainer;
    public ImageView addCityImage;
    public TextView cityText;
    public TextView newsCityTitle;
    public RelativeLayout newsTitleLayout;
    public ImageView locationImage;
    public TextView backText;
    public ImageView backImage;
    public TextView tipsText;
    public WeatherTabAdapter pagerAdapter;
    public PermissionChecker permissionChecker;
    public ValueAnimator swapAnimator;
    public boolean darkStatusBar;
    public boolean isCollapsed;

    /**
     * Sentinel -1 makes the first updateWeatherAnimation call play unless it is itself passed -1
     * for both values.
     */
    public int lastWeatherState = -1;
    public int lastDayType = -1;

    public static WeatherTabFragment newInstance() {
        return new WeatherTabFragment();
    }

    /**
     * Returns early when the fragment has no view yet, since the status bar spacer is looked up
     * inside it. Dark font and a white bar are used when either flag is set, otherwise the bar is
     * transparent with light font; for example, collapsing gives white with dark text.
     */
    public final void updateStatusBar() {
        if (getView() == null) {
            return;
        }
        ImmersionBar.with(getActivity())
                .statusBarView(getView().findViewById(R.id.weather_status_bar_view))
                .statusBarDarkFont(darkStatusBar || isCollapsed)
                .statusBarAlpha(0f)
                .statusBarColor(darkStatusBar ? R.color.white : isCollapsed ? R.color.white : R.color.transparent)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_weather_tab;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        weatherAnimView1 = view.findViewById(R.id.lottie_weather_1);
        weatherAnimView2 = view.findViewById(R.id.lottie_weather_2);
        maskView = view.findViewById(R.id.view_mask);

        pageViewPager = view.findViewById(R.id.view_page_weather);
        dotIndicator = view.findViewById(R.id.dot_indicator);
        cityContainer = view.findViewById(R.id.rel_city_container);
        addCityImage = view.findViewById(R.id.img_add_city);
        cityText = view.findViewById(R.id.tv_city);
        newsCityTitle = view.findViewById(R.id.tv_news_city_title);
        newsTitleLayout = view.findViewById(R.id.rel_news_title);
        locationImage = view.findViewById(R.id.img_city_location);
        backText = view.findViewById(R.id.tv_weather_back);
        backImage = view.findViewById(R.id.img_back);
        backImage.setColorFilter(ResourceUtils.getColor(R.color.black));
        tipsText = view.findViewById(R.id.tv_title_tips);
        // Selecting the title views lets marquee scrolling run for long city names, assuming the
        // layout enables it.
        cityText.setSelected(true);
        newsCityTitle.setSelected(true);
        updateStatusBar();
    }

    /**
     * Picks the view that is not showing: if view 1 is visible it loads into view 2, if only view
     * 2 is visible it loads into view 1, and if neither is visible it defaults to view 2. The
     * visible one is swapped out later by the composition-loaded listener, not here.
     */
    public final void playWeatherAnimation(int weatherState, int dayType) {
        // Load the new animation into the view that is currently hidden
        LottieAnimationView currentSetAnim = weatherAnimView2;
        if (weatherAnimView1.getVisibility() == View.VISIBLE) {
            currentSetAnim = weatherAnimView2;
        } else if (weatherAnimView2.getVisibility() == View.VISIBLE) {
            currentSetAnim = weatherAnimView1;
        }

        // Only dayType 1 is passed through as true; any other value, including -1, counts as
        // false.
        LottieAnimationHelper.playAnimation(currentSetAnim, weatherState, dayType == 1);
    }

    /**
     * Fades showView from half to full opacity over 500 ms, then hides the other view. Cancelling
     * the previous animator first stops two animators from writing alpha to the same views at
     * once.
     */
    public final void crossFadeViews(final LottieAnimationView hideView, final LottieAnimationView showView) {
        if (swapAnimator != null) {
            swapAnimator.cancel();
        }
        // Raises the incoming view above the outgoing one so the fade draws on top.
        showView.bringToFront();
        showView.setAlpha(0.5f);
        showView.setVisibility(View.VISIBLE);
        swapAnimator = ValueAnimator.ofFloat(0.5f, 1f);
        swapAnimator.setInterpolator(new LinearInterpolator());
        swapAnimator.setDuration(500);
        swapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                showView.setAlpha(value);
                // Hiding the old view only at full opacity avoids a gap during the fade, and
                // leaves exactly one visible view for playWeatherAnimation to check next time.
                if (value == 1f) {
                    hideView.setVisibility(View.GONE);
                }
            }
        });
        swapAnimator.start();
    }

    @Override
    public void onDataLoaded() {

    }


    /**
     * Runs from onActivityCreated; the adapter is created only once, so a second call does not
     * replace the adapter or rebind the dot indicator, though it still adds another page listener
     * and asks the presenter to load cities again.
     */
    public final void initViewPager() {
        pageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (presenter != null) {
                    presenter.onPageSelected(position);
                }
                // Keeps CityManager's current index in sync with the pager so other code reading
                // the current city sees the page the user swiped to.
                CityManager.getInstance().setCurrentIndex(position);
                // Rechecks the location tip on every swipe since permission or service state may
                // have changed since the last check.
                updatePermissionTip();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (pagerAdapter == null) {
            pagerAdapter = new WeatherTabAdapter(getChildFragmentManager());
            pageViewPager.setAdapter(pagerAdapter);
            dotIndicator.setupWithViewPager(pageViewPager);
        }
        if (presenter != null) {
            presenter.loadCities(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewPager();
        updateStatusBar();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, because updatePermissionTip and the tip
        // click both read it.
        permissionChecker = new PermissionChecker(this);
    }

    @Override
    public void bindListeners() {
        addCityImage.setOnClickListener(view -> {
            EventBusUtils.getDefault().post(new LocateEvent(true));
        });
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtils.getDefault().post(new LocateEvent(true));
            }
        });
        backText.setOnClickListener(view -> {
            // Scrolls the page for the currently shown city back to its top; the null check covers
            // positions that have no fragment.
            WeatherPageFragment currentPage = pagerAdapter.getItem(pageViewPager.getCurrentItem());
            if (currentPage != null) {
                currentPage.scrollToTop();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherPageFragment currentPage = pagerAdapter.getItem(pageViewPager.getCurrentItem());
                if (currentPage != null) {
                    currentPage.scrollToTop();
                }
            }
        });
        tipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip click matches the tip text. It opens the app's settings when the permission
                // is missing, opens location settings when the service is off, and otherwise does
                // nothing.
                if (!permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionUtils.openAppSettings();
                } else if (!LocationUtils.isLocationEnabled(getActivity())) {
                    LocationUtils.openLocationSettings(getActivity());
                }
            }
        });
        EventBusUtils.getDefault().subscribe(this, CollapseStateEvent.class, event -> {
            // Collapse changes are ignored while hidden so a background tab does not restyle the
            // status bar or header.
            if (isHidden() || event == null) {
                return;
            }
            switch (event.state) {
                case COLLAPSED:
                    isCollapsed = true;
                    updateStatusBar();
                    // While collapsed, horizontal swiping is disabled and the city header is
                    // swapped for the news title.
                    pageViewPager.setEnableScroller(false);
                    cityContainer.setVisibility(View.GONE);
                    newsTitleLayout.setVisibility(View.VISIBLE);
                    break;
                case EXPANDED:
                    isCollapsed = false;
                    updateStatusBar();
                    pageViewPager.setEnableScroller(true);
                    cityContainer.setVisibility(View.VISIBLE);
                    newsTitleLayout.setVisibility(View.GONE);
                    break;
                default:
            }
        });
        EventBusUtils.getDefault().subscribe(this, ScrollEvent.class, scrollEvent -> {
            if (scrollEvent == null) {
                return;
            }
            boolean isCurrent = scrollEvent.isActive();
            // Turns scroll progress into mask opacity: progress 40 gives (100 - 40) / 100 = 0.6,
            // progress 0 gives a fully opaque mask and progress 100 a clear one.
            float percent = (100 - scrollEvent.getProgress()) / 100.0f;
            if (isCurrent) {
                maskView.setAlpha(percent);
            } else {
                // Events from a page that is not active reset the mask to fully opaque.
                maskView.setAlpha(1f);
            }
            if (!isHidden()) {
                updateStatusBar();
            }
        });
        EventBusUtils.getDefault().subscribe(this, CityListEvent.class, cityListEvent -> {
            CityWeatherInfo cityWeatherInfo = CityManager.getInstance().getCurrentCity();
            // The page list is rebuilt only when cities were added or removed; other city-list
            // changes just move the pager to the current city's index.
            if (cityListEvent.isAdded() || cityListEvent.isDeleted()) {
                presenter.updateCities(CityManager.getInstance().getCityList());
            }
            if (cityWeatherInfo != null) {
                pageViewPager.setCurrentItem(CityManager.getInstance().getCityIndex(cityWeatherInfo.getCityCode()));
            }
        });
        EventBusUtils.getDefault().subscribe(this, WeatherRefreshEvent.class, refreshEvent -> {
            // Reloads only when the event is missing or unsuccessful and the city list is empty.
            if ((refreshEvent == null || !refreshEvent.isSuccess()) && CollectionUtils.isEmpty(CityManager.getInstance().getCityList())) {
                refreshWeatherData();
            }
        });
        EventBusUtils.getDefault().subscribe(this, TabSwitchEvent.class, tabSwitchEvent -> {
            if (tabSwitchEvent != null) {
                // Forwards to updateWeatherAnimation, which drops repeats of the same weather and
                // day values.
                updateWeatherAnimation(tabSwitchEvent.getWeatherType(), tabSwitchEvent.getDayType());
            }
        });
        // Whichever view finishes loading a composition becomes the visible one, and the other is
        // faded out.
        weatherAnimView1.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                crossFadeViews(weatherAnimView2,weatherAnimView1);
            }
        });
        weatherAnimView2.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                crossFadeViews(weatherAnimView1,weatherAnimView2);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every subscription registered with this fragment in bindListeners so no handler
        // runs against a destroyed view.
        EventBusUtils.getDefault().unsubscribe(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reapplies this tab's status bar style, which another tab may have
        // changed, and asks the presenter to refresh.
        if (!hidden) {
            updateStatusBar();
            if (presenter != null) {
                presenter.refresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.refresh();
            // Called only when a presenter exists, so the tip is refreshed together with the data
            // on each resume, for example after returning from the settings screen.
            updatePermissionTip();
        }
    }

    @Override
    public void showCityInfo(CityWeatherInfo cityInfo, int position) {
        if (cityInfo != null) {
            // An empty name keeps whatever title was shown before instead of blanking both title
            // views.
            if (!TextUtils.isEmpty(cityInfo.getCityName())) {
                cityText.setText(cityInfo.getCityName());
                newsCityTitle.setText(cityInfo.getCityName());
            }
            // The location icon marks the city obtained from positioning rather than one the user
            // added.
            locationImage.setVisibility(cityInfo.isLocated() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public WeatherTabPresenter createPresenter() {
        return new WeatherTabPresenter();
    }

    @Override
    public void showPages(List<WeatherPageFragment> pageFragments) {
        // Does nothing when the pager is not set up yet or the list is null or empty, so the
        // previous pages remain.
        if (pagerAdapter == null || CollectionUtils.isEmpty(pageFragments)) {
            return;
        }
        // Setting the offscreen limit to the page count keeps every city page alive; with three
        // cities the limit is three, so swiping never recreates a page.
        pageViewPager.setOffscreenPageLimit(pageFragments.size());
        pagerAdapter.setFragments(pageFragments);
        dotIndicator.notifyDataChanged();
    }

    /**
     * Checks in order: the missing-permission tip wins over the disabled-service tip, and the tip
     * is hidden only when both checks pass.
     */
    public final void updatePermissionTip() {
        if (!permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            tipsText.setText("未开启定位权限");
            tipsText.setVisibility(View.VISIBLE);
        } else if (!LocationUtils.isLocationEnabled(getActivity())) {
            tipsText.setText("未开启定位服务");
            tipsText.setVisibility(View.VISIBLE);
        } else {
            tipsText.setVisibility(View.GONE);
        }
    }

    public final void updateWeatherAnimation(int weatherState, int dayType) {
        // Plays only on a change in either value: (2, 1) followed by (2, 1) is skipped, while a
        // later (2, 0) plays and becomes the new last state.
        if (lastWeatherState != weatherState || lastDayType != dayType) {
            lastWeatherState = weatherState;
            lastDayType = dayType;
            playWeatherAnimation(weatherState, dayType);
        }
    }

    /**
     * Reached from the refresh event handler when a refresh failed and no cities are stored; the
     * presenter reloads with this fragment as the view.
     */
    public final void refreshWeatherData() {
        if (presenter != null) {
            presenter.reloadCities(this);
        }
    }
}
