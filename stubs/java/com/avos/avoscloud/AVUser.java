// Stand-in for the LeanCloud storage SDK's AVUser: users are rows of the "_User" class in the local
// store of AVOSCloud and the current user's id is remembered across starts. Sign-in by phone code:
// requestLoginSmsCodeInBackground "sends" a fresh code by logging it, and only that code signs in.
// Sign-in with a third-party account (AVThirdPartyUserAuth) finds or creates the user for that uid.
package com.avos.avoscloud;

import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AVUser extends AVObject {
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static AVUser currentUser;

    public AVUser() {
        super("_User");
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    private static SharedPreferences prefs() {
        return AVOSCloud.context.getSharedPreferences("avoscloud", 0);
    }

    public static synchronized <T extends AVUser> T getCurrentUser(Class<T> clazz) {
        try {
            if (currentUser == null) {
                String id = prefs().getString("currentUser", null);
                JSONObject row = id == null ? null : AVOSCloud.find("_User", "objectId", id);
                if (row == null) return null;
                currentUser = clazz.newInstance();
                currentUser.fill(row);
            } else if (!clazz.isInstance(currentUser)) {
                T user = clazz.newInstance();
                user.copy(currentUser);
                currentUser = user;
            }
            return clazz.cast(currentUser);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void setCurrentUser(AVUser user) {
        currentUser = user;
        prefs().edit().putString("currentUser", user == null ? null : user.getObjectId()).apply();
    }

    public static void logOut() {
        setCurrentUser(null);
    }

    public static void requestLoginSmsCodeInBackground(final String phoneNumber, final RequestMobileCodeCallback callback) {
        AVOSCloud.inBackground(() -> {
            String code = String.format("%06d", new SecureRandom().nextInt(1000000));
            synchronized (smsCodes) {
                smsCodes.put(phoneNumber, code);
            }
            Log.i("AVUser", "SMS code for " + phoneNumber + ": " + code);
            return null;
        }, (r, e) -> callback.done(e));
    }

    public static <T extends AVUser> void signUpOrLoginByMobilePhoneInBackground(final String mobilePhoneNumber,
            final String smsCode, final Class<T> clazz, final LogInCallback<T> callback) {
        AVOSCloud.inBackground(() -> {
            synchronized (smsCodes) {
                if (smsCode == null || !smsCode.equals(smsCodes.get(mobilePhoneNumber))) {
                    throw new AVException("invalid SMS code for " + mobilePhoneNumber, null);
                }
                smsCodes.remove(mobilePhoneNumber);
            }
            return logIn(clazz, "mobilePhoneNumber", mobilePhoneNumber);
        }, callback::done);
    }

    public static <T extends AVUser> void loginWithAuthData(final Class<T> clazz, final AVThirdPartyUserAuth userInfo,
            final LogInCallback<T> callback) {
        AVOSCloud.inBackground(() -> logIn(clazz, "authData_" + userInfo.snsType, userInfo.userId), callback::done);
    }

    private static <T extends AVUser> T logIn(Class<T> clazz, String key, String value) throws Exception {
        T user = clazz.newInstance();
        JSONObject row = AVOSCloud.find("_User", key, value);
        if (row != null) {
            user.fill(row);
        } else {
            user.put(key, value);
            user.setUsername(value);
            AVOSCloud.save(user);
        }
        setCurrentUser(user);
        return user;
    }

    public static class AVThirdPartyUserAuth {
        final String snsType;
        final String userId;

        /**
         * accessToken and expiredAt are dropped, so signing in here rests on snsType and userId
         * alone. The LeanCloud class keeps both and sends them to the service as part of the
         * user's auth data.
         */
        public AVThirdPartyUserAuth(String accessToken, String expiredAt, String snsType, String userId) {
            this.snsType = snsType;
            this.userId = userId;
        }
    }
}
