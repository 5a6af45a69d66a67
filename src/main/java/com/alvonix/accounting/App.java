/*
 * Application subclass whose startup does nothing beyond the platform's own onCreate.
 */
package com.alvonix.accounting;

import android.app.Application;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
