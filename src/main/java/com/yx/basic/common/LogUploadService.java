/*
 * Uploads either the app log file or the stored event records to the log server, off the calling
 * thread. startUpload hands the job to the shared thread pool, picks the upload by type, and logs
 * any IO or runtime failure as a warning without retrying. Each upload posts one JSON body through
 * the shared HTTP client and removes its local data only when the server answers with a success
 * status.
 */
package com.yx.basic.common;

import com.google.gson.JsonObject;
import com.yx.basic.model.http.engine.HttpEngine;
import com.yx.basic.utils.log.ElkLog;
import com.yx.basic.utils.log.ElkLogDao;
import com.yx.basic.utils.log.YXLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Sends the app's logs to the log server in the background: 0 the log file, 1 the event records. */
public final class LogUploadService {
    public static final int TYPE_APP_LOG = 0;
    public static final int TYPE_ELK_LOG = 1;
    private static final String PATH = "log-center/api/upload/v1";
    private static final String TAG = "LogUploadService";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private LogUploadService() {
    }

    public static void startUpload(int type) {
        SingleManager.getThreadPool().executeInSingle(() -> {
            try {
                // Any type other than TYPE_ELK_LOG uploads the log file.
                if (type == TYPE_ELK_LOG) {
                    uploadElkLogs();
                } else {
                    uploadLogFile();
                }
            } catch (IOException | RuntimeException e) {
                android.util.Log.w(TAG, "upload failed: " + e);
            }
        });
    }

    private static void uploadLogFile() throws IOException {
        File file = YXLog.getLogFile();
        if (file == null || !file.exists() || file.length() == 0) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("type", TYPE_APP_LOG);
        body.addProperty("content", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        if (post(body)) {
            // On failure the file is kept, so the next upload sends its whole content again.
            file.delete();
        }
    }

    private static void uploadElkLogs() throws IOException {
        List<ElkLog> logs = ElkLogDao.queryAll();
        if (logs.isEmpty()) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("type", TYPE_ELK_LOG);
        body.add("logs", SingleManager.getGson().toJsonTree(logs));
        if (post(body)) {
            // Only the records read before the post are deleted, so records stored while it ran
            // wait for the next upload.
            ElkLogDao.delete(logs);
        }
    }

    private static boolean post(JsonObject body) throws IOException {
        String base = HttpEngine.jyCenterUrl();
        // A slash is added between base and PATH only when base lacks one.
        String url = (base.endsWith("/") ? base : base + "/") + PATH;
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(body.toString(), JSON)).build();
        // try-with-resources closes the response; only its status code decides the result.
        try (Response response = HttpEngine.get().getClient().newCall(request).execute()) {
            return response.isSuccessful();
        }
    }
}
