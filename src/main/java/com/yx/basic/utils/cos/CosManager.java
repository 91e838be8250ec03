/*
 * Moves files between the device and a COS bucket. Each transfer builds a new COS service whose
 * host and https choice come from HttpEngine's web-center URL. Its credential provider fetches
 * temporary keys from the server through Retrofit when the SDK asks for them. Each upload or
 * download calls onTransStart at once, then hands its task to watch, which passes progress and the
 * final result to the caller's listener.
 */
package com.yx.basic.utils.cos;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.model.http.engine.HttpEngine;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.io.File;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Uploads files to and downloads them from the object store (Tencent COS) with temporary
 * credentials that the app's server hands out at a credential path. The store is reached through
 * the web server's domain of the settings (GlobalSetting webCenter); signType "get" asks for the
 * credentials with GET, anything else with POST.
 */
public class CosManager {
    /**
     * The credential path every download uses; uploads take theirs from the caller.
     */
    public static final String DEFAULT_CRED_PATH = "/config-manager/api/get-cred-app/v1";
    private static final String BUCKET_USER_SERVER = "user-server";
    private static final String BUCKET_COMMON = "common";
    private static final String BUCKET_CONFIG = "config";
    private static final String DEFAULT_REGION = "ap-hongkong";

    /**
     * Bucket, region and signType are fixed per instance, so one CosManager serves one bucket.
     */
    private final String bucket;
    private final String region;
    private final String signType;

    /** Told of one transfer: start, progress, and success or failure (on the transfer's thread). */
    public interface TransferListener {
        void onTransStart();

        void onTransProgress(long cur, long total);

        void onTransSuccess(CosXmlResult result);

        /**
         * reqId receives the request's cosPath. errorMsg is the client exception's message, else
         * the service exception's, else null.
         */
        void onTransFail(String reqId, CosXmlClientException clientException, CosXmlServiceException serviceException, String errorMsg);
    }

    public CosManager(String bucket, String signType) {
        this(bucket, DEFAULT_REGION, signType);
    }

    public CosManager(String bucket, String region, String signType) {
        this.bucket = bucket;
        this.region = region;
        this.signType = signType;
    }

    public static String getUserServerBucket() {
        return BUCKET_USER_SERVER;
    }

    public static String getCommonBucket() {
        return BUCKET_COMMON;
    }

    public static String getConfigBucket() {
        return BUCKET_CONFIG;
    }

    public static String getDefaultRegion() {
        return DEFAULT_REGION;
    }

    /** Uploads one file to cosPath; uploadId resumes an earlier upload (null starts anew). */
    public void uploadFile(String credPath, String cosPath, String localPath, String uploadId, TransferListener listener) {
        // onTransStart fires before any service is built or any request is made.
        listener.onTransStart();
        // A null uploadId starts a new upload. The manager and its service are made anew for this
        // one call.
        COSXMLTask task = transferManager(credPath).upload(bucket, cosPath, localPath, uploadId);
        watch(task, listener);
    }

    /** Uploads each file to dir + its file name; the listener hears one success or failure per file. */
    public void uploadFiles(String credPath, String[] localPaths, String dir, TransferListener listener) {
        listener.onTransStart();
        TransferManager manager = transferManager(credPath);
        // A slash is added only when it is missing, so "img" and "img/" both give "img/photo.jpg"
        // for /sdcard/photo.jpg.
        String prefix = dir.endsWith("/") ? dir : dir + "/";
        for (String path : localPaths) {
            // Every file reports to the same listener, so onTransProgress does not say which file
            // it is for, and no call marks the end of the whole batch.
            watch(manager.upload(bucket, prefix + new File(path).getName(), path, null), listener);
        }
    }

