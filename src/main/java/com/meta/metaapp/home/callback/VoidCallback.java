/*
 * Single-method callback that takes no argument and returns nothing.
 */
package com.meta.metaapp.home.callback;

public interface VoidCallback {

    void call();
}
