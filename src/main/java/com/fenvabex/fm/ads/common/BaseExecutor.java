/*
 * Template for one ad platform. onCreate() stores the subclass's settings in AdManager, splits the
 * three origin-priority strings on "|", and has the subclass fill one list with its banner,
 * interstitial and rewarded units, in that order, before calling onCreate() on each. onDestroy()
 * and param() then reach every unit in that list. isDisabled() reads the ad switch from whatever
 * settings AdManager holds at the time.
 */
package com.fenvabex.fm.ads.common;

import android.app.Activity;

import com.fenvabex.fm.ads.mg.AdManager;
import com.fenvabex.fm.ads.mg.AdParamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a platform's ad executor: puts its settings into AdManager, reads the priority lists,
 * creates the ad units and passes the activity's lifecycle on to them.
 */
public abstract class BaseExecutor {
    protected Activity mHostActivity;
    protected AdManager adManager = new AdManager();
    protected String[] interPriority, bannerPriority, rewardPriority;
    private final List<BaseAdsImp> mAds = new ArrayList<>();

    public BaseExecutor(Activity activity) {
        mHostActivity = activity;
    }

    public void onCreate() {
        // Must run first: getChannelManageInfo() on the next line reads the settings stored here.
        AdManager.setAdParams(buildDefaultParam());
        AdParamInfo.ChannelManageInfo info = AdManager.getChannelManageInfo();
        interPriority = split(info.getInterOriginPriority());
        bannerPriority = split(info.getBanOriginPriority());
        rewardPriority = split(info.getGetFreeOriginPriority());
        // The call order fixes the list order, and so the order in which units get onCreate(),
        // onDestroy() and param().
        createBanner(mAds);
        createInter(mAds);
        createRewarded(mAds);
        for (BaseAdsImp ad : mAds) {
            ad.onCreate();
        }
    }

    private static String[] split(String priority) {
        // The pipe is escaped because split takes a regex: "SDK|NATIVE" gives {"SDK", "NATIVE"}. A
        // null setting stays null.
        return priority == null ? null : priority.split("\\|");
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        for (BaseAdsImp ad : mAds) {
            ad.onDestroy();
        }
    }

    public void param(String param) {
        for (BaseAdsImp ad : mAds) {
            ad.param(param);
        }
    }

    protected boolean isDisabled() {
        return !AdManager.getAdParams().getSdkManageInfo().isIfAdOpen();
    }

    protected abstract AdParamInfo buildDefaultParam();

    protected abstract void createRewarded(List list);

    protected abstract void createInter(List list);

    protected abstract void createBanner(List list);

    public abstract void showInter();

    public abstract void showBanner();

    public abstract void hideBanner();

    public abstract void showRewarded();

    public abstract void removeAllAd();

    public abstract String bannerIsShown();

    public abstract String getBannerWH();

    public abstract String rewardedIsLoaded();
}
