/*
 * Timing settings an interstitial accepts, each given as a plain int.
 */
package com.fenvabex.fm.ads.common;

public interface IInterstitial {
    void exposureCD(int second);

    void promoExposureTime(int second);

    void btCountdown(int delay);

    void btExposureDelay(int btDelay);
}
