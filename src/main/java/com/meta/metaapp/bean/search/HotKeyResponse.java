package com.meta.metaapp.bean.search;

/**
 * Body of the hot keyword request, parsed by Gson.
 */
public class HotKeyResponse {

    private HotKey[] hotKeys;

    public HotKey[] getHotKeys() {
        return hotKeys;
    }
}
