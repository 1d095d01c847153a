/*
 * Fetches the daily recap for the locally stored player tag, parses it into a RecapModel and saves
 * it, posting a notification only when an earlier recap already exists. Control runs through two
 * asynchronous callbacks: the network callback parses the JSON, then a database lookup callback
 * chooses between a first save and a merge, save and notify. An empty body or bad JSON ends in
 * onError, which does nothing, and the first-ever recap is saved but also routed to that same
 * empty onError, so none of these outcomes is visible to the user.
 */
package com.qualeza.statsroyale;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.qualeza.statsroyale.activities.SplashActivity;
import com.qualeza.statsroyale.models.NotificationModel;
import com.qualeza.statsroyale.models.db.RecapModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Test {
    public static void test(Context context) {
        // Falls back to an empty tag when none is stored, and the request is still sent with it.
        String currentUserTag = PreferenceManager.getInstance().getString(context, "local_tag", "");
        Client.ClientCallbacks callbacks = new Client.ClientCallbacks() {
            @Override
            public void onResponse(int statusCode, String message, String response) {
                if (response.isEmpty()) {
                    onError(statusCode, "");
                    return;
                }
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    RecapModel responseModel = new RecapModel(jsonResponse);
                    DBController.getInstance().getLastRecap(context, currentUserTag, lastRecap -> {
                        // With no earlier recap there is nothing to combine, so the new one is
                        // saved without a notification and reported through onError.
                        if (lastRecap == null) {
                            DBController.getInstance().saveRecap(context, jsonResponse, responseModel);
                            onError(statusCode, "");
                        } else {
                            responseModel.applyModel(lastRecap);
                            DBController.getInstance().saveRecap(context, jsonResponse, responseModel);
                            sendDailyRecapNotification(context);
                        }
                    });
                } catch (JSONException e) {
                    onError(statusCode, e.toString());
                }
            }

            @Override
            public void onError(int statusCode, String response) {
                //Failed
            }
        };
        Client.getInstance().requestDailyRecapData(currentUserTag, callbacks);
    }

    static void sendDailyRecapNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationModel notification = new NotificationModel(NotificationModel.NOTIFICATION_TYPE.DAILY_RECAP);
        String content = context.getString(R.string.daily_recap_noticiation);
        Intent notificationIntent = new Intent(context, SplashActivity.class);

        notificationIntent.putExtra("com.qualeza.dailyrecap.notification", true);
        notificationIntent.putExtra("com.qualeza.notification.id", notification.getId());
        // CLEAR_TASK only takes effect together with NEW_TASK, so a tap replaces any existing task
        // with a fresh SplashActivity.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Using the current time, truncated to int, as the request code gives each PendingIntent a
        // distinct identity instead of matching an earlier one that carries different extras.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, (int) (System.currentTimeMillis()), notificationIntent, 0);
        Notification.Builder notificationBuilder = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setSmallIcon(R.drawable.status_bar_icon)
                .setContentIntent(pendingNotificationIntent)
                .setAutoCancel(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationBuilder.setLargeIcon(Icon.createWithResource(context, R.mipmap.ic_launcher));
        }
        // On Android 8 and later a notification needs a channel to be shown; registering the same
        // channel id again does not create a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "daily-recap-notification";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("dailyrecap");

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationBuilder.setChannelId(channelId);
            notificationBuilder.setColorized(false);
        }

        if (notificationManager != null) {
            // The fixed id means each new recap notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(6868, notificationBuilder.build());
        }

        // The record is stored even when the manager was null and nothing was posted.
        DBController.getInstance().putNotification(context, notification);
    }
}
