/*
 * Converts text to and from Base64 through one shared instance; text is read as UTF-8 bytes, and
 * NO_WRAP keeps the encoded result on a single line.
 */
package com.android.basiclib.uitls;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 encoding of the QR code contents.
 */
public class EncryptUtils {
    private static final EncryptUtils INSTANCE = new EncryptUtils();

    private EncryptUtils() {
    }

    public static EncryptUtils getInstance() {
        return INSTANCE;
    }

    public String encodeStrByBase64(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Expects text made by encodeStrByBase64; Android's Base64.decode throws
     * IllegalArgumentException on input that is not valid Base64.
     */
    public String deCodeStrByBase64(String str) {
        return new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
