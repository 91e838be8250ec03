/*
 * Encryption is RSA with the embedded public key. The key is parsed from its Base64 X.509 form on
 * first use, cached in a static field, and reused afterwards. Each encrypt call builds its own
 * Cipher, so callers share only the key.
 */
package com.fentalor.stock.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts passwords and phone numbers before they are sent: RSA/ECB/PKCS1Padding with the
 * server's public key, Base64 without line breaks. Null or empty input comes back unchanged.
 */
public abstract class PwdCipher {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6QJBh9Qzv3iz5yc5a6v96dwyiRvkIO8TNKurnqm0DogfEOeA/RaMXf3NM1c/suPDwq2HtJhcItJQOvjmkdFkvuh6YjR/Neg6bf88YZBgJ5sbg2/0QjVhbqqChc25HdI7eqozGG5urBhzByCw1LvwkYCcSS6ctZQo+jnNBweHpwQIDAQAB";
    /**
     * Null until key() first runs. It is read and written only inside the synchronized key().
     */
    private static PublicKey publicKey;

    public static String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return plain;
        }
        try {
            // A new Cipher per call, since Cipher instances keep per-operation state.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            // The text is encoded as UTF-8 before encryption.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a bad key or text too long for the key, becomes an unchecked
            // exception, so callers never receive a partial result.
            throw new IllegalStateException("PwdCipher.encrypt failed", e);
        }
    }

    /**
     * Synchronized so that concurrent first calls parse the key only once.
     */
    private static synchronized PublicKey key() throws Exception {
        if (publicKey == null) {
            byte[] der = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        }
        return publicKey;
    }
}
