/*
 * Application subclass that reports whether a named package is present on the device and enabled,
 * using a package manager lookup.
 */
package com.melvibex.androidownership;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Ownership extends Application {
    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // An installed but disabled package yields false, so the result means installed and
            // enabled.
            app_installed = info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // A package the package manager doesn't know ends up here, and no exception reaches
            // the caller.
            app_installed = false;
        }
        return app_installed;
    }
}
