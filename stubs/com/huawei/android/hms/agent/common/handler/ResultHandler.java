/* Stand-in for Huawei Mobile Services: the answer handler of pay, order query, sign-in, sign-out (see HMSAgent). */
package com.huawei.android.hms.agent.common.handler;

public interface ResultHandler<T> {
    /** retCode is HMSAgent.SUCCESS or an error code; result is null on error. */
    void onResult(int retCode, T result);
}
