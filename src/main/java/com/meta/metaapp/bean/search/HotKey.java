/*
 * One hot search keyword, the element type of HotKeyResponse's hotKeys array.
 */
package com.meta.metaapp.bean.search;

public class HotKey {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
