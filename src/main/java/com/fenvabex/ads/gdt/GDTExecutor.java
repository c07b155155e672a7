/*
 * Coordinates the GDT ad units for one host activity: the create* methods build the rewarded
 * video, native interstitials, supplement ads and banner and add each to the list passed in. The
 * show* methods walk a priority list and stop at the first unit whose show() returns true. A
 * PromoInter is created in onCreate and follows the activity lifecycle. Every showInter() call
 * counts an exposure and may show the promo instead of an interstitial. Rewarded flows report
 * progress to native code through WJUtils.call_cpp_back, and clicking the promo or calling
 * completeOrClose() opens a supplement native interstitial.
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;
import android.widget.Toast;

import com.fenvabex.componentpromointer.imp.PromoInter;
import com.fenvabex.fm.ads.common.BaseExecutor;
import com.fenvabex.fm.ads.common.IBehavior;
import com.fenvabex.fm.ads.common.IEventListener;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.BuildConfigUtils;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.ToastUtils;

import java.util.List;

import wj.utils.ExposureCounter;
import wj.utils.WJUtils;

public class GDTExecutor extends BaseExecutor implements GDTRewardCloseListener {
    /**
     * Milliseconds in an hour (3,600,000), so hour-based settings can be compared with
     * System.currentTimeMillis() differences.
     */
    private static final long ONE_HOUR = 1000 * 60 * 60;
    private PromoInter mPromoInter;
    private GDTNatInterAd mNativeInter;
    private GDTNatInterAd mRewardedNatInt;
    private GDTRewardedVideo mRewardedVideo;
    private GDTGenBanAd mSDKBanner;
    private GDTNatInterAd mSupplementRewardVideo;
    private GDTNatInterAd mSupplementPromo;

    /**
     * Copied from the channel settings in onCreate. promoAdShowInterval counts showInter() calls,
     * and interExposureInterval is in seconds between native interstitials.
     */
    private int promoAdShowInterval, interExposureInterval;

    public GDTExecutor(Activity context) {
        super(context);
    }

    /**
     * 判断是否能展示激励视频
     * 判断距构建时间是否已达到激励视频开启时长
     */
    public boolean isRewardedAdsAvailable() {
        // Compares the time elapsed since the build against the countdown in hours. With the
        // HUAWEI_GAME default of 48 the threshold is 48 × 3,600,000 = 172,800,000 ms, so rewarded
        // ads open two days after the build time.
        return System.currentTimeMillis() - BuildConfigUtils.getBuildTime() >= adManager.getChannelManageInfo().getGetFreeEffectCountdown() * ONE_HOUR;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPromoInter = new PromoInter(mHostActivity);
        mPromoInter.load();
        // A click closes the promo and, when ads are enabled and createInter has built it, opens
        // the supplement promo interstitial.
        mPromoInter.setPromoInterListener(new PromoInter.IPromoInterListener.DefaultImp(){
            @Override
            public void onClick() {
                mPromoInter.dismiss();
                if (!isDisabled() && mSupplementPromo != null) {
                    mSupplementPromo.show();
                }
            }
        });
        // Read once here, so later changes to the channel settings do not reach showInter() until
        // onCreate runs again.
        promoAdShowInterval = adManager.getChannelManageInfo().getInterInterDisInterval();
        interExposureInterval = adManager.getChannelManageInfo().getInterNatiInterval();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPromoInter != null) {
            mPromoInter.destory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPromoInter != null) {
            mPromoInter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPromoInter != null) {
            mPromoInter.onPause();
        }
    }

    @Override
    protected AdParamInfo buildDefaultParam() {
        // Neither delay-close countdown read later by createRewarded and createInter is set here,
        // so those units get whatever ChannelManageInfo returns by default.
        AdParamInfo adParamInfo = new AdParamInfo();
        //广告位管理
        AdParamInfo.ChannelManageInfo channelManageInfo = new AdParamInfo.ChannelManageInfo();
        channelManageInfo.setBanIfClickRefresh(true);//点击后是否刷新banner
        channelManageInfo.setBanIfDisCloseButt(false);//banner是否显示关闭按钮
        channelManageInfo.setBanOriginPriority("SDK");//广告来源优先级
        channelManageInfo.setBanRefreshInterval(30);//banner刷新间隔

        channelManageInfo.setInterNatiInterval(15);//插屏展示间隔(秒)
        channelManageInfo.setInterCloseCountdown(0);//原生插屏关闭按钮展示倒计时
        channelManageInfo.setInterOriginPriority("NATIVE");//广告来源优先级
        channelManageInfo.setInterInterDisInterval(4);//每展示几次插屏弹出一次推广广告

        // Only the HUAWEI_GAME channel gets a rewarded countdown here; other channels keep the
        // ChannelManageInfo value that was never set by this method.
        if("HUAWEI_GAME".equals(AppInfoUtils.getFenvabexChannel())) {
            channelManageInfo.setGetFreeEffectCountdown(48);//激励视频开放倒计时(小时，从构建时间起算)
        }
        channelManageInfo.setGetFreeInterCloseCountdown(5);//代替激励视频的原生插屏关闭按钮展示倒计时
        channelManageInfo.setGetFreeOriginPriority("SDK_VIDEO|NATIVE|SDK");//广告来源优先级

        //sdk参数配置
        AdParamInfo.SDKManageInfo sdkManageInfo = new AdParamInfo.SDKManageInfo();
        sdkManageInfo.setIfAdOpen(true);//广告位是否开放

        adParamInfo.setSdkManageInfo(sdkManageInfo);
        adParamInfo.setChannelManageInfo(channelManageInfo);
        return adParamInfo;
    }

    /*广点通广告id通过meta-data配置，见GDTIds*/

    @Override
    protected void createRewarded(List list) {
        // Both rewarded units share this listener, so native code receives the same codes
        // whichever one played: 54 on START, 55 on CLOSE and 53 on REWARDED.
        IEventListener iEventListener = new IEventListener() {
            @Override
            public void onEvent(IBehavior behavior, EventEnum evt) {
                if (evt == EventEnum.START) {
                    WJUtils.call_cpp_back(0, "3", 54);
                } else if (evt == EventEnum.CLOSE) {
                    WJUtils.call_cpp_back(0, "3", 55);
                } else if (evt == EventEnum.REWARDED) {
                    WJUtils.call_cpp_back(0, "3", 53);
                }
            }
        };
        // Passing this gives the video the executor as its GDTRewardCloseListener.
        mRewardedVideo = new GDTRewardedVideo(mHostActivity, this);
        mRewardedVideo.setAppId(GDTIds.APPID);
        mRewardedVideo.setPosId(GDTIds.REWARD_VIDEO);
        mRewardedVideo.addAdEventListener(iEventListener);
        list.add(mRewardedVideo);

        // Native interstitial kept as a rewarded fallback. It is marked as a reward unit and uses
        // the getFree close countdown (5 by default) instead of the interstitial one.
        mRewardedNatInt = new GDTNatInterAd(mHostActivity);
        mRewardedNatInt.setAppId(GDTIds.APPID);
        mRewardedNatInt.setPosId(GDTIds.REWARDED_NATIVE_INTER);
        mRewardedNatInt.setRewardAd(true);
        mRewardedNatInt.btCountdown(adManager.getChannelManageInfo().getGetFreeInterCloseCountdown());
        mRewardedNatInt.btExposureDelay(adManager.getChannelManageInfo().getGetFreeDelayCloseCountdown());
        mRewardedNatInt.addAdEventListener(iEventListener);
        list.add(mRewardedNatInt);
    }

    @Override
    protected void createInter(List list) {
        // No-op listener, so interstitial and supplement events are not forwarded anywhere.
        IEventListener iEventListener = new IEventListener() {
            @Override
            public void onEvent(IBehavior behavior, EventEnum evt) {
            }
        };
        mNativeInter = new GDTNatInterAd(mHostActivity);
        mNativeInter.setAppId(GDTIds.APPID);
        mNativeInter.setPosId(GDTIds.NAT_INTER);
        mNativeInter.btCountdown(adManager.getChannelManageInfo().getInterCloseCountdown());
        mNativeInter.btExposureDelay(adManager.getChannelManageInfo().getInterDelayCloseCountdown());
        mNativeInter.exposureCD(adManager.getChannelManageInfo().getInterNatiInterval());
        mNativeInter.addAdEventListener(iEventListener);
        list.add(mNativeInter);

        /*补量广告*/
        mSupplementPromo = new GDTNatInterAd(mHostActivity);
        mSupplementPromo.setAppId(GDTIds.APPID);
        mSupplementPromo.setPosId(GDTIds.SUPPLEMENT_PROMO);
        mSupplementPromo.btCountdown(0);
        mSupplementPromo.btExposureDelay(0);
        mSupplementPromo.exposureCD(0);
        mSupplementPromo.addAdEventListener(iEventListener);
        list.add(mSupplementPromo);

        mSupplementRewardVideo = new GDTNatInterAd(mHostActivity);
        mSupplementRewardVideo.setAppId(GDTIds.APPID);
        mSupplementRewardVideo.setPosId(GDTIds.SUPPLEMENT_REWARD_VIDEO);
        mSupplementRewardVideo.btCountdown(0);
        mSupplementRewardVideo.btExposureDelay(0);
        mSupplementRewardVideo.exposureCD(0);
        mSupplementRewardVideo.addAdEventListener(iEventListener);
        list.add(mSupplementRewardVideo);
    }

    @Override
    protected void createBanner(List list) {
        IEventListener iEventListener = new IEventListener() {
            @Override
            public void onEvent(IBehavior behavior, EventEnum evt) {}
        };
        mSDKBanner = new GDTGenBanAd(mHostActivity);
        mSDKBanner.setAppId(GDTIds.APPID);
        mSDKBanner.setPosId(GDTIds.GEN_BANNER);
        // The banner ignores values below 1 and then keeps its own default of 30.
        mSDKBanner.dataRefreshInterval(adManager.getChannelManageInfo().getBanRefreshInterval());
        mSDKBanner.addAdEventListener(iEventListener);
        list.add(mSDKBanner);
    }

    @Override
    public void showInter() {
        // The counter is raised before the modulo test. With the default interval 4, the promo
        // replaces the 4th, 8th and 12th call, provided it has loaded; an interval of 0 turns the
        // promo off.
        ExposureCounter.plus();
        if (promoAdShowInterval > 0 && ExposureCounter.getShowCount()%promoAdShowInterval == 0 && mPromoInter.isLoaded()) {
            LogUtils.D("show promo ad.");
            mPromoInter.show();
        } else {
            // The cooldown runs from the last native interstitial, because only that path calls
            // updateLastShowTime(). With the default of 15 seconds, a call 10,000 ms later returns
            // early.
            long exposureInterval = System.currentTimeMillis() - ExposureCounter.getLastShowTime();
            if (exposureInterval < interExposureInterval * 1000) {
                LogUtils.W("inter ad cd isn`t finished.");
                return;
            }

            if (isDisabled() || interPriority == null) {
                return;
            }

            // Only "NATIVE" entries show anything; other sources fall through to the next entry.
            // If none shows, the call ends without any signal.
            for (String interSplit : interPriority) {
                switch (interSplit) {
                    case "NATIVE":
                        if (mNativeInter.show()) {
                            ExposureCounter.updateLastShowTime();
                            return;
                        }
                        break;
                    case "SDK_VIDEO":
                    case "SDK":
                    case "API":
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void showBanner() {
        if (isDisabled()) {
            return;
        }
        if (bannerPriority == null) {
            return;
        }

        // Only "SDK" maps to a unit, and the loop ends at the first banner that reports it was
        // shown.
        for (String banSplit : bannerPriority) {
            switch (banSplit) {
                case "SDK":
                    if (mSDKBanner.show()) {
                        return;
                    }
                    break;
                case "NATIVE":
                case "API":
                default:
                    break;
            }
        }
    }

    @Override
    public void hideBanner() {
        if (!isDisabled()) {
            mSDKBanner.close();
        }
    }

    @Override
    public void showRewarded() {
        // Until the countdown has passed, no ad is shown. Native code instead receives 54, 53 and
        // 55 at once, the codes the shared listener sends for START, REWARDED and CLOSE, so the
        // reward is granted without an ad.
        if (!isRewardedAdsAvailable()) {
            WJUtils.call_cpp_back(0, "3", 54);
            WJUtils.call_cpp_back(0, "3", 53);
            WJUtils.call_cpp_back(0, "3", 55);
            return;
        }
        if (isDisabled()) {
            // When ads are disabled, a "Fetching..." message shows if the device is online, or a
            // network error message if not. These are the same messages used when no rewarded unit
            // could show.
            if (DeviceUtils.isNetworkConnected())
                ToastUtils.show("正在获取...");
            else
                ToastUtils.show("网络错误，请连接网络后重试。");
            return;
        }
        if (rewardPriority != null) {
            for (String rewardSplit : rewardPriority) {
                switch (rewardSplit) {
                    case "SDK_VIDEO":
                        if (mRewardedVideo.show()) {
                            return;
                        }
                        break;
                    case "NATIVE":
                        if (mRewardedNatInt.show()) {
                            // The long toast tells the user to click the ad to receive the reward.
                            ToastUtils.show("点击广告即可获得奖励", Toast.LENGTH_LONG);
                            return;
                        }
                        break;
                    case "SDK":
                    default:
                        break;
                }
            }
        }
        // Reached when rewardPriority is null or no listed unit showed.
        if (DeviceUtils.isNetworkConnected())
            ToastUtils.show("正在获取...");
        else
            ToastUtils.show("网络错误，请连接网络后重试。");
    }

    @Override
    public void removeAllAd() {
        // Delegates to onDestroy(), which runs the base teardown and destroys the promo.
        onDestroy();
    }

    @Override
    public String bannerIsShown() {
        if (isDisabled()) {
            return "N";
        }
        return mSDKBanner != null && mSDKBanner.isAdShown() ? "Y" : "N";
    }

    @Override
    public String getBannerWH() {
        if (isDisabled()) {
            return "{0,0}";
        }
        if (mSDKBanner != null && mSDKBanner.isAdShown()) {
            return mSDKBanner.getAdWH();
        }
        // With no banner on screen, the reported size is width 0 and 60 dp converted to pixels as
        // the height; disabled ads report "{0,0}" instead.
        return "{0," + ConvertUtils.dip2px(60.0F) + "}";
    }

    @Override
    public String rewardedIsLoaded() {
        if (isDisabled()) {
            return "0";
        }
        // Reports "1" when either the video or the native fallback has loaded, matching
        // showRewarded(), which can use either.
        if (!mRewardedVideo.isAdLoaded() && !mRewardedNatInt.isAdLoaded()) {
            return "0";
        }
        return "1";
    }

    @Override
    public void completeOrClose() {
        if (isDisabled()) {
            return;
        }
        // Shows the supplement interstitial when ads are enabled and createInter has built it.
        if (mSupplementRewardVideo != null) {
            mSupplementRewardVideo.show();
        }
    }
}
