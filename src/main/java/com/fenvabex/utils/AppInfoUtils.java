package com.fenvabex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Keeps the application context for all utils and reads the application's meta-data.
 */
public class AppInfoUtils {
    private static Context context;

    /**
     * Keeps the application context, so no activity is held. Must run before any util calls
     * getContext().
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** The application meta-data value as a string (numbers arrive as Integer), "" when absent. */
    public static String getMetaDataString(String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData == null || !metaData.containsKey(key)) return "";
            // A key present with a null value gives "null".
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.E("meta-data " + key + " not read: " + e);
            return "";
        }
    }

    public static String getFenvabexChannel() {
        return getMetaDataString("FENVABEX_CHANNEL");
    }
}
