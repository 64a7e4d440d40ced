/*
 * Offers three separate steps that the caller chains: digest hashes text to hex, encrypt turns
 * text into cipher bytes under a key derived by hashing the key text, and encode makes bytes
 * printable. All text is converted as UTF-8.
 */
package base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encoding of the upload protocol: digest is the lower-case MD5 hex of a text, encrypt is AES
 * (ECB, PKCS5 padding) under the MD5 of the key text, encode is Base64 without line breaks.
 */
public class CryptoUtils {

    public static String digest(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(text.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xff makes the byte non-negative, so %02x always writes two hex digits;
            // the 16 MD5 bytes give a 32-character string.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] encrypt(String data, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // MD5 always yields 16 bytes, so the key is AES-128 whatever the length of the key text.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
