/*
 * Tests the timing rules of the GDT ad units by reaching them reflectively through GameActivity's
 * wjUtils and its mGDTAd. Each unit gets a listener that counts LOAD events into loads. Failures
 * and rewards are fed in by calling the unit's SDK callbacks directly. The Robolectric clock is
 * advanced to the exact millisecond where a reload is or is not expected.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenvabex.ads.gdt.GDTGenBanAd;
import com.fenvabex.ads.gdt.GDTNatInterAd;
import com.fenvabex.ads.gdt.GDTRewardedVideo;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.utils.AdTimerUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import nativegame.ShadowWJUtils;

import org.junit.Test;

/** The GDT units' rules: banner retries, rewarded video expiry, the native interstitial's close button. */
public class GdtRulesTest extends GameTestBase {

    /**
     * Counts LOAD events seen by the listener added in unit; reset to 0 before each interval that
     * is measured.
     */
    private int loads;

    /**
     * Reads a private field declared on the object's own class; inherited fields are not found
     * this way.
     */
    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /**
     * Starts a fresh game for each unit. ShadowWJUtils.CALLS is cleared afterwards so that
     * callbacks() only reports what the test itself triggers.
     */
    private <T extends com.fenvabex.fm.ads.common.BaseAdsImp> T unit(String name) throws Exception {
        T unit = get(get(get(startGame().get(), "wjUtils"), "mGDTAd"), name);
        unit.addAdEventListener((b, e) -> loads += e == EventEnum.LOAD ? 1 : 0);
        ShadowWJUtils.CALLS.clear();
        return unit;
    }

    /**
     * Zeroing loads before the failure means the next assertion counts only the retry caused by
     * this error code.
     */
    private void fail(GDTGenBanAd ban, int code) {
        AdTimerUtils.cancelByTag(ban);  // keeps the 30 s refresh ticks out of the count
        loads = 0;
        ban.onNoAD(new AdError(code, "x"));
    }

    @Test
    public void bannerRetries() throws Exception {
        GDTGenBanAd ban = unit("mSDKBanner");
        fail(ban, 5009);
        idleFor(3_659_999);
        assertEquals(0, loads);
        idleFor(1);
        assertEquals(1, loads);
        fail(ban, 3001);
        idleFor(9_999);
        assertEquals(0, loads);
        idleFor(1);
        assertEquals(1, loads);
        fail(ban, 4000);
        idleFor(4_000_000);
        assertEquals(0, loads);
        for (int i = 3; i <= 5; i++) {
            fail(ban, 3001);
            idleFor(10_000);
            assertEquals("retry " + i, i < 5 ? 1 : 0, loads);
        }
    }

    @Test
    public void rewardedVideoExpiresAndShowsOnce() throws Exception {
        GDTRewardedVideo video = unit("mRewardedVideo");
        assertTrue("loaded through RewardVideoAD$1$1", video.isAdLoaded());
        idleFor(30 * 60_000L);
        assertFalse("expired", video.show());
        assertEquals(1, loads);
        idle();
        assertTrue(video.show());
        assertFalse("shown already", video.show());
        idle();
        assertEquals(List.of(53, 55), callbacks());
        ShadowWJUtils.CALLS.clear();
        video.onReward();
        video.onADClose();
        idle();
        assertEquals("rewarded, then closed before the end", List.of(53, 55), callbacks());
        Method error = RewardVideoAD.class.getDeclaredMethod("access$3600", RewardVideoAD.class, int.class);
        error.setAccessible(true);
        loads = 0;
        error.invoke(null, get(video, "videoAD"), 2001);
        idleFor(3_700_000);
        assertFalse(video.isAdLoaded());
        assertEquals("no retry for 2001", 0, loads);
    }

    @Test
    public void closeButtonWaitsForCountdown() throws Exception {
        GDTNatInterAd inter = unit("mRewardedNatInt");
        assertTrue(inter.show());
        idle();
        View close = get(inter, "mCloseButton");
        View group = get(inter, "containerGroup");
        assertTrue(group.isShown());
        assertEquals(View.VISIBLE, close.getVisibility());
        assertFalse(close.isClickable());
        idleFor(4_900);
        assertFalse(close.isClickable());
        idleFor(100);
        assertTrue(close.isClickable());
        close.performClick();
        idle();
        assertNull(group.getParent());
        assertEquals(List.of(54, 55), callbacks());
    }

    @Test
    public void clickOnRewardedInterRewards() throws Exception {
        GDTNatInterAd inter = unit("mRewardedNatInt");
        inter.show();
        idle();
        View ad = get(inter, "intExpressADView");
        ad.performClick();
        idle();
        assertEquals(List.of(54, 53), callbacks());
    }
}
