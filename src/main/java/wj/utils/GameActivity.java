/*
 * Forwards each lifecycle callback of the activity to a WJUtilsHW instance; in onCreate it starts
 * that helper with this activity and registers the channel handler that the game reads.
 */
package wj.utils;

import android.app.Activity;
import android.os.Bundle;

import com.fenvabex.jni.JNICNChannelHandler;

/**
 * The game's activity: starts the Java side that the native game calls, and hands it the
 * lifecycle.
 */
public class GameActivity extends Activity implements WJUtilsInterface {
    private final WJUtilsHW wjUtils = new WJUtilsHW();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wjUtils.start(this);
        JNICNChannelHandler.setHandler(new HWJNIChannelHandler());
    }

    @Override
    protected void onStart() {
        super.onStart();
        wjUtils.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wjUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wjUtils.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wjUtils.onStop();
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy(), whereas the other callbacks are forwarded after super.
        wjUtils.onDestroy();
        super.onDestroy();
    }
}
