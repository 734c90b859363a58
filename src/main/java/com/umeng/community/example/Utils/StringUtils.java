/*
 * Builds a nonce by drawing each of NONCE_LENGTH characters uniformly from the 62 in CHARS, using
 * one SecureRandom shared by all calls.
 */
package com.umeng.community.example.Utils;

import java.security.SecureRandom;

/**
 * String helpers.
 */
public class StringUtils {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int NONCE_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 生成随机字符串（noncestr）：16位字母和数字
     */
    public static String createRandom() {
        StringBuilder sb = new StringBuilder(NONCE_LENGTH);
        for (int i = 0; i < NONCE_LENGTH; i++) {
            // nextInt(62) returns 0 to 61, so the index is always valid in CHARS.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
