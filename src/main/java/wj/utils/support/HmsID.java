/*
 * Single-constant enum that forwards HMSAgent sign-in and sign-out results to a stored
 * ILoginCallback. Both handlers call the callback without a null check. setLoginCallback must
 * therefore run before any result arrives.
 */
package wj.utils.support;

import com.fenvabex.utils.LogUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ResultHandler;

import wj.utils.listener.ILoginCallback;

/**
 * Huawei account sign-in and sign-out, answering through ILoginCallback.
 */
public enum HmsID {
    HMSID;

    /**
     * Shared by every caller because the enum has one constant; setting it again replaces the
     * previous listener.
     */
    private ILoginCallback loginCallback;

    public void setLoginCallback(ILoginCallback callback) {
        loginCallback = callback;
    }

    /**
     * On success only the account is logged; the listener gets onLoginSuccess without it.
     */
    public void signIn(boolean forceLogin) {
        HMSAgent.Hwid.signIn(forceLogin, new ResultHandler<String>() {
            @Override
            public void onResult(int retCode, String account) {
                if (retCode == HMSAgent.SUCCESS) {
                    LogUtils.D("signed in: " + account);
                    loginCallback.onLoginSuccess();
                } else {
                    loginCallback.onLoginFailed(retCode);
                }
            }
        });
    }

    public void signOut() {
        HMSAgent.Hwid.signOut(new ResultHandler<Void>() {
            @Override
            public void onResult(int retCode, Void result) {
                if (retCode == HMSAgent.SUCCESS) {
                    loginCallback.onLogOutSuccess();
                } else {
                    loginCallback.onLogOutFailed(retCode);
                }
            }
        });
    }
}
