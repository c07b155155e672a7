/*
 * Requests a GDT splash ad into the host's root view group as soon as onCreate runs, and turns the
 * SDK callbacks into framework events. Display is left to the SplashAD built in load(), so show()
 * always reports false. close() and onADDismissed() both send CLOSE.
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;

import com.fenvabex.fm.ads.common.BaseAdsImp;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.enums.ImplementWayEnum;
import com.fenvabex.fm.ads.enums.PlatformEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;
import com.fenvabex.utils.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTGenSplashAd extends BaseAdsImp implements SplashADListener {

    public GDTGenSplashAd(Activity context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        load();
    }

    @Override
    public void load() {
        // Fetch delay passed to the SplashAD constructor, in milliseconds.
        int fetchDelay = 3000;
        new SplashAD(getHostActivity(), getRootViewGroup(), getAppId(), getPosId(), this, fetchDelay);
    }

    @Override
    public boolean show() {
        return false;
    }

    @Override
    public void close() {
        event(EventEnum.CLOSE);
    }

    @Override
    public PositionEnum position() {
        return PositionEnum.SPLASH;
    }

    @Override
    public PlatformEnum platform() {
        return PlatformEnum.GDT;
    }

    @Override
    public ImplementWayEnum origin() {
        return ImplementWayEnum.SDK;
    }

    @Override
    public void onADDismissed() {
        event(EventEnum.CLOSE);
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.E(adError.getErrorMsg());
        event(EventEnum.LOAD_FAILED);
    }

    @Override
    public void onADPresent() {
        // LOAD_SUCCESS is sent when the ad is presented, not when its data arrives.
        event(EventEnum.LOAD_SUCCESS);
    }

    @Override
    public void onADClicked() {
        event(EventEnum.CLICK);
    }

    @Override
    public void onADTick(long l) {
    }

    @Override
    public void onADExposure() {
        event(EventEnum.EXPOSURE);
    }
}
