/*
 * Subclass of the cloud user class that reads and writes profile, balance and coin fields by
 * string key on a user object. The setters only change the local object through put; nothing here
 * saves it. getCurrent returns the current user as this class, and getCurrentUserId returns that
 * user's object id, or null when there is no current user.
 */
package com.meta.metaapp.user;

import com.avos.avoscloud.AVUser;

public class AppUser extends AVUser {

    public static String getCurrentUserId() {
        AppUser user = getCurrentUser(AppUser.class);
        return user != null ? user.getObjectId() : null;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        put("profilePicUrl", profilePicUrl);
    }

    public String getProfilePicUrl() {
        return getString("profilePicUrl");
    }

    public void setPersonalSignature(String sign) {
        put("personalSignature", sign);
    }

    public String getPersonalSignature() {
        return getString("personalSignature");
    }

    public static AppUser getCurrent() {
        return getCurrentUser(AppUser.class);
    }

    public void setQq(String qq) {
        put("qq", qq);
    }

    public void setGender(String gender) {
        put("gender", gender);
    }

    public String getGender() {
        return getString("gender");
    }

    /**
     * 获得余额
     */
    public double getBalance() {
        return getDouble("balance");
    }

    /**
     * 设置余额
     *
     * @param balance
     *         要设置的值
     */
    public void setBalance(double balance) {
        put("balance", balance);
    }

    public int getCoin() {
        return getInt("coin");
    }

    public void setCoin(int coin) {
        put("coin", coin);
    }
}
