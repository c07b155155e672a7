/*
 * Values returned by IBehavior.origin(): how an ad unit is built.
 */
package com.fenvabex.fm.ads.enums;

public enum ImplementWayEnum {
    SDK, NATIVE
}
