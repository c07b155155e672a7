/*
 * Tests the launcher path: the launch intent must resolve to SplashActivity. Without a purchase
 * the splash shows its ad and then starts GameActivity; once purchased it goes straight to the
 * game. Timing is driven by the main-looper clock from GameTestBase.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher path: SplashActivity, its ad unless purchased, then GameActivity. */
public class LaunchTest extends GameTestBase {

    /**
     * Fails early if the manifest's launcher activity is no longer SplashActivity.
     */
    private SplashActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void notPurchasedShowsTheSplashAdThenTheGame() {
        SplashActivity splash = launch();
        idleFor(500);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ViewGroup content = splash.findViewById(android.R.id.content);
        ViewGroup adRoot = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("the splash ad is on screen", 1, adRoot.getChildCount());
        idleFor(3000);
        assertEquals(0, adRoot.getChildCount());
        assertEquals(GameActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void purchasedGoesStraightOn() {
        SplashActivity splash = launch();
        IAPState.iapSuccess();
        idleFor(500);
        assertEquals(GameActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
