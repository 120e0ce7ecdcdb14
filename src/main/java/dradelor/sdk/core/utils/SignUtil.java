/*
 * RSA-encrypts and decrypts UTF-8 text with one embedded public key and PKCS#1 v1.5 padding,
 * splitting the input into chunks so data longer than one RSA block still fits. Encryption uses
 * plaintext chunks of the key size minus 11 bytes; decryption uses ciphertext chunks of the full
 * key size.
 */
package dradelor.sdk.core.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SignUtil {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC44v5OEvmg7hyyZvs6wXzu8b3E9OlewsTJ8yRhZtjKTL4Lj29VQbiYMoqh/B+rkarHK10vrPS7YSMkHI+EfA/iMFMaVXz2jxIr+qIg+Remcdgcug0gLI7OswuiRUxpxKToNmTey2YuIO2kp9ZBERhTpv2Ke0BGzg1izQDq9LhDDwIDAQAB";
    // 1024位密钥: 加密块117字节, 解密块128字节
    private static final int KEY_BYTES = 128;

    public static byte[] encodeWithPublicKey(String text) throws Exception {
        // PKCS#1 v1.5 padding takes 11 bytes of each block; e.g. 300 bytes of text become chunks
        // of 117, 117 and 66, producing 3 × 128 = 384 output bytes.
        return doFinal(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), KEY_BYTES - 11);
    }

    /**
     * Input length must be a multiple of 128, as encodeWithPublicKey produces; a short last chunk
     * makes doFinal throw.
     */
    public static String decodeWithPublicKey(byte[] data) throws Exception {
        return new String(doFinal(Cipher.DECRYPT_MODE, data, KEY_BYTES), StandardCharsets.UTF_8);
    }

    private static byte[] doFinal(int mode, byte[] input, int block) throws Exception {
        // The key is decoded from X.509 SubjectPublicKeyInfo bytes and rebuilt on every call.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty input skips the loop and returns an empty array.
        for (int offset = 0; offset < input.length; offset += block) {
            out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
        }
        return out.toByteArray();
    }
}
