// Stand-in for the GDT ad SDK, written from its callers: the SDK's log.
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    public static void e(String msg, Throwable t) {
        Log.e("GDTLogger", msg, t);
    }
}
