/*
 * Contract for a view that exposes its host Activity and accepts a presenter of type T.
 */
package com.meta.metaapp.home.callback;

import android.app.Activity;

public interface ActivityCallback<T> {

    Activity getActivity();

    void setPresenter(T result);

}
