/*
 * Stand-in for the sign-in SDK's bound account: another account tied to the signed-in one.
 */
package com.chaoxing.study.account.model;

import org.json.JSONObject;

public class AccountInfoMerge {
    private final String id;
    private final int type;
    private final String loginUrl;

    public AccountInfoMerge(JSONObject object) {
        id = object.optString("id");
        type = object.optInt("type");
        loginUrl = object.optString("loginUrl");
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getLoginUrl() {
        return loginUrl;
    }
}
