/*
 * Checks whether device location is switched on, and sends the user to the system screen for
 * turning it on.
 */
package app.core.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.location.LocationManagerCompat;

public class LocationUtils {

    public static boolean isLocationEnabled(Context context) {
        // LocationManagerCompat hides the platform differences in how this is queried.
        return LocationManagerCompat.isLocationEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    public static void openLocationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
