/*
 * Tests the channel flags and the interstitials shown for ChartboostLevel events. Events are sent
 * as AdUtils.showChartboost(ordinal), and the main looper is run so posted work completes.
 * Activity pauses are simulated with the Robolectric clock, and an interstitial is detected by
 * searching the decor view for a shown NativeExpressADView.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvabex.jni.AdUtils;
import com.fenvabex.jni.ChartboostLevel;
import com.fenvabex.jni.JNICNChannelHandler;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Channel flags and the interstitials on game events, as the native game asks for them. */
public class ChannelTest extends GameTestBase {

    /**
     * The native side passes the level as its ordinal, so reordering ChartboostLevel constants
     * changes the value sent.
     */
    private static void event(ChartboostLevel level) {
        AdUtils.showChartboost(level.ordinal());
        idle();
    }

    @Test
    public void flags() {
        startGame();
        JNICNChannelHandler h = JNICNChannelHandler.getHandler();
        assertEquals(List.of("Y", "Y", "Y", "Y", "N", "N"), List.of(h.supportIAP(), h.enableCDKEYButton(),
                h.enableCandyReadButton(), h.enableItemGetfree(), h.enableSceneGetfree(), h.enableMoreGameButton()));
    }

    @Test
    public void loadingInGameShowsInterstitial() {
        GameActivity game = startGame().get();
        event(ChartboostLevel.LEVEL_LOADING_IN_GAME);
        assertTrue(interstitialShown(game));
    }

    @Test
    public void resumeShowsOnlyAfterLongPause() {
        ActivityController<GameActivity> game = startGame();
        game.pause();
        idleFor(1000);
        game.resume();
        event(ChartboostLevel.LEVEL_RESUME);
        assertFalse(interstitialShown(game.get()));
        game.pause();
        idleFor(91_000);
        game.resume();
        event(ChartboostLevel.LEVEL_RESUME);
        assertTrue(interstitialShown(game.get()));
    }

    @Test
    public void noneOncePurchased() {
        startGame().pause().stop().destroy();
        ActivityController<GameActivity> game = startGame();
        IAPState.iapSuccess();
        game.pause();
        idleFor(91_000);
        game.resume();
        for (ChartboostLevel level : ChartboostLevel.values()) event(level);
        assertFalse(interstitialShown(game.get()));
    }
}
