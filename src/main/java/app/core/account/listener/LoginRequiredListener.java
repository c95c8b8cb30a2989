/*
 * A one-method callback for code that waits for the user to be signed in.
 */
package app.core.account.listener;

public interface LoginRequiredListener {
    void onLoggedIn();
}
