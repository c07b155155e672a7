/*
 * Tests the Huawei channel against the HMSAgent test double. Payments fail until
 * Pay.setPaying(true), and restore reports orders already recorded by Pay.pay. Results are checked
 * through the latest AlertDialog title, the callbacks in ShadowWJUtils.CALLS and IAPState. The
 * sign-in button is found as the last child of WJUtils' absolute layout, which is read from the
 * private static instance.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.huawei.android.hms.agent.HMSAgent;

import java.lang.reflect.Field;
import java.util.List;

import nativegame.ShadowWJUtils;
import nativegame.ShadowWJUtils.Callback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import wj.utils.java.huawei.R;

/** Huawei billing, restore, the sign-in button and the start checks. */
public class HuaweiTest extends GameTestBase {
    /**
     * Product id used by the successful paths; purchaseNeedsAKnownId shows that ids outside the
     * product list are ignored.
     */
    private static final String ID = "wj.game.unlock_all";

    /**
     * Returns null when no alert has been shown in this test.
     */
    private static String alertTitle() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : shadowOf(d).getTitle().toString();
    }

    @Test
    public void purchase() {
        startGame();
        send(1, ID);
        assertEquals("购买失败", alertTitle());
        assertEquals(List.of(), ShadowWJUtils.CALLS);
        assertFalse(IAPState.isIapSuccess());

        HMSAgent.Pay.setPaying(true);
        send(1, ID);
        assertEquals("购买成功", alertTitle());
        assertEquals(List.of(new Callback(0, ID, 1)), ShadowWJUtils.CALLS);
        assertTrue(IAPState.isIapSuccess());
        send(135, null);
        assertEquals("no interstitial", 0, ExposureCounter.getShowCount());
    }

    @Test
    public void purchaseNeedsAKnownId() {
        startGame();
        HMSAgent.Pay.setPaying(true);
        send(1, null);
        send(1, "wj.game.unknown");
        assertNull(alertTitle());
        assertEquals(List.of(), ShadowWJUtils.CALLS);
        send(1, ID + ",extra");
        assertEquals(List.of(new Callback(0, ID, 1)), ShadowWJUtils.CALLS);
    }

    @Test
    public void restore() {
        startGame();
        send(137, null);
        assertFalse(IAPState.isIapSuccess());
        HMSAgent.PayReq order = new HMSAgent.PayReq();
        order.extReserved = "{\"productId\":\"" + ID + "\"}";
        HMSAgent.Pay.setPaying(true);
        HMSAgent.Pay.pay(order, (code, paid) -> {});
        idle();
        HMSAgent.Pay.setPaying(false);
        send(137, null);
        assertTrue(IAPState.isIapSuccess());
        assertEquals(List.of(new Callback(0, ID, 1)), ShadowWJUtils.CALLS);
    }

    @Test
    public void signInButton() throws Exception {
        startGame();
        send(115, null);
        RelativeLayout abs = utils().getAbsLayout();
        RelativeLayout box = (RelativeLayout) abs.getChildAt(abs.getChildCount() - 1);
        int[] rules = ((RelativeLayout.LayoutParams) box.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
        ImageButton button = (ImageButton) box.getChildAt(0);
        assertEquals(R.drawable.login, art(button));

        button.performClick();
        idle();
        assertEquals(R.drawable.logout, art(button));
        button.performClick();
        idle();
        assertEquals(R.drawable.login, art(button));

        send(116, null);
        assertEquals(View.INVISIBLE, box.getVisibility());
        button.performClick();
        idle();
        assertEquals("no sign-in while hidden", R.drawable.login, art(button));
        send(115, null);
        assertEquals(View.VISIBLE, box.getVisibility());
    }

    @Test
    public void startConnectsAndNeedsTheHuaweiAppId() {
        startGame();
        assertNull(alertTitle());
        assertEquals(List.of("connect", "checkUpdate"),
                ShadowLog.getLogsForTag("HMSAgent").stream().map(l -> l.msg).toList());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData
                .putString("com.huawei.hms.client.appid", "");
        startGame();
        assertEquals("错误", alertTitle());
    }

    /**
     * Identifies the image by the resource id it was created from.
     */
    private static int art(ImageButton b) {
        return shadowOf(b.getDrawable()).getCreatedFromResId();
    }

    private static WJUtils utils() throws Exception {
        Field f = WJUtils.class.getDeclaredField("instance");
        f.setAccessible(true);
        return (WJUtils) f.get(null);
    }
}
