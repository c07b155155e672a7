package com.fenvabex.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread: each is shown on the UI thread.
 */
public class ToastUtils {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(final String msg, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so AppInfoUtils.init() must have run first.
                Toast.makeText(AppInfoUtils.getContext(), msg, duration).show();
            }
        });
    }
}
