// Stand-in for the LeanCloud storage SDK's SaveCallback (result of AVObject.saveInBackground).
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
