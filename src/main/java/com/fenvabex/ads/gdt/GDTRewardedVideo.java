/*
 * Loads and shows a rewarded video through RewardVideoAD, with this instance as its listener.
 * show() plays the ad only if it is loaded, not yet shown and more than a second from expiry;
 * otherwise it returns false and loads again. Closing reloads and then notifies the
 * GDTRewardCloseListener, and errors schedule a reload after a delay chosen by error code.
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;
import android.os.SystemClock;

import com.fenvabex.fm.ads.common.BaseAdsImp;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.enums.ImplementWayEnum;
import com.fenvabex.fm.ads.enums.PlatformEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;
import com.fenvabex.utils.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GDTRewardedVideo extends BaseAdsImp implements RewardVideoADListener {
    /**
     * Serves both as the safety margin before the expiry timestamp in show() and as the one-second
     * unit that reLoad multiplies.
     */
    private final static long AD_EXPOSE_TIMEOUT = 1000L;

    public GDTRewardedVideo(Activity mHostActivity, GDTRewardCloseListener rewardCloseListener) {
        super(mHostActivity);
        this.rewardCloseListener = rewardCloseListener;
    }

    /**
     * Without an app id no loader is built, so load() does nothing and show() always returns
     * false.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (getAppId() != null) {
            videoAD = new RewardVideoAD(getHostActivity(), getAppId(), getPosId(), this);
            load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoAD != null) {
            event(EventEnum.DESTROY);
            videoAD = null;
        }
    }

    @Override
    public void load() {
        if (videoAD != null) {
            event(EventEnum.LOAD);
            videoAD.loadAD();
        }
    }

    /**
     * Example: with an expiry timestamp of 500,000 ms, showAD runs only while elapsedRealtime is
     * below 499,000. Every path that does not show, including an already shown ad, reloads.
     */
    @Override
    public boolean show() {
        if (isAdLoaded() && videoAD != null && !videoAD.hasShown()) {
            // 资源有效期判断
            //SystemClock.elapsedRealtime()--表示从开机到现在的毫秒时间
            if (SystemClock.elapsedRealtime() < videoAD.getExpireTimestamp() - AD_EXPOSE_TIMEOUT) {
                videoAD.showAD();
                return true;
            } else {
                LogUtils.D("video ad sources out of time");
            }
        }
        load();
        return false;
    }

    @Override
    public PositionEnum position() {
        return PositionEnum.VIDEO;
    }

    @Override
    public PlatformEnum platform() {
        return PlatformEnum.GDT;
    }

    @Override
    public ImplementWayEnum origin() {
        return ImplementWayEnum.SDK;
    }

    private RewardVideoAD videoAD;
    private GDTRewardCloseListener rewardCloseListener;

    @Override
    public void onADLoad() {
        LogUtils.D("rewarded video onADLoad");
        event(EventEnum.LOAD_SUCCESS);
    }

    @Override
    public void onVideoCached() {
        LogUtils.D("rewarded video onVideoCached");
    }

    @Override
    public void onADShow() {
        LogUtils.D("rewarded video onADShow");
    }

    @Override
    public void onADExpose() {
        event(EventEnum.EXPOSURE);
    }

    /**
     * （注：激励视频及全屏类广告才有此回调）当广告激励达成时的回调
     */

    @Override
    public void onReward() {
        LogUtils.D("rewarded video onReward");
        event(EventEnum.REWARDED);
    }

    @Override
    public void onADClick() {
        event(EventEnum.CLICK);
    }

    @Override
    public void onVideoComplete() {
        LogUtils.D("rewarded video onVideoComplete");
    }

    /**
     * Reloads before notifying the listener, so a new ad is requested even if the listener does
     * nothing.
     */
    @Override
    public void onADClose() {
        LogUtils.D("rewarded video onADClose");
        event(EventEnum.CLOSE);
        load();
        if (rewardCloseListener != null) {
            rewardCloseListener.completeOrClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        LogUtils.E("rewarded video onError:" + adError.getErrorMsg() + "|" + adError.getErrorCode());
        event(EventEnum.LOAD_FAILED);
        reLoad(adError.getErrorCode());
    }

    /**
     * Delays from the 1000 ms base: 5007 and 5008 give 5000 ms, 5009 gives 3,600,000 ms, 5012 and
     * 4015 give 1000 ms. 5001 has no break, so it falls into the 5002/5003 case and also waits
     * 2000 ms. Other codes get no reload, and there is no retry limit.
     */
    private void reLoad(int errorCode) {
        long delay = AD_EXPOSE_TIMEOUT;
        switch (errorCode) {
            case 5007:
            case 5008:
                // 每日广告拉取上限限制
                delay *= 5;
                break;
            case 5009:
                // 黑名单，联系运营解除
                delay *= 3600;
                break;
            case 5012:
                //没有广告填充，1s可以再次拉取。
                delay *= 1;
                break;
            case 4015:
                delay *= 1;
                break;
            case 5001:
                delay *= 1;
                //网络异常，秒后可以再次拉取。
            case 5002:
                //无效请求，参数有误，服务端错误，秒后可以重新发送请求
            case 5003:
                //底层异常，秒后可以重新发送请求
                delay *= 2;
                break;
            default:
                return;
        }
        getHANDLER().postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, delay);
    }
}
