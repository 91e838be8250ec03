// Stand-in for the Tencent COS Android SDK (not served): only the members the app calls. It stores objects on
// the configured host (the stand-in server) under /cos/<bucket>/<key>, the bytes Base64 in a JSON body.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A transfer run on the SDK's own threads; its listeners are told on those threads. */
public abstract class COSXMLTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "cos-transfer");
        t.setDaemon(true);
        return t;
    });

    protected final CosXmlService service;
    protected final String bucket;
    protected final String cosPath;
    private CosXmlResultListener resultListener;
    private CosXmlProgressListener progressListener;
    private volatile boolean cancelled;

    COSXMLTask(CosXmlService service, String bucket, String cosPath) {
        this.service = service;
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Cancelling only sets a flag that mutes later progress and result callbacks; execute still
     * runs to its end, so the object is still written or sent, whereas the SDK's cancel stops the
     * transfer itself.
     */
    public void cancel() {
        cancelled = true;
    }

    protected abstract CosXmlResult execute() throws CosXmlClientException, CosXmlServiceException;

    protected void progress(long complete, long target) {
        if (progressListener != null && !cancelled) {
            progressListener.onProgress(complete, target);
        }
    }

    void start() {
        EXECUTOR.execute(() -> {
            CosXmlRequest request = new CosXmlRequest(bucket, cosPath);
            try {
                CosXmlResult result = execute();
                if (resultListener != null && !cancelled) {
                    resultListener.onSuccess(request, result);
                }
            } catch (CosXmlClientException e) {
                if (resultListener != null && !cancelled) {
                    resultListener.onFail(request, e, null);
                }
            } catch (CosXmlServiceException e) {
                if (resultListener != null && !cancelled) {
                    resultListener.onFail(request, null, e);
                }
            }
        });
    }
}
