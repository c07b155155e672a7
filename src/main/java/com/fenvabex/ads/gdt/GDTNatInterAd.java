/*
 * Shows a native express ad as an interstitial: onCreate builds the close button and its timers,
 * wraps a FrameLayout holding the ad view and that button in a centered RelativeLayout, then
 * starts the first load. onADLoaded stores the loaded view, show() renders it into the container,
 * and only onRenderSuccess hands the layout to the displayer and starts the timers. Closing,
 * clicks and failed loads all lead back to load(), the last through a delayed retry chosen by
 * error code, so an ad stays cached for the next show().
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvabex.fm.ads.common.BaseAdsImp;
import com.fenvabex.fm.ads.common.IInterstitial;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.enums.ImplementWayEnum;
import com.fenvabex.fm.ads.enums.PlatformEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import wj.utils.gdt.R;

public class GDTNatInterAd extends BaseAdsImp implements IInterstitial, NativeExpressAD.NativeExpressADListener {
    private static final long RETRY_DELAY_MILLS_INTERNAL_ERROR = 60000L; //60s 服务端内部错误，是一类不可抗拒的失败，可以重新请求。
    private static final long RETRY_DELAY_MILLS_NETWORK_ERROR = 10000L; //10s，网络错误，是一类不可抗拒的失败，可以重新请求
    private static final long RETRY_DELAY_MILLS_AD_SERVER_ERROR = 10000L; //服务端没有返回广告，10s可以重新请求
    private static final long RETRY_DELAY_MILLS_AD_NOT_FULL = 10000L;//没有广告数据时
    /**
     * Counts retries scheduled since the last reset; counts 0 to 3 each schedule one, so four
     * retries run in a row and the fifth failure resets it to 0 without retrying.
     */
    private int retryCount;

    public GDTNatInterAd(Activity mHostActivity) {
        super(mHostActivity);
    }

    /**
     * createCloseButton must run before load() because attachToWindow, reached from the render
     * callback, starts mCountDownTimer without a null check. The timers read mCount and
     * mDelayShowCount here, so btCountdown and btExposureDelay only take effect if called before
     * onCreate.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        createCloseButton();
        // Requests ads as wide as getDefaultWidth converted from pixels to dip, with height left
        // to the SDK; this instance receives all callbacks.
        intExpressAD = new NativeExpressAD(getHostActivity(), new ADSize(ConvertUtils.px2dip(getDefaultWidth()), ADSize.AUTO_HEIGHT), getAppId(), getPosId(), this);
        natContainer = new FrameLayout(getHostActivity());
        containerGroup = new RelativeLayout(getHostActivity());
        RelativeLayout.LayoutParams groupParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        groupParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        containerGroup.addView(natContainer, groupParam);
        load();
    }

    private void createCloseButton() {
        this.mCloseButton = new TextView(getHostActivity());
        mCloseButton.setBackgroundResource(R.drawable.ad_close_background);
        mCloseButton.setTextColor(Color.WHITE);
        mCloseButton.setTextSize(12);
        mCloseButton.setGravity(Gravity.CENTER);
        mCloseButton.setVisibility(View.GONE);
        mCloseButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(ConvertUtils.dip2px(18), ConvertUtils.dip2px(18));
        closeButtonParams.gravity = Gravity.END | Gravity.TOP;
        closeButtonParams.setMargins(0, ConvertUtils.dip2px(3), ConvertUtils.dip2px(6), 0);
        mCloseButton.setLayoutParams(closeButtonParams);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // With a delay of at least one second, a first timer keeps the button hidden that long and
        // then starts the close countdown. Example: delay 2 and mCount 5 give 2 s with no button,
        // 5 s of a number, then a clickable close icon.
        if (mDelayShowCount >= 1) {
            mShowCountDownTimer = new CountDownTimer(mDelayShowCount * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (mCountDownTimer != null) {
                        mCountDownTimer.start();
                        if (mCloseButton != null) {
                            mCloseButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
        }
        // Each tick shows the seconds left, rounded (4600 ms shows 5), and keeps the button
        // unclickable; on finish it switches to the close icon and accepts clicks, which call
        // close().
        mCountDownTimer = new CountDownTimer(mCount * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCloseButton != null) {
                    mCloseButton.setText(String.valueOf(Math.round(millisUntilFinished / 1000.0f)));
                    mCloseButton.setBackgroundResource(R.drawable.ad_close_background);
                    mCloseButton.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                if (mCloseButton != null) {
                    mCloseButton.setText("");
                    mCloseButton.setBackgroundResource(R.drawable.ad_close);
                    mCloseButton.setClickable(true);
                }
                cancel();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        event(EventEnum.DESTROY);
        destroyNativeAd();
    }

    /**
     * Asks for a single ad; the result arrives in onADLoaded or onNoAD.
     */
    @Override
    public void load() {
        if (intExpressAD != null) {
            event(EventEnum.LOAD);
            intExpressAD.loadAD(1);
        }
    }

    /**
     * Returns true once the cached view is rendered into the container, before the SDK confirms
     * rendering. Without a loaded ad it returns false and starts a load for the next call.
     */
    @Override
    public boolean show() {
        boolean shown = false;
        if (isAdLoaded()) {
            if (intExpressADView != null) {
                intoView();
                event(EventEnum.START);
                shown = true;
            }
        } else {
            // 重新缓存广告
            load();
        }
        return shown;
    }

    /**
     * Without a delay timer the button is shown only if containerGroup is already on screen after
     * showAdByDisplayer; the countdown runs either way.
     */
    private void attachToWindow() {
        showAdByDisplayer(containerGroup);
        if (mShowCountDownTimer != null) {
            mShowCountDownTimer.start();
            mCloseButton.setVisibility(View.GONE);
        } else {
            mCountDownTimer.start();
            if (!containerGroup.isShown()) {
                mCloseButton.setVisibility(View.GONE);
            } else {
                mCloseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Also reached from onRenderFail; it reloads every time so a fresh ad replaces the one just
     * closed.
     */
    @Override
    public void close() {
        if (mCloseButton != null) {
            mCloseButton.setVisibility(View.GONE);
        }
        closeAdByDisplayer();
        event(EventEnum.CLOSE);
        load();
    }

    @Override
    public PositionEnum position() {
        return PositionEnum.INTERSTITIAL;
    }

    @Override
    public PlatformEnum platform() {
        return PlatformEnum.GDT;
    }

    @Override
    public ImplementWayEnum origin() {
        return ImplementWayEnum.NATIVE;
    }

    private NativeExpressAD intExpressAD;
    private NativeExpressADView intExpressADView;
    private ViewGroup natContainer; //广告容器

    private RelativeLayout containerGroup;

    private TextView mCloseButton; //关闭按钮
    private CountDownTimer mCountDownTimer; //关闭广告定时器
    private CountDownTimer mShowCountDownTimer; //广告曝光定时器
    private boolean mRetryTaskRunning; //是否启动重试补充广告

    private int mCount; // 本地广告关闭时间
    private int mDelayShowCount; //  本地广告延迟展示间隔
    /**
     * Set by a click so the next loaded ad is rendered straight into the container; cleared once
     * that happens or when loading fails.
     */
    private boolean isClicked;

    /**
     * The container is cleared so the close button, still attached from the previous show, can be
     * added again, since adding a view that has a parent throws. Added last, the button draws
     * above the ad.
     */
    private void intoView() {
        if (natContainer != null) {
            LogUtils.D("native into view...");
            if (intExpressADView != null) {
                intExpressADView.render();
                if (natContainer.getChildCount() > 0) {
                    natContainer.removeAllViews();
                }
                natContainer.addView(intExpressADView);
                natContainer.addView(this.mCloseButton);
            }
        }
    }

    /**
     * Runs on each ad click: logs CLICK and REWARDED and loads a replacement, which onADLoaded
     * swaps in because isClicked is set.
     */
    private void refresh() {
        isClicked = true;
        event(EventEnum.CLICK);
        load();
        event(EventEnum.REWARDED);
    }

    /**
     * Destroys the SDK view and drops the reference, so show() finds no view until the next
     * onADLoaded.
     */
    private void destroyNativeAd() {
        if (intExpressADView != null) {
            intExpressADView.destroy();
            intExpressADView = null;
        }
    }

    /**
     * The old view is destroyed before the new one is taken, and only the first element is used,
     * matching loadAD(1). A null or empty list leaves no view, so show() returns false.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        LogUtils.D("onADLoaded:");
        event(EventEnum.LOAD_SUCCESS);
        destroyNativeAd();
        if (list != null) {
            if (list.size() > 0) {
                intExpressADView = list.get(0);
                if (isClicked) {
                    intoView();
                    isClicked = false;
                }
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        LogUtils.E("onRenderFail");
        event(EventEnum.EXPOSURE_ERROR);
        close();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        LogUtils.D("onRenderSuccess");
        attachToWindow();
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        LogUtils.D("onADExposure");
        event(EventEnum.EXPOSURE);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        LogUtils.D("onADClicked");
        refresh();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        LogUtils.D("onADClosed");
        event(EventEnum.CLOSE);
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.E("onNoAD:" + adError.getErrorMsg() + "|" + adError.getErrorCode());
        event(EventEnum.LOAD_FAILED);
        isClicked = false;
        retryCacheITAd(adError);
    }

    /**
     * Only one retry can be pending, since failures are ignored while mRetryTaskRunning is set.
     * Codes outside the switch return before the flag or counter change, so they get no retry.
     * Example: 5009 waits 61 × 60 × 1000 = 3,660,000 ms; 5002 and 3001 wait 10,000 ms.
     */
    private void retryCacheITAd(AdError adError) {
        if (!mRetryTaskRunning) {
            if (retryCount > 3) {
                retryCount = 0;
                return;
            }
            long delayMills;
            switch (adError.getErrorCode()) {
                case 5009:
                    delayMills = 61 * 60 * 1000L;
                    break;
                case 2002:
                    delayMills = RETRY_DELAY_MILLS_INTERNAL_ERROR;
                    break;
                case 5002:
                case 5003:
                    delayMills = RETRY_DELAY_MILLS_NETWORK_ERROR;
                    break;
                case 5007:
                case 5008:
                    delayMills = RETRY_DELAY_MILLS_AD_NOT_FULL;
                    break;
                case 6000:
                    delayMills = RETRY_DELAY_MILLS_AD_SERVER_ERROR;
                    break;
                case 3001:
                case 3003:
                case 5001:
                case 5004:
                    delayMills = RETRY_DELAY_MILLS_NETWORK_ERROR;
                    break;
                default:
                    return;
            }
            mRetryTaskRunning = true;
            LogUtils.D("retry cache ad after" + delayMills + " millis.");
            getHANDLER().postDelayed(new Runnable() {

                @Override
                public void run() {
                    load();
                    mRetryTaskRunning = false;
                }
            }, delayMills);
            retryCount++;
        }
    }

    @Override
    public void exposureCD(int second) {
    }

    @Override
    public void promoExposureTime(int second) {

    }

    /**
     * Values of 1 or less are ignored, leaving mCount as it was; at 0 the close countdown finishes
     * at once.
     */
    @Override
    public void btCountdown(int delay) {
        if (delay > 1)
            mCount = delay;
    }

    @Override
    public void btExposureDelay(int btDelay) {
        mDelayShowCount = btDelay;
    }
}
