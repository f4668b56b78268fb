package com.selledor.video.statistics.domains;

import java.util.Map;

/**
 * A login attempt of one login type and whether it succeeded.
 */
public class LoginRecord extends StatRecord {

    private final String loginType;
    private final boolean success;

    public LoginRecord(String type, boolean success) {
        super("login");
        this.loginType = type;
        this.success = success;
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
        fields.put("loginType", loginType);
        fields.put("actFlag", success ? "yes" : "no");
    }
}
