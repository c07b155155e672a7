/*
 * Shows a GDT unified banner inside a FrameLayout added to the host's root view. load() starts a
 * repeating timer; each tick destroys the current UnifiedBannerView, creates a new one and
 * requests an ad, so every refresh uses a fresh view. show() and close() only change the
 * container's visibility and placement. SDK callbacks become framework events, and failures with
 * known error codes restart the timer after a delay chosen by the code, limited by a retry
 * counter.
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenvabex.fm.ads.common.BaseAdsImp;
import com.fenvabex.fm.ads.common.IBanner;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.enums.ImplementWayEnum;
import com.fenvabex.fm.ads.enums.PlatformEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;
import com.fenvabex.fm.utils.AdTimerUtils;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GDTGenBanAd extends BaseAdsImp implements IBanner, UnifiedBannerADListener {

    /*出现内部错误时再次请求广告间隔(ms)*/
    private static final long RETRY_DELAY_MILLS_INTERNAL_ERROR = 1000 * 60;
    /*广告数据不完整时再次请求广告间隔(ms)*/
    private static final long RETRY_DELAY_MILLS_AD_NOT_FULL = 1000 * 10;
    /*网络错误时再次请求广告间隔(ms)*/
    private static final long RETRY_DELAY_MILLS_NETWORK_ERROR = 1000 * 10;
    /*无广告填充时再次请求广告间隔(ms)*/
    private static final long RETRY_DELAY_MILLS_AD_SERVER_ERROR = 1000 * 10;

    /**
     * Starts GONE and becomes visible only through show(), so a loaded banner stays hidden until
     * it is asked for.
     */
    private FrameLayout banContainer;
    private UnifiedBannerView bannerView;
    /**
     * Set while a delayed retry is pending, so a second one is not scheduled.
     */
    private boolean isTaskRunning;
    private int retryCount;

    /**
     * Period handed to AdTimerUtils.timerInterval, replaceable through dataRefreshInterval().
     */
    private int banRefreshInterval = 30;

    public GDTGenBanAd(Activity context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        banContainer = new FrameLayout(getHostActivity());
        banContainer.setVisibility(View.GONE);
        getRootViewGroup().addView(banContainer);

        load();
    }

    private UnifiedBannerView getBannerView() {
        // The previous view is removed and destroyed before each refresh, so the container holds
        // at most one banner view.
        if (bannerView != null) {
            banContainer.removeView(bannerView);
            bannerView.destroy();
        }
        bannerView = new UnifiedBannerView(getHostActivity(), getAppId(), getPosId(), this);
        banContainer.addView(bannerView, getUnifiedBannerLayoutParams());

        return bannerView;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // Fixed size scaled from 640×100 by 0.576: the width is round(368.64) = 369 dp and the
        // height is 57.6 dp, both converted to pixels.
        return new FrameLayout.LayoutParams(
                ConvertUtils.dip2px(Math.round(640 * 0.576f)), ConvertUtils.dip2px(100 * 0.576f));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            event(EventEnum.DESTROY);
            bannerView.destroy();
        }
    }

    @Override
    public void close() {
        if (banContainer != null) {
            event(EventEnum.CLOSE);
            // INVISIBLE keeps the loaded view in place, while isAdShown() turns false because
            // isShown() needs visibility.
            banContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getAdWH() {
        // The width is the literal 100; only the height is measured, in pixels, and it is 0 before
        // layout.
        return "{100," + banContainer.getHeight() + "}";
    }

    @Override
    public PositionEnum position() {
        return PositionEnum.BANNER;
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
    public boolean isAdShown() {
        // isShown() also checks every ancestor, so a hidden parent makes this false even after
        // show().
        return isAdLoaded() && banContainer != null && banContainer.isShown();
    }

    @Override
    public void load() {
        // A running timer is left alone, so repeated load() calls such as the one from onADClosed
        // do not stack timers; a restart needs cancelByTag first.
        if (!AdTimerUtils.intervalTaskRunning(this)) {
            AdTimerUtils.timerInterval(this, banRefreshInterval, new AdTimerUtils.AdNext() {
                @Override
                public void onTick(long number) {
                    event(EventEnum.LOAD);
                    getBannerView().loadAD();
                }
            });
        }
    }

    @Override
    public boolean show() {
        if (isAdLoaded() && banContainer != null) {
            // param() is split on commas, and with fewer than three fields the current layout is
            // kept. For "0,0,-1" the banner is pinned top-centre; any other third field pins it
            // bottom-centre.
            if (!TextUtils.isEmpty(param())) {
                String[] params = param().split(",");
                if (params.length >= 3) {
                    // 第三个参数为-1时贴顶，否则贴底
                    RelativeLayout.LayoutParams paramsBan = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramsBan.addRule("-1".equals(params[2]) ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
                    paramsBan.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    banContainer.setLayoutParams(paramsBan);
                }
            }
            banContainer.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.E("onNoAD:" + adError.getErrorMsg() + "|" + adError.getErrorCode());
        event(EventEnum.LOAD_FAILED);
        retryCacheBan(adError);
    }

    @Override
    public void onADReceive() {
        LogUtils.D("onADReceived");
        event(EventEnum.LOAD_SUCCESS);
    }

    @Override
    public void onADExposure() {
        LogUtils.D("onADExposure");
        event(EventEnum.EXPOSURE);
    }

    @Override
    public void onADClosed() {
        LogUtils.D("onADClosed");
        close();
        //关闭后重新load
        load();
    }

    @Override
    public void onADClicked() {
        LogUtils.D("onADClicked");
        event(EventEnum.CLICK);
        /*点击后重新开始刷新计时*/
        AdTimerUtils.cancelByTag(this);
        load();
    }

    @Override
    public void onADLeftApplication() {      }

    @Override
    public void onADOpenOverlay() {      }

    @Override
    public void onADCloseOverlay() {      }

    /**
     * Trace: retryCount goes 0→1→2→3→4 over four scheduled retries. The fifth failure sees 4 > 3,
     * resets the count to 0 and schedules nothing. A successful load does not reset the count.
     */
    private void retryCacheBan(AdError adError) {
        long delayMillis = 0;
        if (isTaskRunning) {
            return;
        }
        if (retryCount > 3) {
            retryCount = 0;
            return;
        }
       // Error codes not listed return without a retry, leaving the next request to the refresh
       // timer.
       switch (adError.getErrorCode()){
           case 2002:
               delayMillis = RETRY_DELAY_MILLS_INTERNAL_ERROR;
               break;
           case 3001:
           case 3003:
               delayMillis = RETRY_DELAY_MILLS_NETWORK_ERROR;
               break;
           case 5001:
           case 6000:
               delayMillis = RETRY_DELAY_MILLS_AD_NOT_FULL;
               break;
           case 5004:
           case 5007:
           case 5008:
               delayMillis = RETRY_DELAY_MILLS_AD_SERVER_ERROR;
               break;
           case 5009:
               // 3,660,000 ms is 61 minutes.
               delayMillis = 3660000L;   //约一小时后重试
               break;
           default:
               return;
       }

        // Set before posting and cleared inside the runnable, so failures during the wait do not
        // schedule extra retries.
        isTaskRunning = true;
        getHANDLER().postDelayed(new Runnable() {
            @Override
            public void run() {
                // load() starts nothing while the refresh timer runs, so the timer starts again.
                AdTimerUtils.cancelByTag(GDTGenBanAd.this);
                load();
                isTaskRunning = false;
            }
        },delayMillis);
        retryCount++;
    }

    @Override
    public void dataRefreshInterval(int t) {
        // Values below 1 are ignored. A new value only takes effect when the next load() finds no
        // timer running and starts one.
        if (t >= 1) {
            banRefreshInterval = t;
        }
    }

    @Override
    public void btVisible(boolean b) {
    }

    @Override
    public void funRefreshAvailable(boolean b) {
    }

}
