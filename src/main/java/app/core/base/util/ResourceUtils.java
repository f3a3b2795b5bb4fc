/*
 * Resolves a color resource id through the application context held by AppContext.
 */
package app.core.base.util;

import androidx.core.content.ContextCompat;

import lib.core.base.AppContext;

public class ResourceUtils {

    public static int getColor(int colorId) {
        return ContextCompat.getColor(AppContext.get(), colorId);
    }
}
