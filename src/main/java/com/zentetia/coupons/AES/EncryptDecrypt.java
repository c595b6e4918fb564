/*
 * Turns text into Base64 of its AES ciphertext and back. Both directions use the same
 * transformation and one fixed key, so decrypt only recovers strings made by encrypt.
 */
package com.zentetia.coupons.AES;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDecrypt {

    /**
     * The UTF-8 string is 16 bytes, which selects AES-128; a key of any other length would make
     * init throw.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("zentetia.coupons".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure is rethrown as IllegalStateException, including the NullPointerException
            // from a null text.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            // Input that is not valid Base64, or does not decode to whole 16-byte blocks with
            // valid padding, throws and is wrapped below.
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
