/*
 * Turns text into Base64 ciphertext and back with one Triple-DES key that is fixed when the object
 * is built. Each call to encrypt or decrypt creates its own Cipher, so no cipher state carries
 * over between calls. Both methods report a failure by logging it and returning null instead of
 * throwing.
 */
package com.fenmetor.pro.shared;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES encryption of text with a key made from a pass phrase (SHA-256 of the phrase, first
 * 24 bytes). Encrypted text is Base64.
 */
public class CryptoUtil {

    private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";
    private final SecretKeySpec key;

    public CryptoUtil(String passPhrase) {
        try {
            // SHA-256 gives 32 bytes and copyOf keeps the first 24, the key length DESede takes. A
            // null pass phrase throws here, and the exception surfaces wrapped as an
            // IllegalStateException.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(passPhrase.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOf(digest, 24), "DESede");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The mode uses no IV, so equal text under the same key always gives equal output.
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            DFNLogger.error(CryptoUtil.class, "encrypt", e);
            return null;
        }
    }

    public String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Returns null when the input is null, is not valid Base64, or fails the padding
            // check.
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            DFNLogger.error(CryptoUtil.class, "decrypt", e);
            return null;
        }
    }
}
