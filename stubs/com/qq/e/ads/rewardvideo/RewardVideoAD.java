// Stand-in for the GDT ad SDK, written from its callers: a reward video whose delegate is
// built on the main looper after the constructor (through RewardVideoAD$1 and RewardVideoAD$1$1).
// No anonymous class here: javac would name it RewardVideoAD$1.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.pi.RewardVideoADDelegate;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    RewardVideoADDelegate c;
    boolean f;
    private final RewardVideoADListener listener;
    private boolean ready;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
        new RewardVideoAD$1(this, context, appId, posId, listener).run();
    }

    /** Loads through the delegate, or keeps the request for when init is done. */
    public void loadAD() {
        if (ready) {
            c.loadAD();
        } else {
            f = true;
        }
    }

    public void showAD() {
        c.showAD();
    }

    public boolean hasShown() {
        return c.hasShown();
    }

    public long getExpireTimestamp() {
        return c.getExpireTimestamp();
    }

    static void access$5000(RewardVideoAD ad, boolean ready) {
        ad.ready = ready;
    }

    static void access$3600(RewardVideoAD ad, int code) {
        ad.listener.onError(new AdError(code, "init failed, code " + code));
    }

    public static class ADListenerAdapter implements RewardVideoADListener {
        private final RewardVideoADListener listener;

        ADListenerAdapter(RewardVideoADListener listener) {
            this.listener = listener;
        }

        @Override
        public void onADLoad() {
            listener.onADLoad();
        }

        @Override
        public void onVideoCached() {
            listener.onVideoCached();
        }

        @Override
        public void onADShow() {
            listener.onADShow();
        }

        @Override
        public void onADExpose() {
            listener.onADExpose();
        }

        @Override
        public void onReward() {
            listener.onReward();
        }

        @Override
        public void onADClick() {
            listener.onADClick();
        }

        @Override
        public void onVideoComplete() {
            listener.onVideoComplete();
        }

        @Override
        public void onADClose() {
            listener.onADClose();
        }

        @Override
        public void onError(AdError adError) {
            listener.onError(adError);
        }
    }
}
