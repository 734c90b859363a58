/*
 * Runs MessageDigest once per call and turns each of the 16 digest bytes into two characters
 * through the HEX table. The two checked exceptions are rethrown unchecked; Java platforms must
 * support both MD5 and UTF-8, so they are not raised there. A null origin throws
 * NullPointerException at getBytes.
 */
package com.umeng.community.example.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits, used to sign requests.
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String MD5Encode(String origin) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(origin.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The high nibble comes first, and the mask drops the sign bits a negative byte
                // brings after the shift: byte 0xA5 gives 'a' then '5'.
                sb.append(HEX[(b >> 4) & 0x0f]);
                sb.append(HEX[b & 0x0f]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
