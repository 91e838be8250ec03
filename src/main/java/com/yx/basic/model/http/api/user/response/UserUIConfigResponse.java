package com.yx.basic.model.http.api.user.response;

/** How a configured UI entry opens its url: in the app's router, in an in-app web page, or in the browser. */
public class UserUIConfigResponse {
    public static final int JUMP_APP = 1;
    public static final int JUMP_H5 = 2;
    public static final int JUMP_EXPLORER = 3;
}
