/*
 * A fragment base that forwards every account login and logout to one overridable hook,
 * onUserChanged, for as long as the fragment exists. The listener is registered with
 * AccountManager in onCreate and removed in onDestroy. A subclass that calls super in both methods
 * gets the hook between them without managing the subscription itself.
 */
package app.core.mobile.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.chaoxing.study.account.AccountManager;

import app.core.account.listener.AccountStateListener;

public class BaseFragment extends Fragment {
    /**
     * Registered with itself as owner, so a subclass that registers and unregisters under this
     * fragment never touches it.
     */
    private final AccountStateListener userChangeListener = new AccountStateListener() {
        @Override
        public void onLoginComplete() {
            onUserChanged(true);
        }

        @Override
        public void onLogoutComplete() {
            onUserChanged(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager.getInstance().registerAccountStateListener(userChangeListener, userChangeListener);
    }

    @Override
    public void onDestroy() {
        AccountManager.getInstance().unregisterAccountStateListener(userChangeListener);
        super.onDestroy();
    }

    /** Called after each login with true and after each logout with false. */
    public void onUserChanged(boolean isLogin) {
    }

    public boolean isFinishing() {
        // A detached fragment has no activity, so it also counts as finishing.
        return getActivity() == null || getActivity().isFinishing();
    }
}
