package com.selledor.video.statistics.domains;

import java.util.Map;

/**
 * An app start: how it was entered ("direct", "push" or "outside"), the opening id and whether a
 * user is logged in.
 */
public class StartAppRecord extends StatRecord {

    private final String inType;
    private final String openId;
    private final boolean isLogin;

    public StartAppRecord(String inType, String openId, boolean isLogin) {
        super("start");
        this.inType = inType;
        this.openId = openId;
        this.isLogin = isLogin;
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
        fields.put("inType", inType);
        fields.put("openId", openId);
        fields.put("isLogin", isLogin ? "yes" : "no");
    }
}
