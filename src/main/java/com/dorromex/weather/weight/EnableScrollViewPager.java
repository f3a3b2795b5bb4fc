/*
 * ViewPager whose swiping can be switched off. While disabled it neither takes touches from its
 * children nor handles them itself, and setCurrentItem still changes pages in code.
 */
package com.dorromex.weather.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class EnableScrollViewPager extends ViewPager {
    private boolean enableScroller = true;

    public EnableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroller(boolean enableScroller) {
        this.enableScroller = enableScroller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuit evaluation means super is not called at all while disabled.
        return enableScroller && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return enableScroller && super.onTouchEvent(event);
    }
}
