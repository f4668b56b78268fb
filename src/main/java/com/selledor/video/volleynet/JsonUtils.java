/*
 * Thin wrappers over fastjson for binding JSON text to a class and testing whether text parses as
 * a JSON object or array.
 */
package com.selledor.video.volleynet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

/**
 * JSON 工具类
 */
public class JsonUtils {

    /**
     * 将JSON文本转换为T类型的对象
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    /**
     * 检查Json对象，不为空或null
     */
    public static boolean checkDataInJSONObject(String data) {
        // Rejects null, empty text and the literal "null" in any letter case.
        return data != null && !data.toLowerCase().equals("null") && data.length() > 0;
    }

    /**
     * Stops at the first null, empty or "null" entry. An empty array yields true.
     */
    public static boolean checkDataInJSONObject(String[] datas) {
        boolean result = true;
        for (String data : datas) {
            if (data == null || data.toLowerCase().equals("null") || data.length() == 0) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Only fastjson's JSONException counts as not-an-object here, while isJsonArray treats any
     * exception as a failed parse.
     */
    public static boolean isJsonObject(String json) {
        boolean result = false;
        try {
            JSON.parseObject(json);
            result = true;
        } catch (JSONException ex) {
            result = false;
        }
        return result;
    }

    public static boolean isJsonArray(String json) {
        boolean result = false;
        try {
            JSON.parseArray(json);
            result = true;
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    /**
     * Tries object parsing first and falls back to array parsing, so text may be parsed twice.
     */
    public static boolean isJson(String json) {
        return isJsonObject(json) || isJsonArray(json);
    }
}
