package wj.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvabex.utils.AppInfoUtils;

/**
 * Whether a purchase was made; kept in SharedPreferences so that it also holds on the next launch.
 */
public class IAPState {
    private static final String PREFS = "iap_state";
    private static final String KEY_SUCCESS = "iap_success";

    public static boolean isIapSuccess() {
        return prefs().getBoolean(KEY_SUCCESS, false);
    }

    public static void iapSuccess() {
        // apply() writes in the background, but isIapSuccess() sees true at once. Nothing here
        // sets it back to false.
        prefs().edit().putBoolean(KEY_SUCCESS, true).apply();
    }

    private static SharedPreferences prefs() {
        return AppInfoUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
