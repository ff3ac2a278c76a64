/*
 * Provides a persistent per-install device id. The id is a random UUID, generated once and kept in
 * three places: a static field, a private SharedPreferences key and a file in the app's internal
 * files directory. getDeviceId checks memory, then preferences, then the file, and copies a file
 * hit back into preferences. It only generates and stores a new UUID when all three are empty.
 * resetDeviceId clears those copies so the next lookup makes a new id. Separate helpers read the
 * Android ID, build, system-property, external-storage and install-time details, which
 * getDeviceInfoSummary lists as text; none of them feed into the id.
 */
package com.demo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 设备ID工具类
 * 用于生成和获取设备唯一标识
 */
public class DeviceIdUtil {
    
    private static final String TAG = "DeviceIdUtil";
    /**
     * One preferences file holds both the id key and the separate UUID key.
     */
    private static final String PREF_FILE_NAME = "device_id_prefs";
    private static final String PREF_KEY_ID = "device_unique_id";
    private static final String PREF_KEY_UUID = "device_uuid";
    /**
     * Lives in getFilesDir(), next to the "uuid.id" file written by saveUuidToFile.
     */
    private static final String FILE_NAME = "device.id";
    /**
     * Lives in the external files dir, not the internal one, and is used only by
     * getExternalStorageId.
     */
    private static final String SALT_FILE_NAME = ".device_salt";

    // 缓存的ID
    private static volatile String cachedDeviceId = null;
    
    // 无效的Android ID
    private static final String INVALID_ANDROID_ID_1 = "9774d56d682e549c";
    private static final String INVALID_ANDROID_ID_2 = "0000000000000000";
    
    /**
     * 获取设备唯一ID
     */
    public static synchronized String getDeviceId(Context context) {
        // 优先使用内存缓存
        if (cachedDeviceId != null && !cachedDeviceId.isEmpty()) {
            // An empty string counts as not cached, so the persistent stores are read again.
            return cachedDeviceId;
        }
        
        // 获取设备ID
        String deviceId = getDeviceIdInternal(context);
        // Because the method is synchronized, two first calls cannot both generate different ids
        // in this process. The field stays set until resetDeviceId clears it.
        cachedDeviceId = deviceId;
        return deviceId;
    }
    
    /**
     * 内部方法：获取设备ID
     */
    private static String getDeviceIdInternal(Context context) {
        // 先尝试从缓存获取
        String cachedId = getCachedId(context);
        // getCachedId never returns null, so isEmpty is enough here.
        if (!cachedId.isEmpty()) {
            return cachedId;
        }
        String did = generateDeviceId(context);
        // The new id is written to both the preferences and the id file, so either copy can
        // restore it later.
        cacheDeviceId(context,did);
        return did;
    }
    
    /**
     * 生成设备ID（UUID）
     */
    private static String generateDeviceId(Context context) {

        // The id is purely random and holds no hardware data. Clearing both stores therefore
        // yields a different id on the next lookup. The same UUID is also kept under the UUID key
        // and in "uuid.id".
        String uuid = generateAndSaveUuid(context);
        Log.d(TAG, "组合信息为空，使用UUID: " + uuid);
        
        return uuid;
    }
    
