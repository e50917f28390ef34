package org.cj.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's text cipher: DES/ECB/PKCS5Padding with the first 8 UTF-8 bytes of the key (padded
 * with zeros), the cipher text as Base64 without line breaks. Also holds a password codec.
 */
public class Crypto {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** Password hash; uses {@link Md5}. */
    public static class Codec {
        public static String encode(String text) {
            return Md5.hex(text);
        }
    }

    /** Encrypts text into Base64 cipher text. */
    public static String encrypt(String text, String key) {
        try {
            return Base64.encodeToString(des(Cipher.ENCRYPT_MODE, text.getBytes(UTF_8), key), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts what {@link #encrypt} made; null when text is not such cipher text. */
    public static String decrypt(String text, String key) {
        try {
            return new String(des(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP), key), UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] des(int mode, byte[] data, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 8), "DES"));
        return cipher.doFinal(data);
    }
}
