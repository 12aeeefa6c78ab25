/*
 * encrypt writes a fresh random IV and then the CBC ciphertext of the UTF-8 text. decrypt reads
 * the whole file, takes the first IV_LENGTH bytes back as the IV and deciphers the rest. Both
 * methods derive the cipher key through secretKey, so the same key bytes must be given to both.
 */
package com.teldalin.android.database;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps a string in a file encrypted with AES. The AES key is the SHA-256 digest of the given
 * bytes; the file holds a random IV followed by the ciphertext.
 */
public class AesFiles {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public void encrypt(String text, File file, byte[] key) throws IOException, GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A new IV on each call means the same text written twice gives different file contents.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        // PKCS5 padding rounds the ciphertext up to the next multiple of 16: 5 bytes of text give
        // 16 and 16 bytes give 32, so the second file is 48 bytes once the IV is added.
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(iv);
            out.write(encrypted);
        }
    }

    public String decrypt(File file, byte[] key) throws IOException, GeneralSecurityException {
        byte[] content = Files.readAllBytes(file.toPath());
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(Arrays.copyOf(content, IV_LENGTH)));
        byte[] plain = cipher.doFinal(content, IV_LENGTH, content.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private SecretKeySpec secretKey(byte[] key) throws GeneralSecurityException {
        // SHA-256 yields 32 bytes for input of any length, so the key is always a 256-bit AES key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
        return new SecretKeySpec(digest, "AES");
    }
}
