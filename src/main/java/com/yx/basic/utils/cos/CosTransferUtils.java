package com.yx.basic.utils.cos;

import com.yx.basic.utils.log.YXLog;

/** Transfer helpers of CosManager's listeners. */
public final class CosTransferUtils {
    private static final String TAG = "CosTransfer";

    private CosTransferUtils() {
    }

    /** Logs a transfer's progress and gives it in percent (0 while the size is unknown). */
    public static int reportProgress(CosManager.TransferListener listener, long completed, long total) {
        int percent = total <= 0 ? 0 : (int) Math.min(100, completed * 100 / total);
        YXLog.d(TAG, listener.getClass().getName() + " " + completed + "/" + total + " (" + percent + "%)");
        return percent;
    }
}
