// Stand-in for the Tencent COS Android SDK (not served): only the members the app calls. It stores objects on
// the configured host (the stand-in server) under /cos/<bucket>/<key>, the bytes Base64 in a JSON body.
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public CosXmlClientException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }
}
