package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new tip replaces the one still showing. minDuration raises a short
 * tip to Toast.LENGTH_LONG when it is LENGTH_LONG; a non-zero yOffset places the tip that far
 * above the bottom edge.
 */
public final class ShowTipHelper {
    private static Toast current;

    private ShowTipHelper() {
    }

    public static void show(Context context, CharSequence msg, boolean isLong, boolean javaThread, int minDuration, int yOffset) {
        if (context == null || msg == null) {
            return;
        }
        // A caller on a plain Java thread has no Looper for the toast, so it goes to the main one.
        if (javaThread && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(context, msg, isLong, false, minDuration, yOffset));
            return;
        }
        int duration = isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (minDuration > duration) {
            duration = minDuration;
        }
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context.getApplicationContext(), msg, duration);
        if (yOffset != 0) {
            current.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        }
        current.show();
    }
}
