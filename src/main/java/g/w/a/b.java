package g.w.a;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class b {
    private final Fragment fragment;

    public b(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Whether the permission is granted. */
    public boolean h(String permission) {
        return ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
