/*
 * Stand-in for the sign-in SDK's account, read from the backend stand-in's /login answer.
 */
package com.chaoxing.study.account.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Account {
    private final String name;
    private final String pic;
    private final String puid;
    private final String fid;
    private final int boundaccount;
    private final List<AccountInfoMerge> boundAccounts = new ArrayList<>();

    public Account(JSONObject object) {
        name = object.optString("name");
        pic = object.optString("pic");
        puid = object.optString("puid");
        fid = object.optString("fid");
        boundaccount = object.optInt("boundaccount");
        JSONArray bound = object.optJSONArray("bound");
        for (int i = 0; bound != null && i < bound.length(); i++) {
            boundAccounts.add(new AccountInfoMerge(bound.optJSONObject(i)));
        }
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPuid() {
        return puid;
    }

    public String getFid() {
        return fid;
    }

    public int getBoundaccount() {
        return boundaccount;
    }

    public List<AccountInfoMerge> getBoundAccounts() {
        return boundAccounts;
    }
}
