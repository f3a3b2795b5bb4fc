/*
 * Base class for the app's Robolectric tests. Before each test it clears, by reflection, the
 * static instance field of five singletons so each test starts with fresh managers. It also
 * launches the app with an optional tab key, advances the main looper while drawing frames,
 * collects the visible texts of a view tree in order, and looks up the weather fragment by tag.
 */
package com.fennovel.kmwnl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorromex.weather.module.weather.WeatherTabFragment;
import com.fennovel.kmwnl.home.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void newInstall() throws Exception {
        // Class.forName fails the setup if any of these classes is absent, and each class must
        // declare a static field named instance.
        for (String name : new String[]{"app.core.base.util.EventBusUtils", "app.core.weather.module.data.city.CityManager",
                "lib.app.main.config.manager.AppConfigManager", "lib.ads.sdk.manager.AdManager", "lib.service.sdk.SdkManager"}) {
            forget(Class.forName(name));
        }
    }

    protected static void forget(Class<?> type) throws Exception {
        // getDeclaredField finds only a field declared on the class itself, not an inherited one,
        // and throws NoSuchFieldException otherwise.
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        // The null target is allowed because the field is static; the next getInstance then builds
        // a new object.
        instance.set(null, null);
    }

    /** Starts the launcher activity with a tab key, as "tab_weather", or none. */
    protected MainActivity start(String tab) {
        // The launch intent of package com.jijia.bqwnl; a null tab still puts a tab extra whose
        // value is null.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jijia.bqwnl");
        // setup takes the activity through create, start, postCreate, resume and visible before
        // the looper is settled.
        controller = Robolectric.buildActivity(MainActivity.class, launch.putExtra("tab", tab)).setup();
        settle();
        return activity = controller.get();
    }

    /** Runs the main looper 1 s on, drawing frames so that drawers and animations finish. */
    protected void settle() {
        View window = controller.get().getWindow().getDecorView();
        for (int i = 0; i < 20; i++) {
            // Each round also waits 10 ms of real time, so 20 rounds take about 0.2 s of wall time
            // against 1 s of looper time.
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The frame is drawn into a throwaway bitmap sized to the decor view, which must be
            // laid out with a non-zero size or createBitmap throws.
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    protected static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree adds
        // nothing; empty TextViews are skipped and each kept text gets a trailing '|'.
        if (view.isShown() && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(((TextView) view).getText()).append('|');
        }
        // Walks depth first with the parent before its children, so a shown layout holding
        // TextViews 北京 and 晴 2° gives 北京|晴 2°|; views that are not groups skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    protected WeatherTabFragment weatherTab() {
        // Returns null when no fragment with the tag weather has been added, for example before
        // that tab is first shown.
        return (WeatherTabFragment) activity.getSupportFragmentManager().findFragmentByTag("weather");
    }
}
