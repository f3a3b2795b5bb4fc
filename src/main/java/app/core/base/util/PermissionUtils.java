/*
 * Sends the user to this app's details page in system settings, using the application context.
 */
package app.core.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import lib.core.base.AppContext;

public class PermissionUtils {

    /** Opens this app's page in the system settings, where its permissions are granted. */
    public static void openAppSettings() {
        Context context = AppContext.get();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context
        // rather than an activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
