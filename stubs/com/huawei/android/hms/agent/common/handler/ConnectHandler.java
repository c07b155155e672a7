/* Stand-in for Huawei Mobile Services: the connection answer handler (see HMSAgent). */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rtnCode);
}
