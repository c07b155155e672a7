package wj.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher would, under Robolectric, and prints its log:
 * {@code mvn -q test -Dtest=LaunchApp}. Not picked up by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Sends the app's log to stdout, where the run prints it.
        ShadowLog.stream = System.out;
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launcher);
        // The splash waits 500 ms, then its ad shows and runs out.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // 5 s is enough for the splash ad to run out and start the next activity.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Robolectric only records the intent the splash started, so it is built here by hand.
        Activity game = start(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("Running: " + game.getClass().getName());
    }

    private static Activity start(Intent intent) throws Exception {
        System.out.println("Starting " + intent.getComponent().getClassName());
        // The class is loaded from the intent's component name, so whatever activity the launcher
        // names gets started.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
