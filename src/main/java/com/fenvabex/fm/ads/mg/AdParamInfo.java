/*
 * Plain holder of ad settings, built by a subclass's buildDefaultParam() and kept in AdManager.
 * Two nested objects carry the values and both start null, so BaseExecutor.onCreate() and
 * isDisabled() need them set before reading through them. Priority strings hold ids separated by
 * "|", which BaseExecutor splits; ints never set stay 0 and booleans stay false.
 */
package com.fenvabex.fm.ads.mg;

/**
 * Ad settings: where ads come from and how often they show (ChannelManageInfo), and whether ads
 * are open at all (SDKManageInfo).
 */
public class AdParamInfo {
    private ChannelManageInfo channelManageInfo;
    private SDKManageInfo sdkManageInfo;

    public ChannelManageInfo getChannelManageInfo() {
        return channelManageInfo;
    }

    public void setChannelManageInfo(ChannelManageInfo channelManageInfo) {
        this.channelManageInfo = channelManageInfo;
    }

    public SDKManageInfo getSdkManageInfo() {
        return sdkManageInfo;
    }

    public void setSdkManageInfo(SDKManageInfo sdkManageInfo) {
        this.sdkManageInfo = sdkManageInfo;
    }

    /**
     * Per-channel settings: origin priorities for banner, interstitial, get-free and splash ads,
     * plus the intervals and countdowns for them.
     */
    public static class ChannelManageInfo {
        private boolean banIfClickRefresh, banIfDisCloseButt;
        /**
         * Each priority is one string of ids separated by "|", e.g. "SDK|NATIVE"; BaseExecutor
         * splits the banner, inter and get-free ones into arrays.
         */
        private String banOriginPriority, interOriginPriority, getFreeOriginPriority, splashOriginPriority;
        /**
         * No unit is stated for these values in this code; any that are never set stay 0.
         */
        private int banRefreshInterval, interNatiInterval, interCloseCountdown, interInterDisInterval;
        private int getFreeEffectCountdown, getFreeInterCloseCountdown;

        public void setBanIfClickRefresh(boolean banIfClickRefresh) {
            this.banIfClickRefresh = banIfClickRefresh;
        }

        public void setBanIfDisCloseButt(boolean banIfDisCloseButt) {
            this.banIfDisCloseButt = banIfDisCloseButt;
        }

        public String getBanOriginPriority() {
            return banOriginPriority;
        }

        public void setBanOriginPriority(String banOriginPriority) {
            this.banOriginPriority = banOriginPriority;
        }

        public int getBanRefreshInterval() {
            return banRefreshInterval;
        }

        public void setBanRefreshInterval(int banRefreshInterval) {
            this.banRefreshInterval = banRefreshInterval;
        }

        public int getInterNatiInterval() {
            return interNatiInterval;
        }

        public void setInterNatiInterval(int interNatiInterval) {
            this.interNatiInterval = interNatiInterval;
        }

        public int getInterCloseCountdown() {
            return interCloseCountdown;
        }

        public void setInterCloseCountdown(int interCloseCountdown) {
            this.interCloseCountdown = interCloseCountdown;
        }

        /**
         * Not backed by a field: returns 0 whatever the setters store.
         */
        public int getInterDelayCloseCountdown() {
            return 0;
        }

        public String getInterOriginPriority() {
            return interOriginPriority;
        }

        public void setInterOriginPriority(String interOriginPriority) {
            this.interOriginPriority = interOriginPriority;
        }

        public int getInterInterDisInterval() {
            return interInterDisInterval;
        }

        public void setInterInterDisInterval(int interInterDisInterval) {
            this.interInterDisInterval = interInterDisInterval;
        }

        public int getGetFreeEffectCountdown() {
            return getFreeEffectCountdown;
        }

        public void setGetFreeEffectCountdown(int getFreeEffectCountdown) {
            this.getFreeEffectCountdown = getFreeEffectCountdown;
        }

        public int getGetFreeInterCloseCountdown() {
            return getFreeInterCloseCountdown;
        }

        public void setGetFreeInterCloseCountdown(int getFreeInterCloseCountdown) {
            this.getFreeInterCloseCountdown = getFreeInterCloseCountdown;
        }

        /**
         * Like getInterDelayCloseCountdown(), returns 0 whatever is set.
         */
        public int getGetFreeDelayCloseCountdown() {
            return 0;
        }

        public String getGetFreeOriginPriority() {
            return getFreeOriginPriority;
        }

        public void setGetFreeOriginPriority(String getFreeOriginPriority) {
            this.getFreeOriginPriority = getFreeOriginPriority;
        }

        public String getSplashOriginPriority() {
            return splashOriginPriority;
        }

        public void setSplashOriginPriority(String splashOriginPriority) {
            this.splashOriginPriority = splashOriginPriority;
        }
    }

    public static class SDKManageInfo {
        /**
         * False unless set, so BaseExecutor.isDisabled() treats ads as disabled until
         * setIfAdOpen(true) is called.
         */
        private boolean ifAdOpen;

        public boolean isIfAdOpen() {
            return ifAdOpen;
        }

        public void setIfAdOpen(boolean ifAdOpen) {
            this.ifAdOpen = ifAdOpen;
        }
    }
}
