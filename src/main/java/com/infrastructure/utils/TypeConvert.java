/*
 * Any exception, null text included, gives 0, so a real zero and bad text look the same.
 */
package com.infrastructure.utils;

public class TypeConvert {

    /**
     * 0 for text that is not a number.
     */
    public static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
