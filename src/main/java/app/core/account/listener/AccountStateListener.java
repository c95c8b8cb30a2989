/*
 * Callbacks fired when a login or a logout completes; BaseFragment turns them into
 * onUserChanged(true/false).
 */
package app.core.account.listener;

public interface AccountStateListener {
    void onLoginComplete();

    void onLogoutComplete();
}
