/*
 * A one-method callback through which a listener hears that the account was refreshed.
 */
package app.core.account.listener;

public interface AccountRefreshListener {
    void onAccountRefreshed();
}
