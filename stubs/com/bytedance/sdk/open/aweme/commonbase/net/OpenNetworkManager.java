package com.bytedance.sdk.open.aweme.commonbase.net;

import android.content.Context;

import com.bytedance.sdk.open.aweme.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for the open SDK's network module: url-encoded POSTs through okhttp.
 */
public class OpenNetworkManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OpenNetworkManager with(Context context) {
        return new OpenNetworkManager();
    }

    /**
     * Posts params as a form with the headers; with retryOnFailure a failed connection is tried once
     * more. Null when no answer came.
     */
    public OpenResponse postUrlEncode(String url, Map<String, String> headers, Map<String, String> params, boolean retryOnFailure) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        for (int attempt = retryOnFailure ? 2 : 1; attempt > 0; attempt--) {
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                return new OpenResponse(response);
            } catch (IOException e) {
                LogUtils.e("OpenNetworkManager", e);
            }
        }
        return null;
    }

    public static class OpenResponse {
        private final boolean successful;
        public final OpenBody body;
        public final OpenHeaders headers;

        OpenResponse(Response response) throws IOException {
            successful = response.isSuccessful();
            body = response.body() == null ? null : new OpenBody(response.body().string());
            headers = new OpenHeaders(response);
        }

        public boolean isSuccessful() {
            return successful;
        }
    }

    public static class OpenBody {
        public final String text;

        OpenBody(String text) {
            this.text = text;
        }

        /**
         * The body as JSON, or null when it is not a JSON object.
         */
        public JSONObject jsonBody() {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    public static class OpenHeaders {
        public final String logId;
        public final List<OpenHeader> headerList = new ArrayList<>();

        OpenHeaders(Response response) {
            logId = response.header("X-Tt-Logid");
            for (int i = 0; i < response.headers().size(); i++) {
                headerList.add(new OpenHeader(response.headers().name(i), response.headers().value(i)));
            }
        }
    }

    public static class OpenHeader {
        public final String name;
        public final String value;

        OpenHeader(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
