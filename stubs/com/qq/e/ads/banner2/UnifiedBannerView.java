// Stand-in for the GDT ad SDK, written from its callers: a plain coloured banner that always fills.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        setBackgroundColor(Color.rgb(66, 133, 244));
    }

    /** Posts onADReceive, then onADExposure. */
    public void loadAD() {
        handler.post(listener::onADReceive);
        handler.post(listener::onADExposure);
    }

    /** Drops the callbacks not yet delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
