/*
 * Adapts the shared WJUtils game bridge to Huawei HMS services and a GDT ad executor. Numeric
 * action codes from the game reach onHandleMessage and onHandleRetStringMessage once the
 * superclass declines them, and are routed to interstitial, rewarded and banner ads, mail, the
 * sign-in button and purchase checks. start must run before any message or activity hook because
 * it creates mGDTAd, and registerIap must run before requestIap or unRegisterIap because it
 * creates hmsIap. After a purchase succeeds, IAPState reports ads as shielded, which suppresses
 * most ad display calls. HmsIAP and HmsID report back through the callback interfaces this class
 * implements, updating the purchase state and the sign-in icon.
 */
package wj.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.fenvabex.ads.gdt.GDTExecutor;
import com.fenvabex.jni.AdUtils;
import com.fenvabex.jni.ChartboostLevel;
import com.fenvabex.jni.JNIAdHandler;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wj.utils.java.huawei.R;
import wj.utils.listener.ILoginCallback;
import wj.utils.listener.IPayCallBack;
import wj.utils.support.HmsIAP;
import wj.utils.support.HmsID;

/**
 * Receives ad level events from AdUtils, payment results from HmsIAP and login results from HmsID.
 */
public class WJUtilsHW extends WJUtils implements JNIAdHandler, IPayCallBack, ILoginCallback {

    private static final String GOOGLE_PLAY_URL = "https://play.google.com/";
    private static final String HUAWEI_STORE_URL = "http://app.hicloud.com/";

    /**
     * Null until registerIap runs; message 137 checks for null before using it.
     */
    private HmsIAP hmsIap;
    private String huaweiAppId;
    /**
     * Created on the first showSignInButton call and then only shown or hidden.
     */
    private RelativeLayout huaweiSignInButtonContainer = null;
    private ImageButton huaweiSignInButton = null;
    /**
     * Last known login state; picks the button icon and whether a tap signs in or out.
     */
    private boolean huaweiSignInStatus = false;
    private GDTExecutor mGDTAd;

    public WJUtilsHW(){
        LogUtils.D("INTO THIS WJUtilsHW");
    }

    @Override
    public void start(WJUtilsInterface activity){
        super.start(activity);
        AdUtils.addAdJniListener(this);
        // Every later use of mGDTAd depends on this line, so lifecycle hooks and messages must not
        // arrive before start.
        mGDTAd = new GDTExecutor(getActivity());
        mGDTAd.onCreate();
    }

