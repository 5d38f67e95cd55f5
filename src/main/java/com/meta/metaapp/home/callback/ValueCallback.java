/*
 * Single-method callback that receives one result of type T, for example the loaded recommended
 * app list.
 */
package com.meta.metaapp.home.callback;

public interface ValueCallback<T> {

    void onResult(T result);

}
