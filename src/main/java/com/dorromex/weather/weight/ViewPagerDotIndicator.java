/*
 * Row of dots, one per ViewPager page, with the current page's dot opaque and the rest at 0.4
 * alpha. setupWithViewPager must run before notifyDataChanged. notifyDataChanged must be called
 * again whenever the adapter's page count changes, because the dots are built only there.
 */
package com.dorromex.weather.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.jijia.bqwnl.R;

public class ViewPagerDotIndicator extends LinearLayout {
    private ViewPager viewPager;

    public ViewPagerDotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markCurrent();
            }
        });
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        removeAllViews();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Six density-independent pixels in screen pixels; at density 2.0 each dot is 12 px, with
        // 6 px side margins and a 12 px top margin.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.color.white);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, 0);
            addView(dot, params);
        }
        markCurrent();
    }

    private void markCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == viewPager.getCurrentItem() ? 1f : 0.4f);
        }
    }
}
