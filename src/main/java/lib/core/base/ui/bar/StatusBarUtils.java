/*
 * Sets the status bar colour of the given Activity's window.
 */
package lib.core.base.ui.bar;

import android.app.Activity;

public class StatusBarUtils {

    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
