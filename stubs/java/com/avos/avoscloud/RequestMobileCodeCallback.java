// Stand-in for the LeanCloud storage SDK's RequestMobileCodeCallback (result of an SMS code request).
package com.avos.avoscloud;

public abstract class RequestMobileCodeCallback {
    public abstract void done(AVException e);
}
