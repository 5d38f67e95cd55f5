// Stand-in for the LeanCloud storage SDK's AVException (error of a cloud call).
package com.avos.avoscloud;

public class AVException extends Exception {
    public AVException(String message, Throwable cause) {
        super(message, cause);
    }
}
