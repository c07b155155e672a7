/*
 * Runs a callback repeatedly on the main thread, keyed by a tag, so that starting a timer for a
 * tag already in use replaces the old one.
 */
package com.fenvabex.fm.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Repeating tasks on the main looper, one per tag.
 */
public class AdTimerUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<Object, Runnable> TASKS = new HashMap<>();

    /**
     * Ticks at once, then every {@code seconds} seconds, with the tick number 0, 1, 2, ...
     */
    public static void timerInterval(Object tag, final int seconds, final AdNext next) {
        // Removes any earlier task for this tag first, so one tag has at most one task.
        cancelByTag(tag);
        Runnable task = new Runnable() {
            private long number;

            @Override
            public void run() {
                // Reposts before onTick(), so a cancelByTag() from inside onTick() removes the
                // tick already queued. With seconds = 5, ticks run at 0, 5 and 10 s with numbers
                // 0, 1 and 2.
                HANDLER.postDelayed(this, seconds * 1000L);
                next.onTick(number++);
            }
        };
        TASKS.put(tag, task);
        HANDLER.post(task);
    }

    public static boolean intervalTaskRunning(Object tag) {
        // True from timerInterval() until cancelByTag() for that tag.
        return TASKS.containsKey(tag);
    }

    public static void cancelByTag(Object tag) {
        Runnable task = TASKS.remove(tag);
        if (task != null) {
            HANDLER.removeCallbacks(task);
        }
    }

    public interface AdNext {
        void onTick(long number);
    }
}
