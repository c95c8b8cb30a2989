/*
 * An immutable profile holding an invite code and the text that QrCodeDialog encodes. It is
 * Serializable so it can travel in an intent extra.
 */
package com.chaoxing.mobile.group;

import java.io.Serializable;

public class UserProfile implements Serializable {
    private final String inviteCode;
    private final String qrcode;

    public UserProfile(String inviteCode, String qrcode) {
        this.inviteCode = inviteCode;
        this.qrcode = qrcode;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getQrcode() {
        return qrcode;
    }
}
