/*
 * Uploads regType and actFlag after type=register; a failed attempt of type phone gives
 * type=register&regType=phone&actFlag=no.
 */
package com.selledor.video.statistics.domains;

import java.util.Map;

/**
 * A registration of one type and whether it succeeded.
 */
public class RegisterRecord extends StatRecord {

    private final String regType;
    private final boolean success;

    public RegisterRecord(String type, boolean success) {
        super("register");
        this.regType = type;
        this.success = success;
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
        fields.put("regType", regType);
        // Success is uploaded as "yes" and failure as "no", the same flag values that the login
        // and collect records use.
        fields.put("actFlag", success ? "yes" : "no");
    }
}
