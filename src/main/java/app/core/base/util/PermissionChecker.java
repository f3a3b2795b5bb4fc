/*
 * Tests runtime permissions against the context of the fragment given at construction.
 */
package app.core.base.util;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionChecker {
    private final Fragment fragment;

    public PermissionChecker(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Whether the permission is granted. */
    public boolean isGranted(String permission) {
        // requireContext throws IllegalStateException when the fragment is not attached, so call
        // this only while it is.
        return ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
