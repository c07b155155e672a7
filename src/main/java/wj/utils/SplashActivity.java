/*
 * Splash screen that waits half a second, then either shows a GDT splash ad or moves on with
 * next(). The delayed task reads AdManager's current params and skips the ad when the params are
 * null, ads are off, a purchase succeeded or the priority is not "SDK". Once the ad is created,
 * next() runs only on load failure, close or exposure error.
 */
package wj.utils;

import android.content.pm.ActivityInfo;
import android.os.Handler;

import com.fenvabex.ads.gdt.GDTGenSplashAd;
import com.fenvabex.ads.gdt.GDTIds;
import com.fenvabex.fm.ads.BaseSplashAdActivity;
import com.fenvabex.fm.ads.common.IBehavior;
import com.fenvabex.fm.ads.common.IEventListener;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.mg.AdManager;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.fenvabex.utils.LogUtils;

public class SplashActivity extends BaseSplashAdActivity
{
	@Override
	protected AdParamInfo buildDefaultParam() {
		AdParamInfo adParamInfo = new AdParamInfo();

		AdParamInfo.ChannelManageInfo channelManageInfo = new AdParamInfo.ChannelManageInfo();
		// In these defaults, "SDK" makes the delayed check pick createSdkSplash, and ifAdOpen true
		// lets ads run.
		channelManageInfo.setSplashOriginPriority("SDK");

		AdParamInfo.SDKManageInfo sdkManageInfo = new AdParamInfo.SDKManageInfo();
		sdkManageInfo.setIfAdOpen(true);

		adParamInfo.setSdkManageInfo(sdkManageInfo);
		adParamInfo.setChannelManageInfo(channelManageInfo);
		return adParamInfo;
	}

	@Override
	protected void onCreate() {
		configScreenOrientation();
		setContentView();
		// new Handler() binds to the calling thread's looper, so the check runs on that thread
		// about 500 ms after the layout is set.
		new Handler().postDelayed(
				new Runnable() {
					@Override
					public void run() {
						AdParamInfo params = AdManager.getAdParams();
						if (params != null) {
							if (params.getSdkManageInfo().isIfAdOpen()) {
								// A successful purchase skips the ad even when ads are enabled.
								if (IAPState.isIapSuccess())
								{
									LogUtils.D("iap is successfully");
									next();
								} else{
									String splashPriority = params.getChannelManageInfo().getSplashOriginPriority();
									// Any priority other than "SDK" goes straight to next().
									switch (splashPriority) {
										case "SDK":
											createSdkSplash();
											break;

										default:
											next();
											break;
									}
								}
							}else {
								LogUtils.D("AdManager.getAdParams. ad is disable.");
								next();
							}
						}else {
							LogUtils.D("AdManager.getAdParams. params is null.");
							next();
						}
					}
				}
				,500);
	}

	private void createSdkSplash()
	{
		GDTGenSplashAd gdtGenSplashAd = new GDTGenSplashAd(this);
		gdtGenSplashAd.setAppId(GDTIds.APPID);
		gdtGenSplashAd.setPosId(GDTIds.GEN_SPLASH);
		gdtGenSplashAd.addAdEventListener(new IEventListener() {
			@Override
			public void onEvent(IBehavior behavior, EventEnum eventEnum) {
				// Other events keep the activity on the ad; only these three move on.
				if (eventEnum == EventEnum.LOAD_FAILED
						|| eventEnum == EventEnum.CLOSE
						|| eventEnum == EventEnum.EXPOSURE_ERROR) {
					next();
				}
			}
		});
		// The listener is attached before onCreate starts the ad.
		gdtGenSplashAd.onCreate();
	}


	@Override
	protected void configScreenOrientation() {
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
