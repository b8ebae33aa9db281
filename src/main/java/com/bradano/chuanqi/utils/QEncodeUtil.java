/*
 * Builds a Base64 request signature from the timestamp entry of a parameter map. SHA1Encryption
 * hashes "iosv1" plus the timestamp, and separately the API key, timestamp and a trailing literal.
 * It joins the first digest, "ios", "v1", the timestamp and the second digest with
 * Constant.apiFlag, then passes the result to binary. Each hash takes UTF-8 bytes, digests them
 * with SHA-1 and renders lowercase hex.
 */
package com.bradano.chuanqi.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.bradano.chuanqi.config.Constant;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class QEncodeUtil {
    private final static String HEX_DIGITS = "0123456789abcdef";
    // 用参数中的 timestamp 生成请求签名（Base64 编码）
    public static String SHA1Encryption(Map<String,String> map) {
        // Stays empty when the map is null, empty or has no "timestamp" key, and the signature is
        // then built from the empty value.
        String zeitstempel="";
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> m : map.entrySet()) {
                if(!TextUtils.isEmpty(m.getKey()) && m.getKey().equals("timestamp")){
                    zeitstempel = m.getValue();
                }
            }
        }
        String sha1Data = computeSha1OfString("iosv1" + zeitstempel);
        String str2 = sha1Data + Constant.apiFlag + "ios" + Constant.apiFlag + "v1"
                + Constant.apiFlag + zeitstempel + Constant.apiFlag
                + computeSha1OfString(Constant.apiKey + zeitstempel + "YOUR_API_SECRET");
        return binary(str2);
    }
    public static String binary(final String base) {
        String str = "";
        try {
            // getBytes here uses the platform default charset, and NO_WRAP keeps line breaks out
            // of the output. Any exception is printed and an empty string returned.
            byte[] encodeData = Base64.encode(base.getBytes(),Base64.NO_WRAP);
            str = new String(encodeData);
        }catch (Exception e){
            e.printStackTrace();
        }
        return str;
    }

    public static String computeSha1OfString(final String base) {
        try {
            String sha1Data = computeSha1OfByteArray(base.getBytes("UTF-8"));
            return sha1Data;
        } catch (final UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    private static String computeSha1OfByteArray(final byte[] data) {
        try {
            final MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(data);
            return toHexString(md.digest());
        } catch (final NoSuchAlgorithmException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    private static String toHexString(final byte[] bytes) {
        final StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift stops negative bytes from sign-extending: byte 0xA3 gives
            // high 10 and low 3, appended as "a3", so a 20-byte SHA-1 digest yields 40 characters.
            int low = (bytes[i] & 0x0f);
            int high = ((bytes[i] & 0xf0) >> 4);
            builder.append(HEX_DIGITS.charAt(high));
            builder.append(HEX_DIGITS.charAt(low));
        }
        return builder.toString();
    }
    public static void main(String[] args) throws Exception {

    }
}
