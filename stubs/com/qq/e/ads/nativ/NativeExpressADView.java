// Stand-in for the GDT ad SDK, written from its callers: one native express ad, a plain
// coloured view of the asked width (250 dp high for AUTO_HEIGHT) that reports clicks on it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private static final int AUTO_HEIGHT_DP = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        int height = size.height == ADSize.AUTO_HEIGHT ? AUTO_HEIGHT_DP : size.height;
        setLayoutParams(new ViewGroup.LayoutParams(Math.round(size.width * density), Math.round(height * density)));
        setBackgroundColor(Color.rgb(76, 175, 80));
        setOnClickListener(v -> listener.onADClicked(this));
    }

    /** Posts onRenderSuccess, then onADExposure. */
    public void render() {
        handler.post(() -> listener.onRenderSuccess(this));
        handler.post(() -> listener.onADExposure(this));
    }

    /** Drops the callbacks not yet delivered and stops reporting clicks. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        setOnClickListener(null);
    }
}
