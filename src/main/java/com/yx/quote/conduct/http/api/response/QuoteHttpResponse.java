package com.yx.quote.conduct.http.api.response;

/** Envelope of a quote server answer: code 0 is success, data is the answer. */
public class QuoteHttpResponse<T> {
    private int code;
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
        return code == 0;
    }
}
