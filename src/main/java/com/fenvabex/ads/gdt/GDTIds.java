/*
 * Holds the GDT app id and ad position ids, each read through AppInfoUtils.getMetaDataString when
 * the class is first initialised. Each value then stays fixed for the life of the process, and
 * each key string must match the meta-data name configured for the app.
 */
package com.fenvabex.ads.gdt;

import com.fenvabex.utils.AppInfoUtils;

public class GDTIds {
    public static final String APPID = AppInfoUtils.getMetaDataString("GDT_APP_ID");

    public static final String GEN_SPLASH = AppInfoUtils.getMetaDataString("GDT_SPLASH_ID");
    public static final String GEN_BANNER = AppInfoUtils.getMetaDataString("GDT_BANNER_ID");
    public static final String NAT_INTER = AppInfoUtils.getMetaDataString("GDT_NATIVE_INTERSTITIAL_ID");
    public static final String REWARDED_NATIVE_INTER = AppInfoUtils.getMetaDataString("GDT_REWARDED_NATIVE_INTERSTITIAL_ID");
    public static final String REWARD_VIDEO = AppInfoUtils.getMetaDataString("GDT_REWARDED_VIDEO_ID");

    public static final String SUPPLEMENT_PROMO = AppInfoUtils.getMetaDataString("GDT_SUPPLEMENT_PROMO_ID");
    public static final String SUPPLEMENT_REWARD_VIDEO = AppInfoUtils.getMetaDataString("GDT_SUPPLEMENT_REWARDED_VIDEO_ID");
}
