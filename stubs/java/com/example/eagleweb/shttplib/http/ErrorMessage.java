// Stand-in for the shttplib HTTP helper's ErrorMessage (why a request failed).
package com.example.eagleweb.shttplib.http;

public class ErrorMessage {
    private final String msg;

    public ErrorMessage(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
