/*
 * Shows a short toast through the Context held by AppContext, so AppContext.set must have run
 * first.
 */
package lib.core.base.util;

import android.widget.Toast;

import lib.core.base.AppContext;

public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show();
    }
}
