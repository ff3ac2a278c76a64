/*
 * Carries the result of a login. Each public field is tied by @SerializedName to a snake_case key
 * for Gson to read from or write to JSON. Plain getters and setters sit over the same fields, and
 * toString prints them all for display.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

import com.google.gson.annotations.SerializedName;

public class CloudGameLoginData {

    @SerializedName("access_token")
	public String accessToken;
    /**
     * Primitive fields such as this one stay 0 or false when Gson finds no matching key, so an
     * absent value cannot be told apart from a real zero or false.
     */
    @SerializedName("age_type")
	public int ageType;
    /**
     * A long keeps identifiers beyond the int range intact, for example values above 2147483647.
     */
    @SerializedName("user_id")
	public long userId;
    @SerializedName("is_new_user")
    public boolean isNewUser;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("is_verified")
    public boolean isVerified;
    @SerializedName("is_bound")
    public boolean isBound;
    @SerializedName("login_time")
    public long loginTime;
    @SerializedName("need_anti_addiction")
    public boolean needAntiAddiction;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getAgeType() {
        return ageType;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * For the boolean properties, the getter reuses the field name (isNewUser) and the setter
     * drops the is prefix (setNewUser), following JavaBean naming for booleans.
     */
    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public boolean isBound() {
        return isBound;
    }

    public void setBound(boolean bound) {
        isBound = bound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isNeedAntiAddiction() {
        return needAntiAddiction;
    }

    public void setNeedAntiAddiction(boolean needAntiAddiction) {
        this.needAntiAddiction = needAntiAddiction;
    }

    @Override
    public String toString() {
        // Every field is printed, the access token included. String values are wrapped in single
        // quotes, and a null string prints as null.
        return "CloudGameLoginData{" +
                "accessToken='" + accessToken + '\'' +
                ", ageType=" + ageType +
                ", userId=" + userId +
                ", isNewUser=" + isNewUser +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", isVerified=" + isVerified +
                ", isBound=" + isBound +
                ", loginTime=" + loginTime +
                ", needAntiAddiction=" + needAntiAddiction +
                '}';
    }
}
