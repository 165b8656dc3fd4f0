/*
 * Encrypts a payload in two layers. An AES key is derived from the password with PBKDF2-HMAC-SHA1
 * and used to encrypt the payload; that ciphertext is then RSA-encrypted in blocks with the
 * embedded public key. The result is returned as Base64 without line breaks, or null if any step
 * throws.
 */
package com.yandex.auth.accounts;

import android.util.Base64;

import com.yandex.auth.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CredentialEncryptor implements TokenEncryptor {

    private byte[] payload;
    private final String publicKey;
    private final String password;

    private static final String ALGO_RSA = "RSA";
    private static final int RSA_MAX_BLOCK_SIZE = 245;
    private static final String ALGO_AES = "AES";
    private static final int ITERATIONS = 198;
    private static final int KEY_LENGTH = 128;
    private static final byte[] SALT = "SALT_PLACEHOLDER".getBytes();
    private static final String ALGO_PBKDF2_SHA1 = "PBKDF2WithHmacSHA1";

    static {
        CommonUtils.getClassTag(CredentialEncryptor.class);
    }

    public CredentialEncryptor(byte[] payload, String password) {
        this(payload,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvwkswHosrJGfD6i8YKPaaDb44UpnGPbv+RML+abzJ+mEZdSxop0pgJFgenHcTwfI2tIBSQEhmxtRPAC5PIaMalat9mG0G3nQbG+UufHxlASqUoqVbfBpSC8m6CRsgeCwEt18VBR7xrrdLuBVHDAEjReNyMhfETWLrE5SknMfBZhhm9wU18M8vKg5F8fa7gwwfsqzjNIYC/UGu8U1MOhg5pY8l3/Yyze6QaPU4ldr2Ui5zNN45GWuipfgaNlW9OmjmUIyfcRfT61OL7MqVoDl0pLaVSfnjfIGVhT1v9WR4zrGDUyF2XyKNFXvznnV0He2XSOLd9ATnz96zXF9MDvRvQIDAQAB",
                password );

    }

    private CredentialEncryptor(byte[] payload, String publicKey, String password) {
        // The payload is copied, so later changes to the caller's array do not affect encrypt.
        this.payload = new byte[payload.length];
        System.arraycopy(payload, 0, this.payload, 0, payload.length);
        this.publicKey = publicKey;
        this.password = password;
    }

    @Override
    public final String encrypt() {
        return encrypt(payload);
    }

    private String encrypt(byte[] payload) {
        String result = null;
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(this.publicKey, Base64.NO_WRAP));
            KeyFactory kf = KeyFactory.getInstance(ALGO_RSA);
            PublicKey key = kf.generatePublic(keySpec);

            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaCipher.init(Cipher.ENCRYPT_MODE, key);

            SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGO_PBKDF2_SHA1);
            // ITERATIONS and KEY_LENGTH feed PBKDF2 here, which yields a 128-bit AES key from the
            // password and the fixed salt.
            KeySpec aesKeySpec = new PBEKeySpec(password.toCharArray(), SALT, ITERATIONS, KEY_LENGTH);
            SecretKey tmp = factory.generateSecret(aesKeySpec);
            Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aesCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(tmp.getEncoded(), ALGO_AES));

            // AES with PKCS5 padding rounds up to whole 16-byte blocks: a 20-byte payload becomes
            // 32 bytes, and even an empty one gives 16.
            byte[] enc = aesCipher.doFinal(payload);

            result = Base64.encodeToString(doFinalInChunks(rsaCipher, enc), Base64.NO_WRAP);
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    private static byte[] doFinalInChunks(Cipher cipher, byte[] data) throws BadPaddingException, IllegalBlockSizeException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Splits the data into slices of RSA_MAX_BLOCK_SIZE, encrypts each slice as its own RSA
        // block and concatenates the outputs. For 600 bytes the slices are 245, 245 and 110; each
        // output block is as long as the key modulus, so the result grows.
        for (int i = 0; i < data.length; i += RSA_MAX_BLOCK_SIZE) {
            // The last slice takes only the remaining bytes, because data.length - i is then
            // smaller than the block size.
            byte[] enc = cipher.doFinal(data, i, data.length < i + RSA_MAX_BLOCK_SIZE ? data.length - i : RSA_MAX_BLOCK_SIZE);
            baos.write(enc, 0, enc.length);
        }
        return baos.toByteArray();
    }
}
