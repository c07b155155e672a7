/*
 * The contract an ad unit implements, which BaseAdsImp declares: load, show and close it, and
 * report its position, platform and way of being built.
 */
package com.fenvabex.fm.ads.common;

import com.fenvabex.fm.ads.enums.ImplementWayEnum;
import com.fenvabex.fm.ads.enums.PlatformEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;

/**
 * What every ad unit can do.
 */
public interface IBehavior {
    void load();

    boolean show();

    void close();

    PositionEnum position();

    PlatformEnum platform();

    ImplementWayEnum origin();
}
