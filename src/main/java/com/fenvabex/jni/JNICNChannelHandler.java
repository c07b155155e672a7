package com.fenvabex.jni;

/**
 * The channel's feature flags, each "Y" or "N"; the game reads them through getHandler().
 */
public abstract class JNICNChannelHandler {
    /**
     * Null until setHandler(). GameActivity sets it after WJUtils has started.
     */
    private static JNICNChannelHandler handler;

    public static void setHandler(JNICNChannelHandler channelHandler) {
        handler = channelHandler;
    }

    public static JNICNChannelHandler getHandler() {
        return handler;
    }

    /**
     * Returns "Y" or "N", like every flag here.
     */
    public abstract String supportIAP();

    public abstract String enableCDKEYButton();

    public abstract String enableCandyReadButton();

    public abstract String enableItemGetfree();

    public abstract String enableSceneGetfree();

    public abstract String enableMoreGameButton();
}
