/*
 * Banner calls: size as a string, whether it is shown, and refresh and button settings.
 */
package com.fenvabex.fm.ads.common;

public interface IBanner {
    String getAdWH();

    boolean isAdShown();

    void dataRefreshInterval(int t);

    void btVisible(boolean b);

    void funRefreshAvailable(boolean b);
}
