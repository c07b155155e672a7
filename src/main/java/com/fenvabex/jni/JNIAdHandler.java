/*
 * Receiver added through AdUtils; it is called on the main thread with the level.
 */
package com.fenvabex.jni;

public interface JNIAdHandler {
    void showChartboost(ChartboostLevel level);
}
