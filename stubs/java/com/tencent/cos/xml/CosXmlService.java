// Stand-in for the Tencent COS Android SDK (not served): only the members the app calls. It stores objects on
// the configured host (the stand-in server) under /cos/<bucket>/<key>, the bytes Base64 in a JSON body.
package com.tencent.cos.xml;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CosXmlService {
    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** The object's URL: endpoint/cos/bucket/key. */
    public String getAccessUrl(String bucket, String cosPath) {
        return config.getEndpoint(bucket) + "/cos/" + bucket + "/" + (cosPath.startsWith("/") ? cosPath.substring(1) : cosPath);
    }

    /** Sends one call and returns the answer's data; a refused call throws CosXmlServiceException. */
    public JsonObject call(String method, String bucket, String cosPath, JsonObject body) throws CosXmlClientException, CosXmlServiceException {
        SessionQCloudCredentials credentials;
        try {
            credentials = credentialProvider.getCredentials();
        } catch (CosXmlClientException e) {
            throw e;
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(10001, e);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(getAccessUrl(bucket, cosPath)).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", credentials.getSecretId());
            connection.setRequestProperty("x-cos-security-token", credentials.getSessionToken());
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            JsonObject answer = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
            int code = answer.get("code").getAsInt();
            if (status >= 400 || code != 0) {
                String msg = answer.has("msg") && !answer.get("msg").isJsonNull() ? answer.get("msg").getAsString() : "";
                throw new CosXmlServiceException(status, String.valueOf(code), msg);
            }
            return answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : new JsonObject();
        } catch (IOException | RuntimeException e) {
            throw new CosXmlClientException(10002, e);
        }
    }
}
