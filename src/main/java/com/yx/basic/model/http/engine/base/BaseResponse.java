package com.yx.basic.model.http.engine.base;

/** The server's reply envelope: code 0 is success, msg the message, data the payload. */
public class BaseResponse<T> {
    public static final int CODE_SUCCESS = 0;

    private int code = -1;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", msg=" + msg + ", data=" + data + '}';
    }
}
