// Stand-in for the shttplib HTTP helper's HttpDefaultCallback (result of HttpClient.get, on the main thread).
package com.example.eagleweb.shttplib.http;

public abstract class HttpDefaultCallback {
    protected abstract void success(Object response);

    protected abstract void failed(ErrorMessage error);
}
