/*
 * Helpers for client credentials: decode hands back the string it is given, and hash turns a value
 * into a fixed-length key that can be stored in place of the value.
 */
package com.yandex.auth.accounts;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Client credentials are kept encoded in the code. The decoding is not part of this tree: decode
 * is a stand-in that returns its input unchanged, so the encoded strings are what is sent as
 * client_id and client_secret.
 */
public final class ClientSecrets {

    private ClientSecrets() {
    }

    public static String decode(String encoded) {
        return encoded;
    }

    /**
     * One-way digest (SHA-256, base64 without wrapping) used to key cached tokens by x-token
     * without storing the x-token itself. Null gives null.
     */
    public static String hash(String value) {
        // Null passes through, so a missing x-token gives a missing key instead of an exception.
        if (value == null) return null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // SHA-256 yields 32 bytes, so every result is 44 base64 characters ending in one '=',
            // with no line breaks because of NO_WRAP.
            return Base64.encodeToString(digest.digest(value.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide SHA-256 and UTF-8, so this path is not expected to
            // run; it is unchecked so callers need not handle these exceptions.
            throw new IllegalStateException(e);
        }
    }
}
