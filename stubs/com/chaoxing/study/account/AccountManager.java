/*
 * Stand-in for the sign-in SDK: signs in through the backend stand-in's /login and keeps the
 * account listeners of each owner. Sign-in itself is not rebuilt: loginName says who signs in.
 */
package com.chaoxing.study.account;

import android.os.Handler;
import android.os.Looper;

import com.chaoxing.study.account.model.Account;
import com.chaoxing.study.account.model.AccountInfoMerge;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.account.listener.AccountRefreshListener;
import app.core.account.listener.AccountStateListener;
import app.core.account.listener.LoginRequiredListener;
import app.support.AppConfig;
import app.support.util.HttpUtils;

public class AccountManager {
    /** The user of the backend's data that startLogin signs in. */
    public static String loginName = "reader";

    private static final AccountManager instance = new AccountManager();
    private final Map<Object, AccountStateListener> stateListeners = new LinkedHashMap<>();
    private final Map<Object, AccountRefreshListener> refreshListeners = new LinkedHashMap<>();
    private Account account;

    public static AccountManager getInstance() {
        return instance;
    }

    public boolean isGuest() {
        return account == null;
    }

    public boolean needLogin() {
        return isGuest();
    }

    public Account getAccount() {
        return account;
    }

    public void registerAccountStateListener(Object owner, AccountStateListener listener) {
        stateListeners.put(owner, listener);
    }

    public void unregisterAccountStateListener(Object owner) {
        stateListeners.remove(owner);
    }

    public void registerRefreshListener(Object owner, AccountRefreshListener listener) {
        refreshListeners.put(owner, listener);
    }

    public void unregisterRefreshListener(Object owner) {
        refreshListeners.remove(owner);
    }

    public void requireLogin(Object owner, LoginRequiredListener listener) {
        if (isGuest()) {
            startLogin();
        } else {
            listener.onLoggedIn();
        }
    }

    public void startLogin() {
        fetchAccount(false);
    }

    public void refreshAccount() {
        fetchAccount(true);
    }

    public void logout() {
        account = null;
        for (AccountStateListener listener : new ArrayList<>(stateListeners.values())) {
            listener.onLogoutComplete();
        }
    }

    public String getBoundAccountId(int type) {
        if (account != null) {
            for (AccountInfoMerge merge : account.getBoundAccounts()) {
                if (merge.getType() == type) {
                    return merge.getId();
                }
            }
        }
        return null;
    }

    public AccountInfoMerge getAccountInfoMerge(String id) {
        if (account != null) {
            for (AccountInfoMerge merge : account.getBoundAccounts()) {
                if (merge.getId().equals(id)) {
                    return merge;
                }
            }
        }
        return null;
    }

    /**
     * Fetches loginName's account off the main thread, then sets it and tells the listeners on the
     * main thread.
     */
    private void fetchAccount(final boolean refresh) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Account fetched = new Account(new JSONObject(HttpUtils.get(AppConfig.serverUrl
                            + "/login?name=" + URLEncoder.encode(loginName, "UTF-8"), false)));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            account = fetched;
                            if (refresh) {
                                for (AccountRefreshListener listener : new ArrayList<>(refreshListeners.values())) {
                                    listener.onAccountRefreshed();
                                }
                            } else {
                                for (AccountStateListener listener : new ArrayList<>(stateListeners.values())) {
                                    listener.onLoginComplete();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