    /**
     * 获取Android ID
     */
    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            );
            // Callers never get null; a missing value and a failure both become "".
            return androidId != null ? androidId : "";
        } catch (Exception e) {
            Log.e(TAG, "获取Android ID失败", e);
            return "";
        }
    }
    
    /**
     * 检查Android ID是否有效
     */
    private static boolean isValidAndroidId(String androidId) {
        // Rejects null, empty and the two fixed values held in the INVALID_ANDROID_ID constants.
        if (androidId == null || androidId.isEmpty()) {
            return false;
        }
        
        return !androidId.equals(INVALID_ANDROID_ID_1) && 
               !androidId.equals(INVALID_ANDROID_ID_2);
    }
    
    /**
     * 获取构建 fingerprint 信息（设备硬件/系统指纹）
     */
    private static String getBuildFingerprint() {
        // Joins 14 Build fields with '#', with no trailing separator.
        StringBuilder sb = new StringBuilder();
        sb.append(Build.BOARD).append("#");
        sb.append(Build.BRAND).append("#");
        // SUPPORTED_ABIS exists from API 21, and its first entry is the preferred ABI. Older
        // releases fall back to CPU_ABI.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            sb.append(Build.SUPPORTED_ABIS[0]).append("#");
        } else {
            sb.append(Build.CPU_ABI).append("#");
        }
        sb.append(Build.DEVICE).append("#");
        sb.append(Build.DISPLAY).append("#");
        sb.append(Build.HARDWARE).append("#");
        sb.append(Build.HOST).append("#");
        sb.append(Build.ID).append("#");
        sb.append(Build.MANUFACTURER).append("#");
        sb.append(Build.MODEL).append("#");
        sb.append(Build.PRODUCT).append("#");
        sb.append(Build.TAGS).append("#");
        sb.append(Build.TYPE).append("#");
        sb.append(Build.USER);
        
        return sb.toString();
    }
    
    /**
     * 获取外部存储唯一ID
     */
    private static String getExternalStorageId(Context context) {
        try {
            File externalDir = context.getExternalFilesDir(null);
            // A null directory means external storage is not available, and the result is then "".
            if (externalDir == null) return "";
            
            File saltFile = new File(externalDir, SALT_FILE_NAME);
            String salt;
            
            // The first call creates the salt file with a random UUID, and later calls read its
            // first line. The salt stays the same until the file is removed.
            if (!saltFile.exists()) {
                salt = UUID.randomUUID().toString();
                try (FileOutputStream fos = new FileOutputStream(saltFile)) {
                    fos.write(salt.getBytes());
                }
            } else {
                try (BufferedReader reader = new BufferedReader(new FileReader(saltFile))) {
                    salt = reader.readLine();
                }
            }
            
            // The result has the form "<salt>|<last-modified millis>", so rewriting the file
            // changes the value even when the salt is the same.
            return salt + "|" + saltFile.lastModified();
        } catch (IOException e) {
            Log.e(TAG, "获取外部存储ID失败", e);
            return "";
        }
    }
    
    /**
     * 获取系统属性标识（额外的系统信息）
     */
    private static String getSystemPropertiesId() {
        StringBuilder sb = new StringBuilder();

        try {
            // Each property is read in its own getprop process, and only non-empty values are
            // kept. Each kept value is followed by ':', so the result ends with ':' or is "" when
            // none was found.
            String[] properties = {
                    "ro.serialno",
                    "ro.boot.serialno",
                    "ro.product.cpu.abi",
                    "ro.build.fingerprint",
                    "ro.build.version.sdk",
                    "ro.hardware",
                    "ro.product.board"
            };

            for (String property : properties) {
                String value = getSystemProperty(property);
                if (value != null && !value.isEmpty()) {
                    sb.append(value).append(":");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "获取系统属性失败", e);
        }

        return sb.toString();
    }

    /**
     * 获取系统属性值
     */
    private static String getSystemProperty(String property) {
        try {
            // getprop runs as a child process and only its first output line is used; any failure
            // gives "". The reader is closed and the process ended either way.
            Process process = Runtime.getRuntime().exec("getprop " + property);
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream())
            )) {
                String value = reader.readLine();
                return value != null ? value.trim() : "";
            } finally {
                process.destroy();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取设备序列号
     */
    private static String getDeviceSerial() {
        try {
            // Below API 26 the static SERIAL field is read. From API 26 on, Build.getSerial is
            // called by reflection. Any exception, including one thrown inside the invoked method,
            // gives "unknown".
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                return Build.SERIAL;
            } else {
                // 通过反射调用 Build.getSerial()
                Class<?> clazz = Class.forName("android.os.Build");
                java.lang.reflect.Method method = clazz.getMethod("getSerial");
                return (String) method.invoke(null);
            }
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * 获取应用安装时间
     */
    private static long getAppInstallTime(Context context) {
        try {
            // firstInstallTime is in epoch milliseconds.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .firstInstallTime;
        } catch (Exception e) {
            // On failure the current time is returned, so this value changes from call to call.
            return System.currentTimeMillis();
        }
    }

    /**
     * 获取屏幕分辨率信息
     */
    private static String getDisplayInfo(Context context) {
        try {
            // The result is "width x height : dpi", for example "1080x2340:440".
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.widthPixels + "x" + metrics.heightPixels + ":" + metrics.densityDpi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 生成并保存UUID
     */
    private static String generateAndSaveUuid(Context context) {
        // Writes to the UUID key and to "uuid.id", which are separate from the id key and
        // "device.id". cacheDeviceId fills those afterwards.
        String uuid = UUID.randomUUID().toString();
        saveUuidToSharedPreferences(context, uuid);
        saveUuidToFile(context, uuid);
        return uuid;
    }
    
    /**
     * 获取缓存的ID
     */
    private static String getCachedId(Context context) {
        // 1. 先从SharedPreferences获取
        String cachedId = getCachedIdFromSharedPreferences(context);
        // Preferences are checked first, and the file only when they are empty.
        if (!cachedId.isEmpty()) {
            return cachedId;
        }
        
        // 2. 再从文件获取
        cachedId = getCachedIdFromFile(context);
        // A file hit is copied back into preferences, so the next lookup succeeds at the first
        // step if preferences had been cleared while the file survived.
        if (!cachedId.isEmpty()) {
            // 同步到SharedPreferences
            saveIdToSharedPreferences(context, cachedId);
            return cachedId;
        }
        
        // "" means neither store holds an id, and the caller then generates one.
        return "";
    }
    
    /**
     * 从SharedPreferences获取缓存ID
     */
    private static String getCachedIdFromSharedPreferences(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    PREF_FILE_NAME,
                    Context.MODE_PRIVATE
            );
            // A missing key gives the "" default, never null.
            return sp.getString(PREF_KEY_ID, "");
        } catch (Exception e) {
            Log.e(TAG, "从SharedPreferences获取缓存ID失败", e);
            return "";
        }
    }
    
    /**
     * 从文件获取缓存ID
     */
    private static String getCachedIdFromFile(Context context) {
        try {
            File file = new File(context.getFilesDir(), FILE_NAME);
            if (!file.exists()) {
                return "";
            }
            
            // Only the first line is read. saveIdToFile writes no newline, so that line is the
            // whole id.
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                // 空文件时返回空字符串
                return line != null ? line : "";
            }
        } catch (IOException e) {
            Log.e(TAG, "从文件获取缓存ID失败", e);
            return "";
        }
    }
    
    /**
     * 缓存设备ID
     */
    private static void cacheDeviceId(Context context, String deviceId) {
        // 缓存到SharedPreferences
        saveIdToSharedPreferences(context, deviceId);
        // 缓存到文件
        saveIdToFile(context, deviceId);
    }
    
    /**
     * 保存ID到SharedPreferences
     */
    private static void saveIdToSharedPreferences(Context context, String id) {
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    PREF_FILE_NAME,
                    Context.MODE_PRIVATE
            );
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a later read in the same process already sees the id.
            sp.edit().putString(PREF_KEY_ID, id).apply();
        } catch (Exception e) {
            Log.e(TAG, "保存ID到SharedPreferences失败", e);
        }
    }
    
    /**
     * 保存UUID到SharedPreferences
     */
    private static void saveUuidToSharedPreferences(Context context, String uuid) {
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    PREF_FILE_NAME,
                    Context.MODE_PRIVATE
            );
            sp.edit().putString(PREF_KEY_UUID, uuid).apply();
        } catch (Exception e) {
            Log.e(TAG, "保存UUID到SharedPreferences失败", e);
        }
    }
    
    /**
     * 保存ID到文件
     */
    private static void saveIdToFile(Context context, String id) {
        try {
            File file = new File(context.getFilesDir(), FILE_NAME);
            // Opening the stream truncates any earlier id.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // The bytes use the platform default charset; UUID text is plain ASCII.
                fos.write(id.getBytes());
            }
        } catch (IOException e) {
            Log.e(TAG, "保存ID到文件失败", e);
        }
    }
    
    /**
     * 保存UUID到文件
     */
    private static void saveUuidToFile(Context context, String uuid) {
        try {
            // Uses a file name that differs from FILE_NAME, so resetDeviceId leaves this copy in
            // place.
            File file = new File(context.getFilesDir(), "uuid.id");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(uuid.getBytes());
            }
        } catch (IOException e) {
            Log.e(TAG, "保存UUID到文件失败", e);
        }
    }
    
    /**
     * SHA-256哈希算法
     */
    private static String sha256(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hash = md.digest(input.getBytes());
            StringBuilder hexString = new StringBuilder();
            // Each byte becomes two lowercase hex digits, so 32 bytes give 64 characters. For
            // example, 0x0a becomes "a" and is padded to "0a".
            for (byte b : hash) {
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // If SHA-256 is unavailable, the result is the decimal String hashCode, which is much
            // shorter.
            return String.valueOf(input.hashCode());
        }
    }
    
    /**
     * 重置设备ID
     */
    public static synchronized void resetDeviceId(Context context) {
        // Only the memory field, the id key and "device.id" are cleared. The UUID key, "uuid.id"
        // and the salt file stay. The next getDeviceId therefore finds nothing and creates a new
        // UUID.
        cachedDeviceId = null;
        
        // 清除SharedPreferences
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    PREF_FILE_NAME,
                    Context.MODE_PRIVATE
            );
            sp.edit().remove(PREF_KEY_ID).apply();
        } catch (Exception e) {
            Log.e(TAG, "清除SharedPreferences中的ID失败", e);
        }
        
        // 删除文件
        try {
            File file = new File(context.getFilesDir(), FILE_NAME);
            if (file.exists()) {
                // The boolean result of delete is ignored, so a failed delete leaves the old file,
                // and getCachedId would restore the id from it.
                file.delete();
            }
        } catch (Exception e) {
            Log.e(TAG, "删除ID文件失败", e);
        }
    }
    
    /**
     * 获取UUID
     */
    public static String getFallbackId(Context context) {
        // Returns the stored UUID if present. Otherwise a new one is created and saved only to
        // preferences, not to "uuid.id".
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    PREF_FILE_NAME,
                    Context.MODE_PRIVATE
            );
            // An empty value is treated as absent.
            String uuid = sp.getString(PREF_KEY_UUID, "");
            if (!uuid.isEmpty()) {
                return uuid;
            }
        } catch (Exception e) {
            Log.e(TAG, "获取UUID失败", e);
        }
        
        String newUuid = UUID.randomUUID().toString();
        saveUuidToSharedPreferences(context, newUuid);
        return newUuid;
    }
    
    /**
     * 获取设备信息摘要
     */
    public static String getDeviceInfoSummary(Context context) {
        // Writes one "label: value" line per source, six lines in all, each ending with a newline.
        // Building it starts getprop processes and touches external storage, so it blocks while
        // those run.
        StringBuilder sb = new StringBuilder();

        String androidId = getAndroidId(context);
        sb.append("Android ID: ").append(androidId).append("\n");
        // Shows whether the Android ID passes isValidAndroidId, right after the raw value.
        sb.append("Android ID Valid: ").append(isValidAndroidId(androidId)).append("\n");
        sb.append("Build Fingerprint: ").append(getBuildFingerprint()).append("\n");
        sb.append("External Storage ID: ").append(getExternalStorageId(context)).append("\n");
        sb.append("System Properties ID: ").append(getSystemPropertiesId()).append("\n");
        // The install time is printed as raw epoch milliseconds.
        sb.append("App Install Time: ").append(getAppInstallTime(context)).append("\n");

        return sb.toString();
    }
}
