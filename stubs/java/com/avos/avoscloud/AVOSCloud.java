// Stand-in for the LeanCloud storage SDK's AVOSCloud entry point. There is no cloud here: each class's
// rows are a JSON array in <filesDir>/avoscloud/<className>.json of the host app. Work runs on one
// background thread and callbacks come on the main thread, as with the real SDK.
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AVOSCloud {
    static Context context;
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * applicationId and clientKey are ignored here; LeanCloud's initialize uses them to identify
     * the app to its service.
     */
    public static void initialize(Context context, String applicationId, String clientKey) {
        AVOSCloud.context = context.getApplicationContext();
    }

    interface Work<R> {
        R run() throws Exception;
    }

    interface Done<R> {
        void done(R result, AVException e);
    }

    static <R> void inBackground(final Work<R> work, final Done<R> done) {
        worker.execute(() -> {
            R result = null;
            AVException error = null;
            try {
                result = work.run();
            } catch (AVException e) {
                error = e;
            } catch (Exception e) {
                error = new AVException(e.toString(), e);
            }
            final R r = result;
            final AVException err = error;
            new Handler(Looper.getMainLooper()).post(() -> done.done(r, err));
        });
    }

    private static File file(String className) {
        File dir = new File(context.getFilesDir(), "avoscloud");
        dir.mkdirs();
        return new File(dir, className + ".json");
    }

    static synchronized JSONArray rows(String className) throws Exception {
        File f = file(className);
        return f.exists() ? new JSONArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
    }

    static synchronized JSONObject find(String className, String key, String value) throws Exception {
        JSONArray rows = rows(className);
        for (int i = 0; i < rows.length(); i++) {
            if (value.equals(rows.getJSONObject(i).optString(key, null))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    static synchronized void save(AVObject o) throws Exception {
        JSONArray rows = rows(o.className);
        Date now = new Date();
        if (o.objectId == null) {
            // Here the id and times are made on the device; with LeanCloud the service assigns
            // objectId and createdAt when a new object is first saved.
            o.objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            o.createdAt = now;
        }
        o.updatedAt = now;
        int i = 0;
        while (i < rows.length() && !o.objectId.equals(rows.getJSONObject(i).optString("objectId"))) {
            i++;
        }
        rows.put(i, o.toRow());
        try (FileOutputStream out = new FileOutputStream(file(o.className))) {
            out.write(rows.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AVException("cannot write " + o.className, e);
        }
    }

    static AVObject object(String className, JSONObject row) throws Exception {
        AVObject o = "_User".equals(className) ? new AVUser() : new AVObject(className);
        o.fill(row);
        return o;
    }
}
