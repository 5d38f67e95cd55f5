// Stand-in for the LeanCloud storage SDK's AVQuery: filters, orders and limits the rows of one class
// from the local store of AVOSCloud (100 rows unless setLimit says otherwise, as the real service).
package com.avos.avoscloud;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVQuery<T extends AVObject> {
    private final String className;
    private final Map<String, Collection<?>> containedIn = new HashMap<>();
    private String descendingKey;
    private int limit = 100;

    public AVQuery(String className) {
        this.className = className;
    }

    public AVQuery<T> orderByDescending(String key) {
        descendingKey = key;
        return this;
    }

    public AVQuery<T> whereContainedIn(String key, Collection<? extends Object> values) {
        containedIn.put(key, values);
        return this;
    }

    /**
     * The limit is kept exactly as given, with no upper bound. The LeanCloud service returns at
     * most 1000 rows however high the limit is set.
     */
    public AVQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public void findInBackground(final FindCallback<T> callback) {
        AVOSCloud.inBackground(this::find, callback::done);
    }

    @SuppressWarnings("unchecked")
    private List<T> find() throws Exception {
        JSONArray rows = AVOSCloud.rows(className);
        List<JSONObject> hits = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            boolean match = true;
            for (Map.Entry<String, Collection<?>> e : containedIn.entrySet()) {
                match &= e.getValue().contains(value(row, e.getKey()));
            }
            if (match) hits.add(row);
        }
        if (descendingKey != null) {
            Collections.sort(hits, (a, b) -> compare(value(b, descendingKey), value(a, descendingKey)));
        }
        List<T> result = new ArrayList<>();
        for (JSONObject row : hits) {
            if (result.size() == limit) break;
            result.add((T) AVOSCloud.object(className, row));
        }
        return result;
    }

    private static Object value(JSONObject row, String key) {
        Object v = row.opt(key);
        return v == JSONObject.NULL ? null : v;
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }
}
