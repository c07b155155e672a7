/*
 * Bridge between the native game and Android. start() must run first: it stores the activity and
 * this instance in static fields, initialises AppInfoUtils, adds a full-screen overlay, records
 * whether this is the first launch, then calls the subclass's IAP, notification, OBB and create
 * hooks in that order. sendMessage() queues an action on a main-looper Handler that passes it to
 * onHandleMessage(), while sendRetStringMessage() answers at once on the calling thread. The
 * static helpers reach the activity through the static field, so they also need start() to have
 * run.
 */
package wj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The Java side that the game's native code calls (sendMessage, sendRetStringMessage) and that
 * answers it (call_cpp_back). A store-specific subclass does the purchases and the ads.
 */
public abstract class WJUtils {
    private static final String PREFS = "wj_utils";
    private static final String KEY_OPENED = "opened";

    private static Activity activity;
    private static WJUtils instance;
    /**
     * One handler on the main looper, shared by all instances; it forwards to the instance that
     * start() stored last, so start() must run before any message is handled.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            instance.onHandleMessage(msg);
        }
    };

    private RelativeLayout absLayout;
    private boolean firstOpen;
    /**
     * Wall-clock ms of the last resume and pause, kept for subclasses.
     */
    protected long onResumeTime;
    protected long onPausedTime;

    /**
     * Implemented in the game's native library; iapSuccess() sends result 0, the sku and action 1.
     */
    public static native void call_cpp_back(int result, String param, int action);

    public static native boolean nativeIsV2();

    /** Called by the native game: handled later on the main thread by onHandleMessage. */
    public static void sendMessage(int action, String param) {
        // The action becomes msg.what, which onHandleMessage() switches on, and the param travels
        // in the Bundle under "param".
        Message msg = HANDLER.obtainMessage(action);
        Bundle data = new Bundle();
        data.putString("param", param);
        msg.setData(data);
        HANDLER.sendMessage(msg);
    }

    /** Called by the native game: answered at once. */
    public static String sendRetStringMessage(int action, String param) {
        // Runs on the caller's thread, not the main thread; the base version returns "" for every
        // action.
        return instance.onHandleRetStringMessage(action, param);
    }

    public void start(WJUtilsInterface wjActivity) {
        // The cast requires the WJUtilsInterface object to be an Activity, otherwise it throws
        // ClassCastException.
        activity = (Activity) wjActivity;
        instance = this;
        AppInfoUtils.init(activity);
        absLayout = new RelativeLayout(activity);
        // Added over the activity's content, not in place of it, at full width and height.
        activity.addContentView(absLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Read before written: on the first launch the key is missing, so firstOpen is true; the
        // key is then stored, so every later launch gets false.
        firstOpen = !prefs.getBoolean(KEY_OPENED, false);
        prefs.edit().putBoolean(KEY_OPENED, true).apply();
        // The subclass hooks run in this order, and onActivityCreate() comes last, after the
        // others are done.
        registerIap();
        registerNotification();
        extractObbFile();
        onActivityCreate();
    }

    public void onStart() {
        onActivityStart();
    }

    public void onResume() {
        onResumeTime = System.currentTimeMillis();
        onActivityResume();
    }

    public void onPause() {
        onPausedTime = System.currentTimeMillis();
        onActivityPause();
    }

    public void onStop() {
        onActivityStop();
    }

    public void onDestroy() {
        unRegisterIap();
    }

    protected boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            // Action 1 starts a purchase for the product id sent as param.
            case 1:
                requestIap(msg.getData().getString("param"));
                return true;
            case 3:
                // Action 3 finishes the activity only when the subclass's canExitGame() returns
                // true.
                if (canExitGame()) activity.finish();
                return true;
            default:
                // Any other action returns false, leaving it to a subclass override.
                return false;
        }
    }

    protected String onHandleRetStringMessage(int action, String param) {
        return "";
    }

    public boolean isFirstOpen() {
        return firstOpen;
    }

    public static Activity getActivity() {
        return activity;
    }

    public RelativeLayout getAbsLayout() {
        return absLayout;
    }

    public String getPackageName() {
        return activity.getPackageName();
    }

    /** Tells the game that the product was bought. */
    public static void iapSuccess(String sku) {
        call_cpp_back(0, sku, 1);
    }

    public static void alert(final String title, final String message) {
        // Posted to the UI thread, so the dialog can be requested from the native thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    /** "title|message" */
    public static void showMsgDialog(String titleAndMessage) {
        // A limit of 2 splits on the first "|" only, so "Note|a|b" gives title "Note" and message
        // "a|b"; text without "|" has no second part and throws ArrayIndexOutOfBoundsException.
        String[] parts = titleAndMessage.split("\\|", 2);
        alert(parts[0], parts[1]);
    }

    public static void sendMail(String[] to, String subject, String body, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (filePath != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        }
        activity.startActivity(Intent.createChooser(intent, "发送邮件"));
    }

    /** GETs the IAP list off the main thread; on HTTP 200 its entries replace those with the same ids. */
    public void syncIapInfoFormServer(final String url) {
        // The application context lets the worker thread reach XmlUtils without keeping the
        // activity.
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each time out after 10 s, so a stalled server ends the
                    // thread with a logged error.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        LogUtils.E("sync iap info failed. HTTP " + code);
                        return;
                    }
                    try (InputStream in = conn.getInputStream()) {
                        XmlUtils.getInstance(context).update(in);
                    }
                    LogUtils.D("sync iap info done.");
                } catch (Exception e) {
                    LogUtils.E("sync iap info failed. " + e);
                } finally {
                    // Disconnect runs on every path, including the early return on a status other
                    // than 200.
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }

    public static boolean isMoreGameAvailable() {
        // Available only when the subclass returns a URL that is neither null nor empty.
        String url = instance.getPlatformMoreGameUrl();
        return url != null && !url.isEmpty();
    }

    public static String getMetaData(String key) {
        return AppInfoUtils.getMetaDataString(key);
    }

    public static boolean isInternetConnected() {
        return DeviceUtils.isNetworkConnected();
    }

    public static String getAppFenvabexChannel() {
        return AppInfoUtils.getFenvabexChannel();
    }

    public static int dip2px(Context context, int dp) {
        return ConvertUtils.dip2px(dp);
    }

    public abstract String getStoreName();

    public abstract void registerIap();

    public abstract void unRegisterIap();

    protected abstract void requestIap(String productId);

    public abstract void registerNotification();

    public abstract void extractObbFile();

    public abstract String getPlatformName();

    protected abstract String getPlatformMoreGameUrl();

    protected abstract void onActivityCreate();

    protected abstract void onActivityStart();

    protected abstract void onActivityStop();

    protected abstract void onActivityPause();

    protected abstract void onActivityResume();

    protected abstract boolean canExitGame();
}
