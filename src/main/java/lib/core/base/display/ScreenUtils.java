/*
 * Reads display metrics from a Context to give the screen width in pixels and to turn pixels into
 * rounded dp.
 */
package lib.core.base.display;

import android.content.Context;

public class ScreenUtils {

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int px2dp(Context context, float px) {
        // Adding 0.5 before the int cast rounds a non-negative value to the nearest dp: 300 px at
        // density 2.75 gives 109.09 + 0.5, which truncates to 109.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
