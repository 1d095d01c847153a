/*
 * Runs as a scheduled background job that may post one of two notifications for the player tag in
 * its extras. The first is a daily recap, sent when the server reports more games than the last
 * stored recap; failing that, it may post a notice about the nearest upcoming special chest.
 * Control goes onStartJob → checkDailyRecap → network and database callbacks → checkChestCycle →
 * sendChestNotification, or stops at sendDailyRecapNotification when a recap goes out. Each
 * notification kind has its own timestamp in PreferenceManager, so neither is sent again within 23
 * hours. The job parameters are kept in mJob so whichever asynchronous branch ends the work can
 * call jobFinished.
 */
package com.qualeza.statsroyale;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.qualeza.statsroyale.activities.SplashActivity;
import com.qualeza.statsroyale.models.NotificationModel;
import com.qualeza.statsroyale.models.db.RecapModel;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationController extends JobService {
    /**
     * Set in onStartJob before any asynchronous work starts; checkChestCycle and both notification
     * senders read it to call jobFinished.
     */
    private JobParameters mJob;

    /**
     * Returning false tells the dispatcher the job is already done: there are no extras, or the
     * app was opened in the last 600,000 ms. Returning true means work continues in callbacks and
     * jobFinished is called later. Example: an app start 4 minutes ago gives 240,000 ms, which is
     * under 600,000, so nothing is sent.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        if (params.getExtras() == null) {
            return false;
        }
        long sinceLastAppStart = System.currentTimeMillis() - PreferenceManager.getInstance().getLong(this, "last_application_start", 0);
        if (sinceLastAppStart < (10 * 60 * 1000)) {
            // the app was started less than 10 min ago, no need to send a notification
            return false;
        }
        mJob = params;
        // The database has to be initialised here, before checkDailyRecap reaches
        // DBController.getLastRecap.
        DBController.getInstance().init(this);
        String tag = params.getExtras().getString("tag");
        checkDailyRecap(tag);
        return true;
    }

    /**
     * Returning false asks the dispatcher not to retry the job when the system stops it early.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    /**
     * Within 23 hours (82,800,000 ms) of the last recap notification, this goes straight to the
     * chest check. Otherwise it fetches recap data and compares its game count with the last
     * stored recap. Only a higher count saves the new recap and notifies. The remaining cases call
     * onError, whose only effect is to run the chest check.
     */
    private void checkDailyRecap(String tag) {
        final long now = System.currentTimeMillis();
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        long lastNotificationTime = preferenceManager.getLong(this, "last_daily_recap_notification_time", 0);
        long sinceLastRecapNotification = now - lastNotificationTime;
        if (sinceLastRecapNotification < (23 * 60 * 60 * 1000)) {// less than 23 hours, skip daily recap notification
            checkChestCycle(tag);
            return;
        }

        Client.getInstance().requestDailyRecapData(tag, new Client.ClientCallbacks() {
            @Override
            public void onResponse(int code, String message, String response) {
                if (response.isEmpty()) {
                    onError(code, "");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    RecapModel recapModel = new RecapModel(jsonObject);
                    // When no recap is stored yet, the fresh one becomes the baseline and its time
                    // is recorded, so the first recap notification can only come at least 23 hours
                    // later; the job then moves on through onError.
                    DBController.getInstance().getLastRecap(NotificationController.this, tag, oldModel -> {
                        if (oldModel == null) {
                            // first recap, set state of now and continue
                            DBController.getInstance().saveRecap(NotificationController.this, jsonObject, recapModel);
                            PreferenceManager.getInstance().putLong(NotificationController.this, "last_daily_recap_notification_time", now);
                            onError(code, "null oldrecap model");
                        } else {
                            oldModel.applyModel(null);
                            // Example: a stored recap of 120 games and a new count of 127 leads to
                            // a notification, while a new count of 120 leads to the chest check
                            // instead.
                            if (recapModel.getGames() > oldModel.getGames()) {
                                PreferenceManager.getInstance().putLong(NotificationController.this, "last_daily_recap_notification_time", now);
                                recapModel.applyModel(oldModel);
                                DBController.getInstance().saveRecap(NotificationController.this, jsonObject, recapModel);
                                preferenceManager.putLong(NotificationController.this, "last_daily_recap_notification_time", now);
                                // The recap path finishes the job itself, so no chest notification
                                // is attempted in a run that sends a recap.
                                sendDailyRecapNotification();
                            } else {
                                onError(code, "no bew games for daily recap");
                            }
                        }
                    });
                } catch (JSONException e) {
                    onError(code, e.toString());
                }
            }

            @Override
            public void onError(int code, String response) {
                checkChestCycle(tag);
            }
        });
    }

    /**
     * Finishes the job when a chest notification went out in the last 23 hours or when no
     * candidate chest is found; otherwise it hands over to sendChestNotification, which finishes
     * the job.
     */
    private void checkChestCycle(String tag) {
        final long now = System.currentTimeMillis();
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        long sinceLastChestNotification = now - preferenceManager.getLong(this, "last_notification_time", 0);
        if (sinceLastChestNotification < (23 * 60 * 60 * 1000)) { // less than 23 hours, skip chest notification
            jobFinished(mJob, true);
            return;
        }
        ChestCycleController.getChestCycle(this, tag, data -> {
            ChestCycleController.ChestInfo upcomingChestToNotifyAbout = null;
            // Picks the lowest-index chest that has index 45 or less, passes
            // ChestCycleController.isSpecialChest and is not the kind notified last time. Example:
            // index 3 (not special), index 12 (MAGICAL, notified last time) and index 30
            // (LEGENDARY) give LEGENDARY at 30.
            for (ChestCycleController.ChestInfo chest : data.chests) {
                if (chest.getIndex() > 45) {
                    continue;
                }
                // Written below with the enum's name() and compared here with String.valueOf of
                // the enum value; an empty default means no chest kind is excluded on the first
                // run.
                String lastChestSeen = preferenceManager.getString(this, "last_notification_chest", "");
                if (lastChestSeen.equals(String.valueOf(chest.getChest()))) {
                    continue;
                }
                if (!ChestCycleController.isSpecialChest(chest)) {
                    continue;
                }
                if (upcomingChestToNotifyAbout == null || chest.getIndex() < upcomingChestToNotifyAbout.getIndex()) {
                    upcomingChestToNotifyAbout = chest;
                }
            }
            if (upcomingChestToNotifyAbout != null) {
                // Both preferences are written before sending, so later runs wait 23 hours and
                // then skip this chest kind.
                preferenceManager.putLong(this, "last_notification_time", now);
                preferenceManager.putString(this, "last_notification_chest", upcomingChestToNotifyAbout.getChest().name());
                sendChestNotification(upcomingChestToNotifyAbout);
            } else {
                jobFinished(mJob, true);
            }
        });
    }

    /**
     * Builds a notification that opens SplashActivity with the chest's localized name, its index
     * and the NotificationModel id as extras. It then stores that model, with the chest data,
     * through DBController and finishes the job.
     */
    private void sendChestNotification(ChestCycleController.ChestInfo nextSpecialChest) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationModel model = new NotificationModel(NotificationModel.NOTIFICATION_TYPE.UPCOMING_CHEST);
        String notificationText = getString(R.string.upcoming_chest, nextSpecialChest.getLocalizedName());
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("com.qualeza.chest.notification", true);
        intent.putExtra("com.qualeza.chest.name", nextSpecialChest.getLocalizedName());
        intent.putExtra("com.qualeza.chest.index", nextSpecialChest.getIndex());
        intent.putExtra("com.qualeza.notification.id", model.getId());
        // CLEAR_TASK together with NEW_TASK replaces any existing task of the app, so a tap always
        // starts from SplashActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        @SuppressWarnings("ConstantConditions")
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notificationText)
                .setSmallIcon(R.drawable.status_bar_icon)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Records the time this chest was announced under the chest's own preference key, separate
        // from the shared last_notification_time.
        PreferenceManager.getInstance().putLong(this, nextSpecialChest.getChestKey(), System.currentTimeMillis());

        // The Icon overload of setLargeIcon needs API 23, so older devices get no large icon;
        // chest kinds not listed fall back to the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (nextSpecialChest.getChest() == ChestCycleController.ChestInfo.CHEST.SUPER_MAGICAL) {
                builder.setLargeIcon(Icon.createWithResource(this, R.drawable.super_magical_chest));
            } else if (nextSpecialChest.getChest() == ChestCycleController.ChestInfo.CHEST.MAGICAL) {
                builder.setLargeIcon(Icon.createWithResource(this, R.drawable.magical_chest));
            } else if (nextSpecialChest.getChest() == ChestCycleController.ChestInfo.CHEST.LEGENDARY) {
                builder.setLargeIcon(Icon.createWithResource(this, R.drawable.legendary_chest));
            } else if (nextSpecialChest.getChest() == ChestCycleController.ChestInfo.CHEST.MEGA_LIGHTING) {
                builder.setLargeIcon(Icon.createWithResource(this, R.drawable.chest_sl));
            } else if (nextSpecialChest.getChest() == ChestCycleController.ChestInfo.CHEST.GIANT) {
                builder.setLargeIcon(Icon.createWithResource(this, R.drawable.giant_chest));
            } else if (nextSpecialChest.getChest() == ChestCycleController.ChestInfo.CHEST.EPIC) {
                builder.setLargeIcon(Icon.createWithResource(this, R.drawable.epic_chest));
            } else if (nextSpecialChest.getChest() == ChestCycleController.ChestInfo.CHEST.GOLD_CRATE) {
                builder.setLargeIcon(Icon.createWithResource(this, R.drawable.gold_crate));
            } else if (nextSpecialChest.getChest() == ChestCycleController.ChestInfo.CHEST.ROYAL_WILD) {
                builder.setLargeIcon(Icon.createWithResource(this, R.drawable.royal_wild_chest));
            } else {
                builder.setLargeIcon(Icon.createWithResource(this, R.mipmap.ic_launcher));
            }
        }

        // From API 26 a notification must name a channel; creating it again with the same id
        // updates the existing channel instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "chests-cycle-notification";
            NotificationChannel channel = new NotificationChannel(channelId,
                    "chests-cycle-notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("upcomingchest");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            builder.setChannelId(channelId);
            builder.setColorized(false);
        }

        if (notificationManager != null) {
            // Both notification kinds are posted under id 6868, so a newer one replaces one that
            // is still shown.
            notificationManager.notify(6868, builder.build());
        }
        model.setData(nextSpecialChest.getData());
        DBController.getInstance().putNotification(this, model);
        jobFinished(mJob, true);
    }

    /**
     * Follows the same steps as sendChestNotification but uses a fixed text, the launcher icon,
     * its own channel and no chest data, and it ends the job.
     */
    private void sendDailyRecapNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationModel model = new NotificationModel(NotificationModel.NOTIFICATION_TYPE.DAILY_RECAP);
        String notificationText = getString(R.string.daily_recap_noticiation);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("com.qualeza.dailyrecap.notification", true);
        intent.putExtra("com.qualeza.notification.id", model.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        @SuppressWarnings("ConstantConditions")
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notificationText)
                .setSmallIcon(R.drawable.status_bar_icon)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setLargeIcon(Icon.createWithResource(this, R.mipmap.ic_launcher));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "daily-recap-notification";
            NotificationChannel channel = new NotificationChannel(channelId,
                    "daily-recap-notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("dailyrecap");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            builder.setChannelId(channelId);
            builder.setColorized(false);
        }

        if (notificationManager != null) {
            notificationManager.notify(6868, builder.build());
        }
        DBController.getInstance().putNotification(this, model);
        jobFinished(mJob, true);
    }
}
