package com.android.basiclib;

/**
 * Build constants of the basiclib module.
 */
public final class BuildConfig {
    /**
     * Whether the token in web links is encrypted. Nothing in the app encrypts it, so pages are told
     * "security-version=0" (a plain token).
     */
    public static final boolean IS_TOKEN_ENCRY = false;
}
