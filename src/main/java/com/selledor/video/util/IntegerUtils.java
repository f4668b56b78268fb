package com.selledor.video.util;

public class IntegerUtils {

    /**
     * 0 for null, empty or non-numeric text (for example "1.5万").
     */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
