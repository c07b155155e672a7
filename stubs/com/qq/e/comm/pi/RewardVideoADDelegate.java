// Stand-in for the GDT ad SDK, written from its callers: a reward video that always fills,
// stays valid for 30 minutes and, when shown, plays through at once.
package com.qq.e.comm.pi;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

public class RewardVideoADDelegate {
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    RewardVideoADDelegate(RewardVideoADListener listener) {
        this.listener = listener;
    }

    /** A new video: not shown, expiring in 30 minutes; posts onADLoad, then onVideoCached. */
    public void loadAD() {
        expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
        shown = false;
        handler.post(listener::onADLoad);
        handler.post(listener::onVideoCached);
    }

    /** Marks the video shown and posts the whole play: show, expose, reward, complete, close. */
    public void showAD() {
        shown = true;
        handler.post(listener::onADShow);
        handler.post(listener::onADExpose);
        handler.post(listener::onReward);
        handler.post(listener::onVideoComplete);
        handler.post(listener::onADClose);
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public boolean hasShown() {
        return shown;
    }
}
