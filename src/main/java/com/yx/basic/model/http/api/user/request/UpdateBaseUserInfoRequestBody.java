/*
 * Holds the three editable profile strings, nickname, avatar and profile, under the same names
 * UserInfoResponse reports them with; each is null until set.
 */
package com.yx.basic.model.http.api.user.request;

public class UpdateBaseUserInfoRequestBody {
    private String nickname;
    private String avatar;
    private String profile;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
