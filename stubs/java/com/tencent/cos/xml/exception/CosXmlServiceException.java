// Stand-in for the Tencent COS Android SDK (not served): only the members the app calls. It stores objects on
// the configured host (the stand-in server) under /cos/<bucket>/<key>, the bytes Base64 in a JSON body.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    private final int statusCode;
    private final String errorCode;

    public CosXmlServiceException(int statusCode, String errorCode, String message) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
