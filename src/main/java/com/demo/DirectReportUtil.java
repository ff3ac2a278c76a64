/*
 * Builds a JSON analytics event from caller-supplied ids, role fields and custom properties, signs
 * it with an MD5 over the configured token, topic and version, and POSTs it as a one-element JSON
 * array. reportEventAsync queues the work on a single background thread, while reportEvent does it
 * on the calling thread. buildReportData cleans every string argument and merges fixed default
 * properties with custom ones, then sendHttpPostWithAuth signs and sends. The project settings are
 * static state shared by every call, so setProjectConfig should run before reporting. Failures are
 * logged and not thrown to the caller.
 */
package com.demo;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接上报工具类
 *
 * 特性：
 * 1. 可以指定ouid、event、did进行上报
 * 2. 自动添加默认属性及unique_id
 * 3. 请求带签名（Authorization头）
 */
public class DirectReportUtil {
    private static final String TAG = "DirectReportUtil";
    private static final String REPORT_URL = "https://log.example/collect";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * One client is shared by all requests, so OkHttp reuses its connection pool across reports.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * A single worker thread runs queued reports one at a time in submission order, so reports
     * from reportEventAsync never run concurrently with each other.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    // 默认配置
    private static String project = "your_project";
    /**
     * Empty until setProjectConfig is called; it enters the signature input twice, before and
     * after topic and version.
     */
    private static String token = "";
    private static String topic = "your_topic";
    /**
     * Sent as the Version header and also part of the signature input.
     */
    private static String version = "2";

    /**
     * Replaces all three settings with no locking, so reports already queued use whatever values
     * are current when they run. The token is not logged here.
     */
    public static void setProjectConfig(String projectId, String projToken, String projTopic) {
        project = projectId;
        token = projToken;
        topic = projTopic;
        Log.d(TAG, "设置项目配置 - project: " + project + ", topic: " + topic);
    }

