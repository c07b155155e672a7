/*
 * Drives WJUtils through the game's entry points on a GameActivity from startGame, then checks the
 * results. The mail message must open a chooser, and the exit message must finish the activity.
 * Return-string actions must give the right answers. IAP prices must stay bundled while the info
 * server is down and take the served price after a resume. An interstitial must be skipped on the
 * first launch and shown on the next.
 */
package wj.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvabex.jni.AdUtils;

import iapserver.IapInfoServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** WJUtils as the native game calls it from GameActivity. */
public class WJUtilsTest extends GameTestBase {

    @Test
    public void mailOpensChooserWithHuaweiLink() {
        GameActivity game = startGame().get();
        // Action 2 carries recipient, subject and body, separated by "|".
        send(2, "a@b.c|Subject|Play https://play.google.com/store/x");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"a@b.c"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The store URL in the body is expected to be swapped for the hicloud link, while the text
        // before it stays.
        assertEquals("Play http://app.hicloud.com/app/C100000001", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitFinishes() {
        GameActivity game = startGame().get();
        send(3, "");
        assertTrue(game.isFinishing());
    }

    @Test
    public void retActions() {
        startGame();
        String id = WJUtils.sendRetStringMessage(105, "");
        assertFalse(id.isEmpty());
        // Action 105 must give a non-empty id that is the same on a second call.
        assertEquals(id, WJUtils.sendRetStringMessage(105, ""));
        assertEquals("Y", WJUtils.sendRetStringMessage(136, ""));
        // An unknown action, here 999, is expected to give the empty string.
        assertEquals("", WJUtils.sendRetStringMessage(999, ""));
    }

    @Test
    public void syncKeepsBundledWhenDownTakesServerPriceOnResume() throws Exception {
        ActivityController<GameActivity> game = startGame();
        // Prices are read only after both failed syncs are logged, so 6.00 is the bundled value
        // left after the sync gave up.
        await(() -> ShadowLog.getLogsForTag("fenvabex").stream()
                .filter(l -> l.msg.startsWith("sync iap info failed")).count() == 2);
        assertEquals("6.00", price("wj.game.coins_small"));
        // start points the JVM's http proxy at the server, so stop runs in finally to clear it for
        // later tests.
        IapInfoServer server = IapInfoServer.start(
                "<iaps><iap id=\"wj.game.coins_small\" name=\"n\" description=\"d\" price=\"1.00\"/></iaps>");
        try {
            game.pause().resume();
            await(() -> "1.00".equals(price("wj.game.coins_small")));
            // coins_large is not in the served XML, so its bundled 12.00 must survive the sync.
            assertEquals("12.00", price("wj.game.coins_large"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void firstLaunchShowsNoInterstitialOnPlay() {
        ActivityController<GameActivity> first = startGame();
        AdUtils.showChartboost(0);
        idle();
        assertFalse(interstitialShown(first.get()));
        // The first activity is fully destroyed so that the next startGame counts as a second
        // launch.
        first.pause().stop().destroy();
        GameActivity next = startGame().get();
        AdUtils.showChartboost(0);
        idle();
        assertTrue(interstitialShown(next));
    }

    private static String price(String id) {
        return XmlUtils.getInstance(RuntimeEnvironment.getApplication()).getIapInfoByPID(id).getProductPrice();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 50 times, 100 ms apart (about 5 s), then asserts once more so that a
        // timeout fails.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }
}
