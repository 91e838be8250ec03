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

public class COSXMLDownloadTask extends COSXMLTask {
    private final File target;

    COSXMLDownloadTask(CosXmlService service, String bucket, String cosPath, String savePathDir, String savedFileName) {
        super(service, bucket, cosPath);
        this.target = new File(savePathDir, savedFileName);
    }

    /** Gets the object and writes it to savePathDir/savedFileName; the result carries the object's ETag. */
    @Override
    protected CosXmlResult execute() throws CosXmlClientException, CosXmlServiceException {
        JsonObject data = service.call("GET", bucket, cosPath, null);
        byte[] bytes = Base64.decode(data.get("content").getAsString(), Base64.DEFAULT);
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            Files.write(target.toPath(), bytes);
        } catch (IOException e) {
            throw new CosXmlClientException(10004, e);
        }
        progress(bytes.length, bytes.length);
        COSXMLDownloadTaskResult result = new COSXMLDownloadTaskResult();
        result.httpCode = 200;
        result.eTag = data.has("eTag") ? data.get("eTag").getAsString() : null;
        result.accessUrl = service.getAccessUrl(bucket, cosPath);
        return result;
    }

    public static class COSXMLDownloadTaskResult extends CosXmlResult {
        public String eTag;
    }
}
