/*
 * Converts between dp and pixels with the screen density from AppInfoUtils' context, so
 * AppInfoUtils.init() must run first.
 */
package com.fenvabex.utils;

public class ConvertUtils {

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds: 10 dp at density 2.625 gives 26.25 + 0.5, cast to
        // 26.
        return (int) (dpValue * density() + 0.5f);
    }

    public static int px2dip(int pxValue) {
        return (int) (pxValue / density() + 0.5f);
    }

    private static float density() {
        return AppInfoUtils.getContext().getResources().getDisplayMetrics().density;
    }
}
