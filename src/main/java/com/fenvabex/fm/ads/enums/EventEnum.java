/*
 * Steps reported through event(); only LOAD_SUCCESS, LOAD_FAILED and DESTROY change the loaded
 * flag.
 */
package com.fenvabex.fm.ads.enums;

public enum EventEnum {
    LOAD, LOAD_SUCCESS, LOAD_FAILED, START, EXPOSURE, EXPOSURE_ERROR, CLICK, CLOSE, REWARDED, DESTROY
}