    @Override
    public void showChartboost(ChartboostLevel chartboostLevel){
        // A null level is ignored instead of reaching the switch.
        if (chartboostLevel == null) return;
        switch(chartboostLevel){
            case LEVEL_CLICK_PLAY_BUTTON:
                // The play-button interstitial is also skipped on the app's first open.
                if (!isFirstOpen() && !adAlreadyShield()) mGDTAd.showInter();
                break;
            case LEVEL_LOADING_OUT_GAME:
                if (!adAlreadyShield()) mGDTAd.showInter();
                break;
            case LEVEL_PICTURE:
                if (!adAlreadyShield()) mGDTAd.showInter();
                break;
            case LEVEL_RESUME:
                if (!adAlreadyShield()){
                    // Shows only after a long background stay: a pause of 100 s gives 100000 ms,
                    // which exceeds 90000 ms, while a 60 s pause shows nothing.
                    if ((onResumeTime - onPausedTime) > 90 * 1000){
                        mGDTAd.showInter();
                    }
                }
                break;
            case LEVEL_LOADING_IN_GAME:
                if (!adAlreadyShield()) mGDTAd.showInter();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onHandleMessage(Message msg){
        // The superclass handles codes first; only codes it declines reach this switch.
        if (super.onHandleMessage(msg)) return true;
        boolean ret = false;
        int action = msg.what;
        Bundle data = msg.getData();
        String dataString = data.getString("param");
        // Every message's "param" string is handed to the ad executor before dispatch, even for
        // codes unrelated to ads; it is null when the bundle has no such key.
        mGDTAd.param(dataString);

        switch (action) {
            case 135:
                if (!adAlreadyShield()) mGDTAd.showInter();
                ret = true;
                break;
            case 31:
                if (!adAlreadyShield()) {
                    LogUtils.D("play chartBoost...");
                    mGDTAd.showInter();
                }
                ret = true;
                break;
            case 2:
                sendMail(dataString);
                ret = true;
                break;
            case 51:
                LogUtils.D("play video: " + nativeIsV2());
                // Uses the rewarded ad when the native side reports the V2 flag and falls back to
                // an interstitial otherwise; the shield is not checked here.
                if (nativeIsV2()) {
                    mGDTAd.showRewarded();
                } else {
                    mGDTAd.showInter();
                }
                ret = true;
                break;
            case 137:
                if (hmsIap != null){
                    LogUtils.D("check iap finish. ");
                    hmsIap.checkPayByOnCreat();
                }
                // Reports the message as unhandled even after running the purchase check.
                ret = false;
                break;
            case 115:
                showSignInButton();
                ret = true;
                break;
            case 116:
                hideSignInButton();
                ret = true;
                break;
            case 12:
                if (!adAlreadyShield()) mGDTAd.showBanner();
                ret = true;
                break;
            case 13:
                if (!adAlreadyShield()) mGDTAd.hideBanner();
                ret = true;
                break;
            case 35:
                // Hides the banner whatever the shield state.
                mGDTAd.hideBanner();
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    protected String onHandleRetStringMessage(int actiontype, String param){
        // Null means unhandled, which sends the request on to the superclass below.
        String ret = null;
        switch (actiontype) {
            case 52:
                if (DeviceUtils.isNetworkConnected()){
                    ret = mGDTAd.rewardedIsLoaded();
                } else {
                    // Offline devices get "0" without asking the ad SDK.
                    ret = "0";
                }
                break;
            case 105:
                ret = DeviceUtils.getDeviceIdV2();
                break;
            case 102:
                // A shielded game gets a zero banner size and no SDK query.
                if (adAlreadyShield()) return "{0,0}";
                ret = mGDTAd.getBannerWH();
                break;
            case 36:
            // Codes 36 and 57 share the same banner-visibility answer, "N" while shielded.
            case 57:
                if (adAlreadyShield()) return "N";
                ret = mGDTAd.bannerIsShown();
                break;
            case 136:
                ret = "Y";
                break;
        }

        // Covers unmatched codes and any case whose delegate returned null.
        if (ret == null) ret = super.onHandleRetStringMessage(actiontype, param);
        return ret;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Connecting also triggers the HMS update check once the connect callback fires.
        hmsConnect(getActivity());
        registerIDService();
        // Product info is synced on both start and resume so it is refreshed after each return to
        // the foreground.
        syncIapInfoFormServer("http://iap.studio.example/huawei");
    }

    @Override
    public void onResume(){
        super.onResume();
        syncIapInfoFormServer("http://iap.studio.example/huawei");
    }

    private void getHWAppId(){
        LogUtils.D("get HuaWei AppId");
        huaweiAppId = getMetaData("com.huawei.hms.client.appid");
        // An empty app id only raises a dialog; the empty value is still stored and later sent
        // with payments.
        if ("".equals(huaweiAppId)){
            showMsgDialog("错误|请在AndroidManifest.xml中配置华为应用ID.");
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public String getStoreName(){
        return "HUAWEI";
    }

    @Override
    public void registerIap(){
        getHWAppId();
        // The application context is passed rather than the activity.
        hmsIap = new HmsIAP(getActivity().getApplicationContext());
        hmsIap.setPayCallBack(this);
    }

    @Override
    public void unRegisterIap(){
        hmsIap.release();
    }

    public void hmsConnect(final Activity activity) {
        ConnectHandler handler = new ConnectHandler() {
            @Override
            public void onConnect(int rtnCode) {
                // The update check runs after every connect callback, whatever rtnCode reports.
                hmsCheckUpdate(activity);
            }
        };
        // Connect to the HMS service.
        HMSAgent.connect(activity, handler);
    }

    public void hmsCheckUpdate(final Activity activity){
        // Check HMS update
        HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
            @Override
            public void onResult(int rst) {
            }
        });
    }

    @Override
    protected void requestIap(String paramString) {
        if (WJUtils.isInternetConnected() == false) {
            ToastUtils.show("支付失败，网络连接错误！");
        }
        if (paramString == null) {
            LogUtils.E("Error: Iap Call back value is null.");
            return;
        }
        // Only the first comma-separated field is the product id, so "p1,extra" looks up "p1".
        if (paramString.contains(",")) {
            String[] strs = paramString.split(",");
            paramString = strs[0];
        }

        XmlUtils.IapInfo iapInfo = XmlUtils.getInstance(getActivity()).getIapInfoByPID(paramString);
        if (iapInfo == null) {
            LogUtils.E("Error: get IAP info failed."+paramString);
            return;
        }
        Map<String, Object> requiredParams = new HashMap<String, Object>();

        requiredParams.put("productDesc",
                iapInfo.getProductDescription());
        requiredParams.put("productName", iapInfo.getProductName());
        // The product id travels inside a JSON string; if building it fails, the request is sent
        // without extReserved.
        JSONObject extReserved = new JSONObject();
        try {
            extReserved.put("productId", iapInfo.getProductID());
            requiredParams.put("extReserved",extReserved.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requiredParams.put("amount", iapInfo.getProductPrice());
        // huaweiAppId comes from getHWAppId, which registerIap calls.
        requiredParams.put("applicationID", huaweiAppId);
        hmsIap.pay(hmsIap.createPayReq(requiredParams));
    }

    public void registerIDService(){
        // Routes login and logout results from the static HmsID instance to this object's
        // callbacks.
        HmsID.HMSID.setLoginCallback(this);
    }

    private void logIn(){
        HmsID.HMSID.signIn(true);
    }

    private void logOut(){
        HmsID.HMSID.signOut();
    }

    @Override
    public void registerNotification(){}

    @Override
    public void extractObbFile(){}

    @Override
    public String getPlatformName() {
        return "";
    }

    @Override
    protected String getPlatformMoreGameUrl() {
        return null;
    }

    @Override
    protected void onActivityCreate() {

    }

    @Override
    protected void onActivityStart() {
        mGDTAd.onStart();
    }

    @Override
    protected void onActivityStop() {
        mGDTAd.onStop();
    }

    @Override
    protected void onActivityPause() {
        mGDTAd.onPause();
    }

    @Override
    protected void onActivityResume() {
        mGDTAd.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        mGDTAd.onDestroy();
    }

    private boolean adAlreadyShield(){
        // Ads count as shielded as soon as IAPState records a successful purchase.
        return IAPState.isIapSuccess();
    }

    @Override
    protected boolean canExitGame() {
        return true;
    }

    public static void sendMail(String data){
        String[] sendTo = null;
        String subject = null;
        String body = null;
        String androidFilePath = null;
        // The pipe is escaped because split takes a regex; "to|Hi|text" gives one recipient,
        // subject "Hi", body "text" and no attachment path.
        String temData [] = data.split("\\|");
        // An empty first field leaves sendTo null, so the mail has no preset recipient.
        if (!"".equals(temData[0])){
            sendTo = new String[1];
            sendTo[0]= temData[0];
        }
        if (temData.length >= 2) subject = temData[1];
        if (temData.length >= 3) body = temData[2];
        if (temData.length >= 4) androidFilePath = temData[3];

        // On this channel the body is cut at the first Play store URL and ends with the Huawei
        // store URL built from the app id; any text after the original URL is dropped.
        if ("HUAWEI_GAME".equals(getAppFenvabexChannel())) {
            if (body != null && body.contains(GOOGLE_PLAY_URL)) {
                int index = body.indexOf(GOOGLE_PLAY_URL);
                String url = HUAWEI_STORE_URL + "app/C" + AppInfoUtils.getMetaDataString("com.huawei.hms.client.appid");
                body = body.substring(0, index);
                body = body + url;
            }
        }
        sendMail(sendTo, subject, body, androidFilePath);
    }

    private void showSignInButton(){
        LogUtils.D("Show HuaWei Sign In Button.");
        // The views are built once; later calls only make the existing container visible again.
        if (huaweiSignInButtonContainer == null){
            huaweiSignInButtonContainer = new RelativeLayout(getActivity());
            // The button is a 40 dp square placed 7 dp from the top and the chosen side edge.
            int width = WJUtils.dip2px(getActivity().getApplicationContext(), 40);
            int dxy = WJUtils.dip2px(getActivity().getApplicationContext(), 7);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (showButtonLeft()){
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dxy, dxy, 0, 0);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, dxy, dxy, 0);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            getAbsLayout().addView(huaweiSignInButtonContainer, params);

            huaweiSignInButton = new ImageButton(getActivity());
            huaweiSignInButton.setBackgroundColor(Color.TRANSPARENT);
            huaweiSignInButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            huaweiSignInButton.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams lpx = new RelativeLayout.LayoutParams(width, width);
            huaweiSignInButton.setLayoutParams(lpx);
            // Sets the icon matching the state held before the button existed.
            setHuaweiSignInStatus(huaweiSignInStatus);
            huaweiSignInButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // Taps are ignored while the container is hidden.
                    if (huaweiSignInButtonContainer.getVisibility() != View.INVISIBLE){
                        if (huaweiSignInStatus){
                            logOut();
                        } else {
                            logIn();
                        }
                    }
                }
            });
            huaweiSignInButtonContainer.addView(huaweiSignInButton);
        } else {
            huaweiSignInButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    private boolean showButtonLeft(){
        // The button goes on the left only when the package name contains this substring;
        // otherwise it goes on the right.
        return getPackageName().contains("pethospital");
    }

    private void hideSignInButton(){
        LogUtils.D("Hide HuaWei Sign In Button.");
        // Hiding keeps the views so showSignInButton can reuse them.
        if (huaweiSignInButtonContainer != null) huaweiSignInButtonContainer.setVisibility(View.INVISIBLE);
    }

    private void setHuaweiSignInStatus(boolean status){
        huaweiSignInStatus = status;
        // The icon change is queued on the button's UI thread and reads the field when it runs, so
        // the latest state wins if several updates are queued.
        huaweiSignInButton.post(new Runnable() {
            @Override
            public void run() {
                if (huaweiSignInButton != null) {
                    huaweiSignInButton.setImageResource(huaweiSignInStatus ? R.drawable.logout : R.drawable.login);
                }
            }
        });
    }

    @Override
    public void paySuccess(String sku) {
        // A user-started purchase alerts the player, informs the game of the SKU and shields ads.
        WJUtils.alert("购买成功", "您已经成功购买此产品");
        WJUtils.iapSuccess(sku);
        IAPState.iapSuccess();
    }

    @Override
    public void payFailed(int errCode) {
        WJUtils.alert("购买失败", "请稍后重试");
        LogUtils.E("pay failed. " + errCode);
    }

    @Override
    public void checkPaySuccess(String sku) {
        LogUtils.D("checkPaySuccess");
        WJUtils.iapSuccess(sku);
        IAPState.iapSuccess();
    }

    @Override
    public void checkPayFailed(int errCode) {
        LogUtils.E("check pay failed. " + errCode);
    }

    @Override
    public void onLoginSuccess() {
        setHuaweiSignInStatus(true);
    }

    @Override
    public void onLoginFailed(int errCode) {
        // A failed login resets the icon to the sign-in image.
        setHuaweiSignInStatus(false);
        LogUtils.E("login in failed. " + errCode);
    }

    @Override
    public void onLogOutFailed(int errCode) {
        LogUtils.E("login out failed. " + errCode);
    }

    @Override
    public void onLogOutSuccess() {
        // A successful logout alerts the player and switches the button back to sign-in.
        WJUtils.alert("", "华为帐号退出登录成功");
        setHuaweiSignInStatus(false);
    }
}
