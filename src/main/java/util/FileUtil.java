/*
 * Named files resolve under the app's internal files folder through JsonUtils.appContext, so these
 * helpers work only after MyApplication has set it. Reads return null on any IOException, and
 * writes print the error and carry on, so callers never see an exception. The class also reports
 * whether the network is down and debounces taps with one shared timestamp.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import json.JsonUtils;

/**
 * Whole-file reads and writes. Named files ("account", "userinfo", "persioninfo", "studyinfo",
 * "history") are private files of the app; a missing file reads as null.
 */
public final class FileUtil {
    public static long lastClickTime;

    public static String readString(String name) {
        byte[] bytes = readBytes(new File(JsonUtils.appContext.getFilesDir(), name).getPath());
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static void saveString(String name, String content) {
        // Goes through writeFile, which creates the folder first and replaces any existing file of
        // the same name.
        writeFile(JsonUtils.appContext.getFilesDir().getPath() + "/", name, content.getBytes(StandardCharsets.UTF_8));
    }

    /** The whole file at the path, or null when it can't be read. */
    public static byte[] readBytes(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until read reports the end of the stream, so a file of any size
            // is returned whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFile(String dir, String fileName, byte[] data) {
        // The result of mkdirs is ignored: a folder that already exists is fine, and one that
        // can't be made surfaces as the IOException below.
        new File(dir).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveBitmap(String dir, String fileName, Bitmap bitmap) {
        new File(dir).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // Format is chosen by extension, ignoring case: "cover.PNG" is saved as PNG and
            // anything else as JPEG; quality 100 matters only for JPEG.
            bitmap.compress(fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** True when no network is connected, so requests are answered from the HTTP cache. */
    public static boolean isCacheOnly() {
        NetworkInfo info = ((ConnectivityManager) JsonUtils.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network at all (null) counts the same as a network that is not connected.
        return info == null || !info.isConnected();
    }

    /** True when called again within half a second of the last call. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Taps at 1000 ms and 1300 ms give false, then true. The time is stored even for fast
        // taps, so taps every 400 ms keep being rejected.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
