/*
 * Encodes and decodes Base64 through android.util.Base64 with NO_WRAP, so encoded output carries
 * no line breaks.
 */
package com.jalrodex.ykc_by.util;

/**
 * Base64 of the settings, handed on to Android's.
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
