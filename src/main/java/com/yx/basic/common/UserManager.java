package com.yx.basic.common;

import com.google.gson.reflect.TypeToken;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The users that logged in on this device (kept in the preferences) and the current one. A login
 * answer makes its user current; logout (UserInfo.clearUserInfo) keeps the user without a session.
 */
public class UserManager {
    private static final String KEY_USER_LIST = "KEY_USER_LIST";
    private static final String KEY_CURRENT_USER = "KEY_CURRENT_USER";
    private static volatile UserManager instance;
    private static volatile Object owner;

    private final List<UserInfo> userList = new ArrayList<>();
    private UserInfo currentUser;

    /** Posted on the RxBus whenever the current user logged in or out, or their info changed. */
    public static class UserChangeEvent {
        private final UserInfo userInfo;

        public UserChangeEvent(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    /** The users of the running application, read from its preferences when it starts. */
    public static UserManager get() {
        Object app = BaseApplication.get();
        if (instance == null || owner != app) {
            synchronized (UserManager.class) {
                if (instance == null || owner != app) {
                    owner = app;
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private UserManager() {
        List<UserInfo> saved = SingleManager.getGson().fromJson(
                SharedPrefsUtils.getTools().getString(KEY_USER_LIST, "[]"),
                new TypeToken<List<UserInfo>>() {
                }.getType());
        if (saved != null) {
            userList.addAll(saved);
        }
        currentUser = SingleManager.getGson().fromJson(
                SharedPrefsUtils.getTools().getString(KEY_CURRENT_USER, ""), UserInfo.class);
        if (currentUser != null) {
            for (UserInfo u : userList) {
                if (u.getUuid() == currentUser.getUuid() && u.isLogin() == currentUser.isLogin()) {
                    currentUser = u;
                    break;
                }
            }
        } else {
            currentUser = new UserInfo();
        }
    }

    public synchronized UserInfo getCurrentUser() {
        return currentUser;
    }

    public synchronized List<UserInfo> getUserList() {
        return new ArrayList<>(userList);
    }

    public void login(LoginResponse response) {
        login(response, false);
    }

    /**
     * Makes the answer's user current and logged in. keepLocalSettings keeps this device's language,
     * line colour and chart type instead of the account's.
     */
    public void login(LoginResponse response, boolean keepLocalSettings) {
        UserInfo user;
        synchronized (this) {
            UserInfo local = currentUser;
            user = find(response.getUuid());
            boolean firstOnDevice = user == null;
            if (user == null) {
                user = new UserInfo();
            }
            int lang = local.getLanguageHk();
            int lineColor = local.getLineColorHk();
            int chart = local.getChartType();
            user.applyLogin(response);
            user.setFirstLoginDevice(firstOnDevice);
            userList.remove(user);
            userList.add(0, user);
            currentUser = user;
            if (keepLocalSettings) {
                user.setLanguageHk(lang);
                user.setLineColorHk(lineColor);
                user.setChartTypeLocal(chart);
            }
        }
        onUserChanged(user);
    }

    /** Switches to another kept user; force switches even when it is already current. */
    public void setCurrentUser(UserInfo user, boolean force) {
        synchronized (this) {
            if (!force && user == currentUser) {
                return;
            }
            currentUser = user;
            if (!userList.contains(user)) {
                userList.add(0, user);
            }
        }
        onUserChanged(user);
    }

    /** Forgets a kept user (not the current one). */
    public void delete(UserInfo user) {
        synchronized (this) {
            if (user == currentUser) {
                return;
            }
            userList.remove(user);
        }
        save();
    }

    /** Drops the kept users that are not logged in. */
    public void filterNotLoginUserListToSave() {
        synchronized (this) {
            Iterator<UserInfo> it = userList.iterator();
            while (it.hasNext()) {
                UserInfo u = it.next();
                if (!u.isLogin() && u != currentUser) {
                    it.remove();
                }
            }
        }
        save();
    }

    private UserInfo find(long uuid) {
        if (uuid == 0L) {
            return null;
        }
        for (UserInfo u : userList) {
            if (u.getUuid() == uuid) {
                return u;
            }
        }
        return null;
    }

    public synchronized void save() {
        SharedPrefsUtils.getTools().saveString(KEY_USER_LIST, SingleManager.getGson().toJson(userList));
        SharedPrefsUtils.getTools().saveString(KEY_CURRENT_USER, SingleManager.getGson().toJson(currentUser));
    }

    void onUserChanged(UserInfo user) {
        save();
        if (user == getCurrentUser()) {
            SingleManager.getRxBus().post(new UserChangeEvent(user));
        }
    }
}
