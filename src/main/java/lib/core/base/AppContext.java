/*
 * Keeps one Context in a static field; get returns null until set has been called.
 */
package lib.core.base;

import android.content.Context;

public class AppContext {
    private static Context context;

    public static void set(Context appContext) {
        context = appContext;
    }

    public static Context get() {
        return context;
    }
}