    /** Downloads the object of cosUrl (its path is the key) to localDir/fileName, with fresh credentials. */
    public void downloadFileWithToken(Context context, String cosUrl, String localDir, String fileName, TransferListener listener) {
        listener.onTransStart();
        // The URL's path becomes the object key, and a path starting with /cos/<bucket>/ loses
        // that prefix. In bucket common, /cos/common/a/b.png gives /a/b.png.
        String key = Uri.parse(cosUrl).getPath();
        String ownPrefix = "/cos/" + bucket;
        if (key != null && key.startsWith(ownPrefix + "/")) {
            key = key.substring(ownPrefix.length());
        }
        // A URL without a path gives an empty key rather than null.
        COSXMLTask task = transferManager(DEFAULT_CRED_PATH).download(context, bucket, key == null ? "" : key, localDir, fileName);
        watch(task, listener);
    }

    private TransferManager transferManager(String credPath) {
        // getEncodedAuthority keeps host and port, so a host h on port 8443 gives h:8443, and this
        // is passed as the host format. https is used when the URL starts with "https".
        String web = Uri.parse(HttpEngine.webCenterUrl()).getEncodedAuthority();
        CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(HttpEngine.webCenterUrl().startsWith("https"))
                .setHostFormat(web)
                .builder();
        // The provider holds this call's credPath and the instance's signType; the service is
        // built on the application context.
        CosXmlService service = new CosXmlService(BaseApplication.get(), config, new CredentialProvider(credPath, signType));
        return new TransferManager(service, new TransferConfig.Builder().build());
    }

    private static void watch(COSXMLTask task, TransferListener listener) {
        task.setCosXmlProgressListener(listener::onTransProgress);
        task.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                listener.onTransSuccess(result);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                String msg = clientException != null ? clientException.getMessage()
                        : serviceException != null ? serviceException.getMessage() : null;
                listener.onTransFail(request.cosPath, clientException, serviceException, msg);
            }
        });
    }

    /** Asks the app's server for temporary credentials (on the transfer's thread). */
    private static final class CredentialProvider extends BasicLifecycleCredentialProvider {
        private final String credPath;
        private final String signType;

        CredentialProvider(String credPath, String signType) {
            this.credPath = credPath;
            this.signType = signType;
        }

        @Override
        protected SessionQCloudCredentials fetchNewCredentials() throws QCloudClientException {
            BaseResponse<CosCredential> response;
            try {
                // blockingFirst waits for the server's answer on the calling thread. Any runtime
                // error, including a failed request surfaced by RxJava, is wrapped in
                // QCloudClientException, the method's declared exception type.
                response = new CredLoader().fetch(credPath, "get".equalsIgnoreCase(signType));
            } catch (RuntimeException e) {
                throw new QCloudClientException(e);
            }
            CosCredential c = response.getData();
            // A reply that is not successful, or that carries no data, fails the fetch with the
            // server's message.
            if (!response.isSuccess() || c == null) {
                throw new QCloudClientException("no COS credentials: " + response.getMsg());
            }
            return new SessionQCloudCredentials(c.tmpSecretId, c.tmpSecretKey, c.sessionToken, c.startTime, c.expiredTime);
        }
    }

    /**
     * Holds the temporary keys and the validity window of one credential reply; CredentialProvider
     * reads these fields directly.
     */
    static final class CosCredential {
        String tmpSecretId;
        String tmpSecretKey;
        String sessionToken;
        long startTime;
        long expiredTime;
    }

    static final class CredLoader extends BaseLoader<CredLoader.CredService> {
        BaseResponse<CosCredential> fetch(String path, boolean get) {
            // The leading slash is dropped so Retrofit resolves the relative @Url against the base
            // URL instead of the host root.
            String url = path.startsWith("/") ? path.substring(1) : path;
            return (get ? mBaseServices.getCred(url) : mBaseServices.postCred(url)).blockingFirst();
        }

        interface CredService {
            @GET
            Observable<BaseResponse<CosCredential>> getCred(@Url String url);

            @POST
            Observable<BaseResponse<CosCredential>> postCred(@Url String url);
        }
    }
}
