/*
 * Shows large centred text naming the tab whose menu id arrived in its arguments, taking the title
 * from the host activity's bottom navigation menu.
 */
package lib.app.main.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jijia.bqwnl.R;

/** The screen of a tab whose module is not part of this code: it shows the tab's name. */
public class ModuleFragment extends Fragment {

    public static ModuleFragment newInstance(int tabId) {
        ModuleFragment fragment = new ModuleFragment();
        Bundle args = new Bundle();
        args.putInt("tab_id", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity must contain bottom_navigation_main with a menu item for this id;
        // otherwise the lookup or findItem yields null and this throws.
        BottomNavigationView tabs = requireActivity().findViewById(R.id.bottom_navigation_main);
        TextView name = new TextView(getContext());
        name.setGravity(Gravity.CENTER);
        // setTextSize with one argument takes scaled pixels, so this is 24 sp.
        name.setTextSize(24);
        name.setText(tabs.getMenu().findItem(requireArguments().getInt("tab_id")).getTitle());
        return name;
    }
}
