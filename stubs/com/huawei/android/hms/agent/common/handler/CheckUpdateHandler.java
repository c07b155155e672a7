/* Stand-in for Huawei Mobile Services: the update check answer handler (see HMSAgent). */
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
