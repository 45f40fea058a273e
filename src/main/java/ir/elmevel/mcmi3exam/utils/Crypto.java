/*
 * encrypt and decrypt form a matching pair. Both derive the AES key through cipher, and the random
 * IV travels as the first 16 bytes of the Base64 text so decrypt can split it off. Text is UTF-8
 * on both sides.
 */
package ir.elmevel.mcmi3exam.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of stored secrets, keyed by the SHA-256 of the given key bytes (the device id
 * for the activation code). Controller.decrypt is the inverse.
 */
public class Crypto {
    /**
     * Equals the AES block size, which CBC requires as the IV length.
     */
    private static final int IV_LENGTH = 16;

    /**
     * Returns Base64 of a random IV followed by the AES/CBC cipher text of data.
     */
    public static String encrypt(String data, byte[] key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV on each call makes the same text encrypt to different output every time.
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
        // copyOf extends iv with zeros to the full length, and arraycopy then fills that tail with
        // the cipher text.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    static String decrypt(String data, byte[] key) throws GeneralSecurityException {
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        // The first 16 bytes are the IV and the rest is cipher text, so input shorter than 16
        // bytes fails.
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, IV_LENGTH))
                .doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        // The first 16 of the 32 digest bytes form an AES-128 key.
        byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
