/*
 * Implements both account-state callbacks as empty methods, so a subclass overrides only the one
 * it needs.
 */
package app.core.account.listener;

public class AccountStateAdapter implements AccountStateListener {
    @Override
    public void onLoginComplete() {
    }

    @Override
    public void onLogoutComplete() {
    }
}
