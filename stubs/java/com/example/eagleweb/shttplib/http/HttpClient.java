// Stand-in for the shttplib HTTP helper's HttpClient: a GET (HttpURLConnection) on a background
// thread; the JSON body is parsed with Gson into the given class (or handed on as text when json is
// false); the callback comes on the main thread.
package com.example.eagleweb.shttplib.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {
    private static HttpClient instance;
    private final ExecutorService worker = Executors.newCachedThreadPool();
    private final Gson gson = new Gson();

    public static synchronized HttpClient getInstance() {
        if (instance == null) instance = new HttpClient();
        return instance;
    }

    public void get(final String url, final Map<String, String> params, final Class<?> clazz, final boolean json,
                    final HttpDefaultCallback callback) {
        worker.execute(() -> {
            Object result;
            try {
                StringBuilder address = new StringBuilder(url);
                if (params != null) {
                    for (Map.Entry<String, String> p : params.entrySet()) {
                        address.append(address.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(p.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
                    }
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
                try {
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        result = new ErrorMessage("HTTP " + code + " " + connection.getResponseMessage());
                    } else {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        try (InputStream in = connection.getInputStream()) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                        }
                        String text = body.toString("UTF-8");
                        result = json ? gson.fromJson(text, clazz) : text;
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                result = new ErrorMessage(e.toString());
            }
            final Object r = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (r instanceof ErrorMessage) callback.failed((ErrorMessage) r);
                else callback.success(r);
            });
        });
    }
}
