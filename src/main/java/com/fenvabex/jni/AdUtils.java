/*
 * Passes ad requests from the game's native code to Java listeners, switching to the main thread
 * first.
 */
package com.fenvabex.jni;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdUtils {
    private static final List<JNIAdHandler> LISTENERS = new ArrayList<>();

    public static void addAdJniListener(JNIAdHandler listener) {
        LISTENERS.add(listener);
    }

    /** Called by the game's native code (any thread) with the ordinal of a ChartboostLevel. */
    public static void showChartboost(final int level) {
        // Each call makes a new Handler on the main looper, so listeners run on the UI thread in
        // the order they were added.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (JNIAdHandler listener : LISTENERS) {
                    // The ordinal indexes values(): 3 gives LEVEL_RESUME, and a number outside 0
                    // to 4 throws ArrayIndexOutOfBoundsException on the main thread.
                    listener.showChartboost(ChartboostLevel.values()[level]);
                }
            }
        });
    }
}
