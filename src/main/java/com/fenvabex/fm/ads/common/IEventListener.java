/*
 * Callback that BaseAdsImp.event() calls with the unit itself and the event it reports.
 */
package com.fenvabex.fm.ads.common;

import com.fenvabex.fm.ads.enums.EventEnum;

public interface IEventListener {
    void onEvent(IBehavior behavior, EventEnum evt);
}
