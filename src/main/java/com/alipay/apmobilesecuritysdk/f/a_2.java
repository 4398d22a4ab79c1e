package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import crypto.CryptoUtil;
import util.FileUtil;
import json.JsonUtils;
import util.PrefsUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class a_2 {
    /**
     * Reads one value from a JSON file and decrypts it. Returns null for blank arguments, an empty
     * file, a missing key (getString throws and the catch maps it to null) or any decrypt failure.
     * Locks the class so it never interleaves with the file-based writer below.
     */
    public static String a(String fileName, String key) {
        synchronized (a_2.class) {
            if (!JsonUtils.isEmpty(fileName) && !JsonUtils.isEmpty(key)) {
                try {
                    String encryptedJson = FileUtil.readFile(fileName);
                    if (JsonUtils.isEmpty(encryptedJson)) return null;
                    JSONObject jsonObject = new JSONObject(encryptedJson);
                    String value = jsonObject.getString(key);
                    if (JsonUtils.isEmpty(value)) return null;
                    return CryptoUtil.decrypt(CryptoUtil.getKey(), value);
                } catch (Throwable e) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * SharedPreferences counterpart of the reader above. It takes no lock and returns null for a
     * null context, blank arguments, a stored empty string or any failure.
     */
    public static String a(Context ctx, String fileName, String key) {
        if (ctx == null || JsonUtils.isEmpty(fileName) || JsonUtils.isEmpty(key))
            return null;
        try {
            android.content.SharedPreferences sp = ctx.getSharedPreferences(fileName, 0);
            String v = sp.getString(key, "");
            if (JsonUtils.isEmpty(v)) return null;
            return CryptoUtil.decrypt(CryptoUtil.getKey(), v);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void a(String fileName, String key, String value) {
        synchronized (a_2.class) {
            if (JsonUtils.isEmpty(fileName) || JsonUtils.isEmpty(key)) return;
            try {
                String content = FileUtil.readFile(fileName);
                JSONObject jsonObject = new JSONObject();
                if (JsonUtils.isNotEmpty(content)) {
                    try {
                        // Unparsable existing content becomes an empty object instead of aborting
                        // the call.
                        jsonObject = new JSONObject(content);
                    } catch (Exception e) {
                        jsonObject = new JSONObject();
                    }
                }
                String encrypValue = CryptoUtil.encrypt(CryptoUtil.getKey(), value);
                jsonObject.put(key, encrypValue);
                jsonObject.toString();
                // Drop the copies kept in system properties and on external storage
                try {
                    System.clearProperty(fileName);
                } catch (Throwable e2) {
                }
                if (JsonUtils.isExternalStorageAvailable()) {
                    // For fileName "x" this resolves to ".SystemConfig/x" under the external
                    // storage root.
                    String path = ".SystemConfig" + File.separator + fileName;
                    try {
                        if (JsonUtils.isExternalStorageAvailable()) {
                            File file = new File(Environment.getExternalStorageDirectory(), path);
                            // Only a regular file is deleted; a directory with the same name is
                            // left alone.
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Throwable e3) {
            }
        }
    }

    /**
     * Stores the encrypted value under key in the preferences file named fileName. Every failure
     * is silently dropped.
     */
    public static void a(Context ctx, String fileName, String key, String value) {
        if (JsonUtils.isEmpty(fileName) || JsonUtils.isEmpty(key) || ctx == null) return;
        try {
            String encrypValue = CryptoUtil.encrypt(CryptoUtil.getKey(), value);
            HashMap<String, String> kv = new HashMap<>();
            kv.put(key, encrypValue);
            PrefsUtil.savePrefs(ctx, fileName, kv);
        } catch (Throwable e) {
        }
    }
}
