/*
 * Base for a splash activity. On creation it gives AppInfoUtils this context, stores the
 * subclass's ad settings in AdManager, then hands over to the subclass's own onCreate(). next()
 * reads NEXT_ACTIVITY from this activity's manifest meta-data, starts that activity by class name
 * and finishes the splash even when the lookup fails.
 */
package com.fenvabex.fm.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fenvabex.fm.ads.mg.AdManager;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.LogUtils;

/**
 * Splash screen: puts its ad settings into AdManager, and next() opens the activity named by its
 * NEXT_ACTIVITY meta-data.
 */
public abstract class BaseSplashAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the subclass's code, so that code can already use AppInfoUtils' context.
        AppInfoUtils.init(this);
        AdManager.setAdParams(buildDefaultParam());
        onCreate();
    }

    protected abstract void onCreate();

    protected abstract AdParamInfo buildDefaultParam();

    protected abstract void configScreenOrientation();

    protected void setContentView() {
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        setContentView(layout);
    }

    protected void next() {
        try {
            Bundle metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            // String.valueOf turns a missing key into the text "null", which is then used as the
            // class name.
            String nextActivity = String.valueOf(metaData.get("NEXT_ACTIVITY"));
            LogUtils.D("splash next: " + nextActivity);
            startActivity(new Intent().setClassName(this, nextActivity));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.E("splash next: " + e);
        }
        // Outside the try, so the splash closes even when the activity info can't be found.
        finish();
    }
}
