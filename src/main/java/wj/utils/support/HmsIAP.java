/*
 * Wraps HMSAgent payments. createPayReq builds a request from a parameter map, pay submits it, and
 * checkPayByOnCreat queries orders already paid. The results of both calls arrive asynchronously
 * in ResultHandlers and are forwarded to one IPayCallBack. The product id is not a request field.
 * It is read from the JSON in extReserved, so each request must carry a "productId" key there.
 */
package wj.utils.support;

import android.content.Context;

import com.fenvabex.utils.LogUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import wj.utils.listener.IPayCallBack;

/**
 * Huawei billing: pays for a product and finds the paid orders, answering through IPayCallBack.
 */
public class HmsIAP {
    /**
     * Read inside the asynchronous handlers; once it is null, results are silently dropped.
     */
    private IPayCallBack payCallBack;

    /**
     * The context argument is not used.
     */
    public HmsIAP(Context context) {
    }

    public void setPayCallBack(IPayCallBack callBack) {
        payCallBack = callBack;
    }

    /** params: productName, productDesc, amount, applicationID, extReserved (JSON with "productId"). */
    public HMSAgent.PayReq createPayReq(Map<String, Object> params) {
        HMSAgent.PayReq req = new HMSAgent.PayReq();
        req.productName = String.valueOf(params.get("productName"));
        req.productDesc = String.valueOf(params.get("productDesc"));
        req.amount = String.valueOf(params.get("amount"));
        req.applicationID = String.valueOf(params.get("applicationID"));
        req.extReserved = String.valueOf(params.get("extReserved"));
        return req;
    }

    /**
     * The product id reported on success comes from the request passed in, not from the order
     * returned by the agent.
     */
    public void pay(final HMSAgent.PayReq req) {
        HMSAgent.Pay.pay(req, new ResultHandler<HMSAgent.PayReq>() {
            @Override
            public void onResult(int retCode, HMSAgent.PayReq order) {
                if (payCallBack == null) return;
                if (retCode == HMSAgent.SUCCESS) {
                    payCallBack.paySuccess(productId(req));
                } else {
                    payCallBack.payFailed(retCode);
                }
            }
        });
    }

    /** Finds the orders paid before (e.g. on an earlier launch) and hands each product to the game. */
    public void checkPayByOnCreat() {
        HMSAgent.Pay.queryOrders(new ResultHandler<List<HMSAgent.PayReq>>() {
            @Override
            public void onResult(int retCode, List<HMSAgent.PayReq> orders) {
                if (payCallBack == null) return;
                // A failed query produces one checkPayFailed call and no per-order calls.
                if (retCode != HMSAgent.SUCCESS) {
                    payCallBack.checkPayFailed(retCode);
                    return;
                }
                // Each order gets its own checkPaySuccess call, so a product bought twice is
                // reported twice. An empty list produces no call at all.
                for (HMSAgent.PayReq order : orders) {
                    payCallBack.checkPaySuccess(productId(order));
                }
            }
        });
    }

    /** Answers that arrive after this are dropped. */
    public void release() {
        payCallBack = null;
    }

    /**
     * Returns an empty string, after logging, when extReserved is not JSON or lacks "productId",
     * so callers can receive an empty id.
     */
    private static String productId(HMSAgent.PayReq req) {
        try {
            return new JSONObject(req.extReserved).getString("productId");
        } catch (JSONException e) {
            LogUtils.E("no productId in extReserved: " + req.extReserved);
            return "";
        }
    }
}
