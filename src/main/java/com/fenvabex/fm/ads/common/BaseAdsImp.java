/*
 * Shared state and plumbing for one ad unit tied to a host activity. Subclasses report progress
 * through event(), which updates the loaded flag and then notifies listeners in the order they
 * were added. showAdByDisplayer() and closeAdByDisplayer() put a view into a full-screen
 * RelativeLayout and take it out again. That layout is created on first use and cached per
 * activity in a static map, so all units of the same activity draw into the same overlay.
 */
package com.fenvabex.fm.ads.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.fm.ads.enums.EventEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Base of every ad unit: ids, listeners, loaded state, and one overlay layout per activity that
 * all units of that activity draw into.
 */
public abstract class BaseAdsImp implements IBehavior {
    /**
     * Static and keyed weakly by activity; the first unit of an activity to ask for the root
     * creates the entry.
     */
    private static final WeakHashMap<Activity, RelativeLayout> ROOTS = new WeakHashMap<>();

    private final Activity mHostActivity;
    /**
     * Bound to the main looper, so work posted on it runs on the UI thread whatever thread posts
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<IEventListener> mListeners = new ArrayList<>();
    private String mAppId, mPosId, mParam;
    private boolean mRewardAd, mAdLoaded;
    private View mDisplayView;

    public BaseAdsImp(Activity activity) {
        mHostActivity = activity;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    @Override
    public void close() {
    }

    protected Activity getHostActivity() {
        return mHostActivity;
    }

    protected ViewGroup getRootViewGroup() {
        RelativeLayout root = ROOTS.get(mHostActivity);
        if (root == null) {
            root = new RelativeLayout(mHostActivity);
            // addContentView adds the layout over the activity's existing content instead of
            // replacing it, at full width and height.
            mHostActivity.addContentView(root, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ROOTS.put(mHostActivity, root);
        }
        return root;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setPosId(String posId) {
        mPosId = posId;
    }

    public String getPosId() {
        return mPosId;
    }

    public void setRewardAd(boolean rewardAd) {
        mRewardAd = rewardAd;
    }

    public void addAdEventListener(IEventListener listener) {
        mListeners.add(listener);
    }

    /**
     * Keeps the loaded state, then tells every listener.
     */
    protected void event(EventEnum evt) {
        // LOAD_SUCCESS sets the flag and LOAD_FAILED or DESTROY clear it; every other event leaves
        // it unchanged, so a CLOSE after a successful load keeps isAdLoaded() true.
        if (evt == EventEnum.LOAD_SUCCESS) {
            mAdLoaded = true;
        } else if (evt == EventEnum.LOAD_FAILED || evt == EventEnum.DESTROY) {
            mAdLoaded = false;
        }
        // Listeners run synchronously on the caller's thread, in the order they were added.
        for (IEventListener listener : mListeners) {
            listener.onEvent(this, evt);
        }
    }

    public boolean isAdLoaded() {
        return mAdLoaded;
    }

    public void param(String param) {
        mParam = param;
    }

    protected String param() {
        return mParam;
    }

    protected Handler getHANDLER() {
        return mHandler;
    }

    /**
     * Full screen width in pixels, e.g. 1080 on a display 1080 pixels wide.
     */
    protected int getDefaultWidth() {
        return mHostActivity.getResources().getDisplayMetrics().widthPixels;
    }

    protected void showAdByDisplayer(View view) {
        // A view that already has a parent is not added again, so showing the same view twice adds
        // it once; only the last view passed in is remembered.
        if (view.getParent() == null) {
            getRootViewGroup().addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mDisplayView = view;
    }

    protected void closeAdByDisplayer() {
        if (mDisplayView != null) {
            // Removes only the view last passed to showAdByDisplayer().
            getRootViewGroup().removeView(mDisplayView);
            mDisplayView = null;
        }
    }
}
