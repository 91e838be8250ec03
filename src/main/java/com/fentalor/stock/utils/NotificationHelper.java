/*
 * Wraps the system NotificationManager for one channel. The constructor takes the application
 * context and resolves the channel id and name; on Android O and later it also registers a silent
 * channel, which createBuilder, showNotification and cancelNotification then rely on. The channel
 * name lives in the static messageChannelId, so a non-empty messageName passed to any instance
 * replaces it for every instance created later.
 */
package com.fentalor.stock.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.yx.basic.base.BaseApplication;

public class NotificationHelper {

    /**
     * Used as the channel's display name and shared by all instances.
     */
    public static String messageChannelId = "message";
    public String channelId = "default";
    public NotificationManager notificationManager = null;
    private Context context;
    private boolean vibrateEnabled;

    public NotificationHelper() {
        this(null, null);
    }

    public NotificationHelper(String channelId, String messageName) {
        this(channelId, messageName, false,
                NotificationManager.IMPORTANCE_LOW);
    }

    public NotificationHelper(String channelId, String messageName, boolean vibrate, int importance) {
        // Null or empty arguments keep the defaults: "default" for the id and the current static
        // value for the name.
        if (!TextUtils.isEmpty(channelId)) {
            this.channelId = channelId;
        }
        if (!TextUtils.isEmpty(messageName)) {
            messageChannelId = messageName;
        }
        vibrateEnabled = vibrate;

        context = BaseApplication.get();
        notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    createNotificationChannel(this.channelId, messageChannelId, importance));
        }

    }

    public void cancelNotification(int notificationId) {
        notificationManager.cancel(notificationId);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationChannel createNotificationChannel(String channelId, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        // A null sound makes the channel silent.
        channel.setSound(null, null);
        if (vibrateEnabled) {
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{500, 500, 500});
        } else {
            channel.enableVibration(false);
            channel.setVibrationPattern(null);
        }

        return channel;
    }


    public NotificationCompat.Builder createBuilder() {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O on, a notification without a channel is not shown, so the builder carries
            // channelId; older versions have no channels and use the plain constructor.
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);

        }
        return builder;
    }


    public void showNotification(int notifyId, Notification notification) {
        notificationManager.notify(notifyId, notification);
    }

}
