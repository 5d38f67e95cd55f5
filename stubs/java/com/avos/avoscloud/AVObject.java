// Stand-in for the LeanCloud storage SDK's AVObject (one row of a cloud table), kept in the local
// store of AVOSCloud; objectId, createdAt and updatedAt are set on save.
package com.avos.avoscloud;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AVObject {
    final String className;
    final Map<String, Object> data = new HashMap<>();
    String objectId;
    Date createdAt;
    Date updatedAt;

    public AVObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        switch (key) {
            case "objectId": return objectId;
            case "createdAt": return createdAt;
            case "updatedAt": return updatedAt;
            default: return data.get(key);
        }
    }

    public String getString(String key) {
        Object v = get(key);
        return v instanceof String ? (String) v : null;
    }

    public double getDouble(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public int getInt(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public String getObjectId() {
        return objectId;
    }

    public void saveInBackground(final SaveCallback callback) {
        AVOSCloud.inBackground(() -> {
            AVOSCloud.save(this);
            return null;
        }, (r, e) -> {
            if (callback != null) callback.done(e);
        });
    }

    JSONObject toRow() throws Exception {
        JSONObject row = new JSONObject(data);
        row.put("objectId", objectId);
        row.put("createdAt", createdAt.getTime());
        row.put("updatedAt", updatedAt.getTime());
        return row;
    }

    void fill(JSONObject row) throws Exception {
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (row.get(key) != JSONObject.NULL) data.put(key, row.get(key));
        }
        objectId = (String) data.remove("objectId");
        createdAt = new Date(((Number) data.remove("createdAt")).longValue());
        updatedAt = new Date(((Number) data.remove("updatedAt")).longValue());
    }

    void copy(AVObject other) {
        data.putAll(other.data);
        objectId = other.objectId;
        createdAt = other.createdAt;
        updatedAt = other.updatedAt;
    }
}
