// Stand-in for the LeanCloud storage SDK's LogInCallback (result of an AVUser sign-in).
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> {
    public abstract void done(T user, AVException e);
}
