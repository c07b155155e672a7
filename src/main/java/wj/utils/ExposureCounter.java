package wj.utils;

/**
 * Counts interstitial shows and keeps the time of the last one, in memory.
 */
public class ExposureCounter {
    /**
     * Static fields, so both reset to 0 when the process restarts.
     */
    private static int showCount = 0;
    private static long lastShowTime = 0;

    public static void plus() {
        showCount++;
    }

    public static int getShowCount() {
        return showCount;
    }

    /**
     * 0 until updateLastShowTime() is first called.
     */
    public static long getLastShowTime() {
        return lastShowTime;
    }

    public static void updateLastShowTime() {
        lastShowTime = System.currentTimeMillis();
    }
}
