/*
 * Reacts to a OneSignal notification being opened. When its additional data has action
 * OPPONENT_WAITING, it launches the game's package through Utils.startApp.
 */
package com.qualeza.statsroyale;

import android.content.Context;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

public class NotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {
    public static int sTournamentHandlerId;
    public static final String OPPONENT_WAITING = "OPPONENT_WAITING";
    private Context mContext;

    public NotificationOpenedHandler(Context context) {
        mContext = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        try {
            // Any missing data or key throws, and the catch below ignores the open.
            String action = result.getNotification().getAdditionalData().getString("action");
            switch (action) {
                case OPPONENT_WAITING:
                    Utils.startApp(mContext, "com.supercell.clashroyale");
                    break;
            }
        } catch (Exception ignored) {
        }
    }
}
