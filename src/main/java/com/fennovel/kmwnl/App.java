/*
 * Registers the application with AppContext at startup, so that code here can reach the
 * application through AppContext.get().
 */
package com.fennovel.kmwnl;

import android.app.Application;

import lib.core.base.AppContext;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.set(this);
    }
}
