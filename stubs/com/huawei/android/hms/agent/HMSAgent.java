/*
 * Stand-in for Huawei Mobile Services (the HMS agent: connection, update check, billing and
 * account sign-in). Not the real SDK: written from its callers (WJUtilsHW, HmsIAP, HmsID).
 * Every answer comes on the main looper. Billing answers unpaid (pay is canceled, the order
 * query finds nothing) unless a test calls Pay.setPaying(true).
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.common.handler.ResultHandler;

import java.util.ArrayList;
import java.util.List;

public final class HMSAgent {
    public static final int SUCCESS = 0;

    public static void connect(Activity activity, ConnectHandler handler) {
        Log.d("HMSAgent", "connect");
        post(() -> handler.onConnect(SUCCESS));
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        Log.d("HMSAgent", "checkUpdate");
        post(() -> handler.onResult(SUCCESS));
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** A pay request; once paid it is also the order that the order query returns. */
    public static final class PayReq {
        public String productName;
        public String productDesc;
        public String amount;
        public String applicationID;
        public String extReserved;
    }

    public static final class Pay {
        /** The user canceled the payment: the unpaid stand-in's answer to every pay. */
        public static final int CANCELED = 101;
        private static boolean paying;
        private static final List<PayReq> ORDERS = new ArrayList<>();

        /** For tests only: true makes pay succeed and keeps the paid orders. */
        public static void setPaying(boolean pay) {
            paying = pay;
        }

        /** For tests only: unpaid again, no kept orders. */
        public static void reset() {
            paying = false;
            ORDERS.clear();
        }

        /** Answers SUCCESS with the paid order, or CANCELED with null. */
        public static void pay(PayReq req, ResultHandler<PayReq> handler) {
            post(() -> {
                if (paying) {
                    ORDERS.add(req);
                    handler.onResult(SUCCESS, req);
                } else {
                    handler.onResult(CANCELED, null);
                }
            });
        }

        /** Answers SUCCESS with the paid orders (none while unpaid). */
        public static void queryOrders(ResultHandler<List<PayReq>> handler) {
            post(() -> handler.onResult(SUCCESS, new ArrayList<>(ORDERS)));
        }
    }

    public static final class Hwid {
        public static final String ACCOUNT = "Stand-in Player";

        /** Always signs in, with ACCOUNT. */
        public static void signIn(boolean forceLogin, ResultHandler<String> handler) {
            post(() -> handler.onResult(SUCCESS, ACCOUNT));
        }

        public static void signOut(ResultHandler<Void> handler) {
            post(() -> handler.onResult(SUCCESS, null));
        }
    }
}
