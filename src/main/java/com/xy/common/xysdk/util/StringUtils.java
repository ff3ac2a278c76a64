/*
 * Holds the shared red-dot flag and the AES helpers for request parameters. AESencryption makes a
 * random key on each call, encrypts the query string and appends both to the URL. AESdecrypt
 * applies the same transformation in reverse to a data and key pair.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringUtils {

    /**
     * Set while the user center has news; UserCenterAdapter then shows the red dot on its row.
     */
    public static boolean tips = false;

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * 62 letters and digits, and each key character is drawn uniformly from them.
     */
    private static final String KEY_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Adds the package name to the request parameters in params, encrypts them with a new 16
     * character key and returns url with the cipher text and the key as the data and key query
     * parameters, the same pair the server answers with (see AESdecrypt).
     */
    public static String AESencryption(Context context, StringBuilder params, String url) {
        // Changes the caller's params, which afterwards also hold the package entry; for example,
        // a=1 becomes a=1&package=<package name>.
        if (params.length() > 0) {
            params.append('&');
        }
        params.append("package=").append(context.getPackageName());
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        // 16 ASCII characters give 16 UTF-8 bytes, which make an AES-128 key.
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.toString().getBytes(StandardCharsets.UTF_8), "AES"));
            // NO_WRAP keeps the Base64 on one line, and appendQueryParameter then percent-encodes
            // characters such as + and /.
            String data = Base64.encodeToString(cipher.doFinal(params.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return Uri.parse(url).buildUpon()
                    .appendQueryParameter("data", data)
                    .appendQueryParameter("key", key.toString())
                    .build().toString();
        } catch (Exception e) {
            LogUtil.log("AESencryption failed: " + e);
            // On failure the url is returned without the data and key parameters.
            return url;
        }
    }

    /**
     * Decrypts Base64 cipher text with the 16 character key; null when it cannot be read.
     */
    public static String AESdecrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // A key whose UTF-8 form is not 16, 24 or 32 bytes throws here and yields null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // Bad padding, for example from a wrong key, also throws; the plain text is read as
            // UTF-8.
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.log("AESdecrypt failed: " + e);
            return null;
        }
    }
}
