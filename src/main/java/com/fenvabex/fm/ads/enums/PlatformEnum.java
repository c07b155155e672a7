/*
 * Values returned by IBehavior.platform(); a single platform is listed.
 */
package com.fenvabex.fm.ads.enums;

public enum PlatformEnum {
    GDT
}
