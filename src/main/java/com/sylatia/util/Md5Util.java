/*
 * Returns the MD5 digest of a byte array as lowercase hex, always 32 characters.
 */
package com.sylatia.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5Digest(byte[] data) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply MD5, so this wraps a checked exception that does not
            // occur in practice.
            throw new RuntimeException(e);
        }
        byte[] digest = messageDigest.digest(data);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Pads values below 16, so byte 0x0A becomes "0a" and each byte adds exactly two
            // characters.
            if ((b & 0xFF) < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(b & 0xFF));
        }
        return sb.toString();
    }
}
