package com.fenvabex.fm.ads.mg;

/**
 * Holds the ad settings of the running app; null until a buildDefaultParam() result is put in.
 */
public class AdManager {
    private static AdParamInfo sAdParams;

    public static AdParamInfo getAdParams() {
        return sAdParams;
    }

    public static void setAdParams(AdParamInfo adParams) {
        sAdParams = adParams;
    }

    /**
     * Needs setAdParams() first; with no params it throws NullPointerException.
     */
    public static AdParamInfo.ChannelManageInfo getChannelManageInfo() {
        return sAdParams.getChannelManageInfo();
    }
}
