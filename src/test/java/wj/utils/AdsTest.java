/*
 * Tests the ad actions the game sends through WJUtils.sendMessage, and checks the resulting view
 * tree. The interstitial tests find ad containers under the last child of the content view and
 * inspect them: child 0 of the inner group is the ad, child 1 the close button. The interstitial
 * cooldown is held in static state, so the tests clear it between shows. The banner test also
 * covers the purchased state, and the last test runs AdTimerUtils on the Robolectric main-looper
 * clock.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.fm.ads.mg.AdManager;
import com.fenvabex.fm.utils.AdTimerUtils;

import java.util.ArrayList;
import java.util.List;

import nativegame.ShadowWJUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The game's ad calls: interstitial, promo, banner, rewarded; and the banner's refresh timer. */
public class AdsTest extends GameTestBase {

    /**
     * The ad layer is assumed to be the last view added to the activity's content frame.
     */
    private static ViewGroup adRoot(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** The interstitial containers on screen (the banner's container is a FrameLayout). */
    private static List<ViewGroup> inters(Activity a) {
        List<ViewGroup> list = new ArrayList<>();
        ViewGroup root = adRoot(a);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof RelativeLayout r) list.add(r);
        }
        return list;
    }

    /** The ad view and the close button of an interstitial container. */
    private static View part(ViewGroup inter, int i) {
        return ((ViewGroup) inter.getChildAt(0)).getChildAt(i);
    }

    @Test
    public void interstitialShowsAndItsCloseButtonClosesIt() throws Exception {
        Activity game = startGame().get();
        send(135, "");
        assertEquals(1, inters(game).size());
        View ad = part(inters(game).get(0), 0);
        View close = part(inters(game).get(0), 1);
        assertTrue(close.isShown());
        assertEquals(wj.utils.gdt.R.drawable.ad_close,
                shadowOf(close.getBackground()).getCreatedFromResId());
        assertTrue(close.performClick());
        assertEquals(0, inters(game).size());
        idle();
        clearCooldown();
        send(31, "");
        assertEquals(1, inters(game).size());
        assertNotSame("the next ad was loaded", ad, part(inters(game).get(0), 0));
    }

    @Test
    public void cooldownThenEveryFourthCallShowsThePromo() {
        Activity game = startGame().get();
        send(135, "");
        part(inters(game).get(0), 1).performClick();
        send(135, "");
        send(31, "");
        assertEquals("within 15 s", 0, inters(game).size());
        assertNull(ShadowDialog.getLatestDialog());
        send(135, "");
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals(0, inters(game).size());
        ((ViewGroup) promo.findViewById(android.R.id.content)).getChildAt(0).performClick();
        idle();
        assertFalse(promo.isShowing());
        assertEquals("the supplement promo ad", 1, inters(game).size());
    }

    @Test
    public void bannerShowsTopOrBottomAndHides() {
        Activity game = startGame().get();
        View banner = adRoot(game).getChildAt(0);
        send(12, "0,0,-1");
        assertTrue(banner.isShown());
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals("Y", WJUtils.sendRetStringMessage(36, ""));
        assertEquals("Y", WJUtils.sendRetStringMessage(57, ""));
        assertEquals("{100," + banner.getHeight() + "}", WJUtils.sendRetStringMessage(102, ""));
        send(12, "0,0,1");
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
        send(13, "");
        assertFalse(banner.isShown());
        assertEquals("N", WJUtils.sendRetStringMessage(36, ""));
        send(12, "0,0,1");
        IAPState.iapSuccess();
        send(13, "");
        assertTrue("13 leaves it once purchased", banner.isShown());
        assertEquals("N", WJUtils.sendRetStringMessage(36, ""));
        send(35, "");
        assertFalse(banner.isShown());
    }

    private static int rule(View v, int verb) {
        return ((RelativeLayout.LayoutParams) v.getLayoutParams()).getRule(verb);
    }

    @Test
    public void rewardedBeforeUnlockThenVideoThenInterstitialWithoutV2() {
        Activity game = startGame().get();
        assertEquals("1", WJUtils.sendRetStringMessage(52, ""));
        send(51, "");
        assertEquals("before the unlock time", List.of(54, 53, 55), callbacks());
        assertEquals(0, inters(game).size());

        ShadowWJUtils.CALLS.clear();
        AdManager.getChannelManageInfo().setGetFreeEffectCountdown(0);
        send(51, "");
        assertEquals(List.of(53, 55), callbacks());
        assertEquals("the supplement rewarded ad", 1, inters(game).size());
        part(inters(game).get(0), 1).performClick();

        ShadowWJUtils.CALLS.clear();
        ShadowWJUtils.v2 = false;
        send(51, "");
        assertEquals(List.of(), callbacks());
        assertEquals("the interstitial", 1, inters(game).size());

        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals("0", WJUtils.sendRetStringMessage(52, ""));
    }

    @Test
    public void timerTicksAtOnceThenEveryIntervalUntilCancelled() {
        List<Long> ticks = new ArrayList<>();
        Object tag = new Object();
        AdTimerUtils.timerInterval(tag, 2, ticks::add);
        idle();
        assertEquals(List.of(0L), ticks);
        idleFor(1999);
        assertEquals(List.of(0L), ticks);
        idleFor(1);
        idleFor(2000);
        assertEquals(List.of(0L, 1L, 2L), ticks);
        assertTrue(AdTimerUtils.intervalTaskRunning(tag));
        AdTimerUtils.cancelByTag(tag);
        idleFor(10000);
        assertEquals(3, ticks.size());
        assertFalse(AdTimerUtils.intervalTaskRunning(tag));
    }
}
