/*
 * Receives the results of sign-in and sign-out; a failure carries its error code.
 */
package wj.utils.listener;

public interface ILoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int errCode);

    void onLogOutSuccess();

    void onLogOutFailed(int errCode);
}
