package com.valvivio.video.chat_new;

import android.util.Base64;

import com.valvivio.video.app.YZBApplication;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the parameters of a chat message request with the app key
 * ({@link YZBApplication#getAppKey()}).
 * <p>
 * Both signatures work on the canonical form of the parameters: the entries sorted by key and
 * joined as {@code key=value&key=value}, a null value written as empty.
 * <ul>
 * <li>{@link #getAppSignature(Map)}: lowercase hex MD5 of the canonical form of every parameter
 * but "signature", followed by {@code &appkey=<app key>}.</li>
 * <li>{@link #getAesSignature(Map)}: the canonical form of every parameter, encrypted with
 * AES/CBC/PKCS5Padding under the 16-byte MD5 of the app key with a zero IV, in Base64 without line
 * breaks. It is sent as the "req" header.</li>
 * </ul>
 */
public class SignatureUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private SignatureUtil() {
    }

    public static String getAppSignature(Map<String, String> params) {
        Map<String, String> signed = new TreeMap<>();
        if (params != null) {
            signed.putAll(params);
        }
        signed.remove("signature");
        String text = canonical(signed) + "&appkey=" + appKey();
        return toHex(md5(text.getBytes(UTF8)));
    }

    public static String getAesSignature(Map<String, String> params) {
        try {
            SecretKeySpec key = new SecretKeySpec(md5(appKey().getBytes(UTF8)), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[16]));
            byte[] encrypted = cipher.doFinal(canonical(params).getBytes(UTF8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES is not available", e);
        }
    }

    private static String canonical(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    private static String appKey() {
        String key = YZBApplication.getAppKey();
        return key == null ? "" : key;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("MD5 is not available", e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
