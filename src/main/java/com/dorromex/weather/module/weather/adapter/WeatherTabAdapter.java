/*
 * Pager adapter over a list of WeatherPageFragment supplied whole by setFragments. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches resumed, which
 * WeatherPageFragment relies on to mark its ScrollEvent active.
 */
package com.dorromex.weather.module.weather.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorromex.weather.module.weather.WeatherPageFragment;

import java.util.ArrayList;
import java.util.List;

public class WeatherTabAdapter extends FragmentStatePagerAdapter {
    private List<WeatherPageFragment> fragments = new ArrayList<>();

    public WeatherTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setFragments(List<WeatherPageFragment> fragments) {
        // The caller's list is kept as is, not copied.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    /** The page at that position, null where there is none. */
    @Override
    public WeatherPageFragment getItem(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop every page on notifyDataSetChanged and call getItem
        // again, so new fragment instances replace the old ones.
        return POSITION_NONE;
    }
}