    //直接上报方法
    public static void reportEventAsync(
        final Context context,
        final String ouid,
        final String event,
        final String did,
        final String roleId,
        final String rolename,
        final String level,
        final JSONObject customProperties
    ) {
        // The Runnable captures the parameters by reference; customProperties is read later on the
        // worker thread, so changes the caller makes to it after this call can appear in the
        // report.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                reportEvent(context, ouid, event, did, roleId, rolename, level, customProperties);
            }
        });
    }

    public static void reportEvent(
        Context context,
        String ouid,
        String event,
        String did,
        String roleId,
        String rolename,
        String level,
        JSONObject customProperties
    ) {
        // Any exception from building or sending, including JSONException, is logged here and not
        // rethrown, so callers get no failure signal.
        try {
            Log.d(TAG, "开始上报事件 - ouid: " + ouid + ", event: " + event + ", did: " + did);

            JSONObject reportData = buildReportData(context, ouid, event, did, roleId, rolename, level, customProperties);

            String reportDataStr = reportData.toString();
            Log.d(TAG, "上报数据: " + reportDataStr);

            //调用接口
            sendHttpPostWithAuth(reportDataStr);

        } catch (Exception e) {
            Log.e(TAG, "上报事件失败", e);
        }
    }

    private static JSONObject buildReportData(
        Context context,
        String ouid,
        String event,
        String did,
        String roleId,
        String rolename,
        String level,
        JSONObject customProperties
    ) throws JSONException {
        // Null arguments become empty strings here, so ouid, event and did are always written as
        // strings, while empty role fields are skipped below.
        ouid = cleanSpecialChars(ouid);
        event = cleanSpecialChars(event);
        did = cleanSpecialChars(did);
        roleId = cleanSpecialChars(roleId);
        rolename = cleanSpecialChars(rolename);
        level = cleanSpecialChars(level);

        JSONObject data = new JSONObject();
        data.put("ouid", ouid);
        data.put("project", project);
        data.put("event", event);
        data.put("did", did);
        // Taken when the data is built, which for async reports is when the worker runs it, not
        // when it was queued.
        data.put("timestamp", System.currentTimeMillis());

        JSONObject properties = new JSONObject();

        // Defaults go in first, so role fields and custom keys with the same name overwrite them;
        // a custom "channel" key replaces the default channel.
        addDefaultProperties(context, properties);
        if (roleId != null && !roleId.isEmpty()) {
            properties.put("roleid", roleId);
        }
        if (rolename != null && !rolename.isEmpty()) {
            properties.put("rolename", rolename);
        }
        if (level != null && !level.isEmpty()) {
            properties.put("level", level);
        }

        // Only top-level string values are cleaned; nested objects, arrays and numbers are copied
        // as they are.
        if (customProperties != null) {
            JSONArray names = customProperties.names();
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    String key = names.getString(i);
                    Object value = customProperties.get(key);
                    if (value instanceof String) {
                        value = cleanSpecialChars((String) value);
                    }
                    properties.put(key, value);
                }
            }
        }

        // The result has the shape {ouid, project, event, did, timestamp, properties:{...}}.
        data.put("properties", properties);

        Log.d(TAG, "构建上报数据完成 - ouid: " + ouid + ", event: " + event);

        return data;
    }

    private static void addDefaultProperties(Context context, JSONObject properties) throws JSONException {
        properties.put("gameid", 1728);
        properties.put("channel", 10101);
        properties.put("terminal", "android");
        properties.put("platid", 10);
        properties.put("sid", 1010100001);
        properties.put("sourceSid", 1010100001);

        String uniqueId = DeviceIdUtil.getDeviceId(context);
        properties.put("unique_id", uniqueId);

        Log.d(TAG, "添加默认属性完成 - unique_id: " + uniqueId);
    }

    //清理字符串中的特殊字符
    //避免JSON格式错误和sign校验失败
    private static String cleanSpecialChars(String str) {
        // Null yields an empty string instead of an exception.
        if (str == null) {
            return "";
        }

        // Example: "  a\tb\n  c " loses the tab and newline to give "  ab  c ", and whitespace
        // runs collapse to " ab c ". Removed newlines join words with no space.
        String cleaned = str
            // 1. 去除所有换行符、回车符、制表符
            .replaceAll("[\\r\\n\\t]", "")
            // 2. 去除连续的空格，替换为单个空格
            .replaceAll("\\s+", " ");

        Log.d(TAG, "清理特殊字符 - 原始: " + str + ", 清理后: " + cleaned);

        // Trimming after collapsing removes the single spaces left at either end, so the example
        // gives "ab c".
        return cleaned.trim();
    }

    //生成上报接口的签名（Authorization头）
    //签名规则：md5(token + topic + version + token + data)
    public static String getSign(String token, String topic, String version, String data) {
        // The parts are joined with no separator in this exact order; token "t", topic "p",
        // version "2" and data "[{}]" hash the string "tp2t[{}]".
        StringBuffer sb = new StringBuffer();
        sb.append(token);
        sb.append(topic);
        sb.append(version);
        sb.append(token);
        sb.append(data);
        String s = sb.toString();
        String rightSign = getMD5(s);
        Log.d(TAG, "生成签名 - 签名: " + rightSign);
        return rightSign;
    }

    //计算MD5哈希值
    private static String getMD5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII data is hashed in that
            // encoding.
            byte[] messageDigest = md.digest(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xFF maps negative bytes to 0–255, and the padding adds a leading
                // zero, so each byte yields two lowercase hex digits (0x0A gives "0a") and the
                // result has 32 characters.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "MD5算法不可用", e);
            return input;
        }
    }

    private static void sendHttpPostWithAuth(String jsonData) {
        try {
            getSign(token, topic, version, jsonData);

            // The body is the event wrapped in a one-element array, and the signature is computed
            // over exactly this string, so the body sent must stay identical to dataArrayString.
            String dataArrayString = "[" + jsonData + "]";
            String authorization = getSign(token, topic, version, dataArrayString);

            RequestBody body = RequestBody.create(dataArrayString, JSON);
            // The system property report.url points the reports elsewhere, e.g. at a local server.
            String reportUrl = System.getProperty("report.url", REPORT_URL);
            Request request = new Request.Builder()
                .url(reportUrl)
                .post(body)
                .addHeader("Authorization", authorization)
                .addHeader("Content-Type", "application/json")
                .addHeader("Version", version)
                .addHeader("Topic", topic)
                .build();

            Log.d(TAG, "发送POST请求 - URL: " + reportUrl + ", 数据长度: " + dataArrayString.length());
            Log.d(TAG, "请求头 - Authorization: " + authorization + ", Version: " + version + ", Topic: " + topic);

            // execute blocks this thread until the server answers or I/O fails; try-with-resources
            // closes the response either way.
            try (Response response = client.newCall(request).execute()) {
                int statusCode = response.code();
                // The whole body is read just to log it; a non-2xx status is only logged, never
                // retried.
                String responseBody = response.body() != null ? response.body().string() : "";
                Log.d(TAG, "HTTP响应 - 状态码: " + statusCode + ", 响应体: " + responseBody);

                if (response.isSuccessful()) {
                    Log.d(TAG, "上报成功");
                } else {
                    Log.e(TAG, "上报失败 - HTTP状态码: " + statusCode);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "发送HTTP请求失败", e);
        }
    }

    //获取当前时间戳（毫秒）
    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    //格式化时间戳为可读字符串
    public static String formatTimestamp(long timestamp) {
        // A new formatter is created per call, since SimpleDateFormat is not thread-safe; output
        // is fixed to GMT+8, so timestamp 0 formats as "1970-01-01 08:00:00.000".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(new Date(timestamp));
    }
}
