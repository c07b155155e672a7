package wj.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.android.hms.agent.HMSAgent;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nativegame.ShadowWJUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts GameActivity as Android does and talks to it as the game's native code does. Static state
 * of the app lives on between tests in one Robolectric sandbox, so it is put back first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * Runs before any test starts a game. A null XmlUtils instance makes the asset be read again
     * with this test's Context.
     */
    @Before
    public void resetStatics() throws Exception {
        ((List<?>) field("com.fenvabex.jni.AdUtils", "LISTENERS").get(null)).clear();
        field("wj.utils.ExposureCounter", "showCount").setInt(null, 0);
        clearCooldown();
        field("wj.utils.XmlUtils", "instance").set(null, null);
        HMSAgent.Pay.reset();
        ShadowWJUtils.reset();
    }

    /** Forgets the last interstitial's time (ExposureCounter reads the real clock). */
    protected static void clearCooldown() throws Exception {
        // A time of 0 counts as no interstitial yet, so the cooldown holds nothing back.
        field("wj.utils.ExposureCounter", "lastShowTime").setLong(null, 0);
    }

    private static Field field(String type, String name) throws Exception {
        // getDeclaredField reaches private statics, and setAccessible lets tests read and write
        // them.
        Field f = Class.forName(type).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected static ActivityController<GameActivity> startGame() {
        // setup() takes the activity through create, start and resume. idle() then runs what those
        // steps posted.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        return game;
    }

    /** Runs what is due on the main looper now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock of the main looper run on. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** The game's call, answered on the main looper. */
    protected static void send(int action, String param) {
        // The answer is posted to the main looper, so idle() runs it before the test asserts.
        WJUtils.sendMessage(action, param);
        idle();
    }

    /** The actions of the callbacks the game got, in order. */
    protected static List<Integer> callbacks() {
        List<Integer> actions = new ArrayList<>();
        for (ShadowWJUtils.Callback c : ShadowWJUtils.CALLS) actions.add(c.action());
        return actions;
    }

    /** A native (interstitial) ad view is on the activity's screen. */
    protected static boolean interstitialShown(Activity activity) {
        return shows(activity.getWindow().getDecorView());
    }

    private static boolean shows(View v) {
        // Only NativeExpressADView counts. isShown() also needs every ancestor visible, so an ad
        // in a hidden container reads as not shown.
        if (v instanceof NativeExpressADView) return v.isShown();
        if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i))) return true;
        }
        return false;
    }
}
