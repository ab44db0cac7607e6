package com.lordalin.es.miwifi.router.crypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Contains functions to cypher data.
 */
public class Cipher {

    /** Perform an MD5 hash function over the string.
     *
     * @param plainTextPass Text to hash.
     *
     * @return Lowercase hexadecimal MD5 digest of the text.
     */
    public static String md5Hash(String plainTextPass){
        StringBuffer sb = new StringBuffer();
        byte[] digest;

        try {
            // getBytes() uses the platform default charset, so non-ASCII text can hash differently
            // on devices with different defaults.
            digest = MessageDigest.getInstance("MD5").digest(plainTextPass.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException();
        }

        for (int i = 0; i < digest.length; i++) {
            // Bytes below 0x10 get a leading zero so every byte yields two hex digits; the 16
            // digest bytes give 32 characters.
            if ((digest[i] & 0xff) < 0x10)
                sb.append("0" + Integer.toHexString((digest[i] & 0xFF)));
            else
                sb.append(Integer.toHexString(0xFF & digest[i]));
        }

        String cypheredPass = sb.toString();

        return cypheredPass;
    }
}
