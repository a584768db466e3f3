// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the AES payload of the ad
// backend (AES/ECB/PKCS5Padding, Base64). The maker's key is not in the first commit; the
// placeholder below must match the ad backend stand-in.
package com.valmevik.ntadsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static final String KEY = "YOUR_NT_AES_KEY_";

    private static String run(int mode, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] out = cipher.doFinal(input);
        return mode == Cipher.ENCRYPT_MODE ? Base64.encodeToString(out, Base64.NO_WRAP) : new String(out, StandardCharsets.UTF_8);
    }

    public static String encrypt(String text) {
        try {
            return run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String text) {
        try {
            return run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP));
        } catch (Exception e) {
            return "";
        }
    }
}
