// Stand-in for the Tencent COS Android SDK (not served): only the members the app calls. It stores objects on
// the configured host (the stand-in server) under /cos/<bucket>/<key>, the bytes Base64 in a JSON body.
package com.tencent.cos.xml.transfer;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class COSXMLUploadTask extends COSXMLTask {
    private final String srcPath;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        super(service, bucket, cosPath);
        this.srcPath = srcPath;
    }

    @Override
    protected CosXmlResult execute() throws CosXmlClientException, CosXmlServiceException {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(srcPath).toPath());
        } catch (IOException e) {
            throw new CosXmlClientException(10003, e);
        }
        progress(0, bytes.length);
        JsonObject body = new JsonObject();
        body.addProperty("content", Base64.encodeToString(bytes, Base64.NO_WRAP));
        JsonObject data = service.call("PUT", bucket, cosPath, body);
        progress(bytes.length, bytes.length);
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        result.httpCode = 200;
        result.eTag = data.has("eTag") ? data.get("eTag").getAsString() : null;
        result.accessUrl = service.getAccessUrl(bucket, cosPath);
        return result;
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }
}
