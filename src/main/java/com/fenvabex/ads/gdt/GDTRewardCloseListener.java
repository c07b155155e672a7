/*
 * Callback run when a rewarded video closes.
 */
package com.fenvabex.ads.gdt;

public interface GDTRewardCloseListener {
    void completeOrClose();
}
