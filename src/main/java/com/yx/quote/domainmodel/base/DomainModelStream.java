package com.yx.quote.domainmodel.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request of the quote engine and, once answered, its data. The key (getKeyValue) tells which
 * watchers share it; getPath/buildRequest/parseData say how the Repository fetches it.
 */
public abstract class DomainModelStream extends DomainModelBase implements Cloneable {
    protected static final Gson GSON = new Gson();

    public static final int SOURCE_NONE = 0;
    public static final int SOURCE_DATA = 1;
    public static final int SOURCE_PUSH = 2;

    private boolean successed;
    private int source = SOURCE_NONE;
    private ErrorInfo error;
    private Map<Long, String> timeLinkMap = new LinkedHashMap<>();

    public static class ErrorInfo {
        public final String type;
        public final int code;
        public final String msg;

        public ErrorInfo(String type, int code, String msg) {
            this.type = type;
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public int getErrorCode() {
            return code;
        }

        public String getErrorMsg() {
            return msg;
        }

        @Override
        public String toString() {
            return type + "(" + code + "): " + msg;
        }
    }

    public abstract String getKeyValue();

    /** Server path of the request, relative to the quote server URL. */
    public String getPath() {
        return null;
    }

    /** JSON body of the request. */
    public JsonObject buildRequest() {
        return new JsonObject();
    }

    /** Takes the "data" of a successful answer. */
    public void parseData(JsonElement data) {
    }

    public void onSuccess(JsonElement data) {
        parseData(data);
        successed = true;
        error = null;
        source = SOURCE_DATA;
    }

    public void setErrorInfo(String type, int errorCode, String errorMsg) {
        successed = false;
        source = SOURCE_NONE;
        error = new ErrorInfo(type, errorCode, errorMsg);
    }

    public boolean isSuccessed() {
        return successed;
    }

    public ErrorInfo getError() {
        return error;
    }

    /** True when the stream carries data answered by the server. */
    public boolean isDataSource() {
        return source == SOURCE_DATA;
    }

    /** True when the data was answered to a request (not pushed). */
    public boolean isRequestSource() {
        return source == SOURCE_DATA;
    }

    /** True when the data came from a push (no push channel here, so only set by a subclass). */
    public boolean isPushSource() {
        return source == SOURCE_PUSH;
    }

    public boolean isSubscribe() {
        return false;
    }

    public void putTimeLinkNode(long time, String node) {
        timeLinkMap.put(time, node);
    }

    public void cleanTimeLinkMap() {
        timeLinkMap.clear();
    }

    public Map<Long, String> getTimeLinkMap() {
        return timeLinkMap;
    }

    /** Takes the answer state and data of another stream of the same key. */
    protected void copyData(DomainModelStream stream) {
        successed = stream.successed;
        source = stream.source;
        error = stream.error;
    }

    public boolean equals(DomainModelStream stream) {
        return stream != null && getClass() == stream.getClass() && getKeyValue().equals(stream.getKeyValue());
    }

    @Override
    public DomainModelStream clone() {
        try {
            DomainModelStream copy = (DomainModelStream) super.clone();
            copy.timeLinkMap = new LinkedHashMap<>(timeLinkMap);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getKeyValue() + ", successed=" + successed + "}";
    }
}
