/*
 * Home-screen widget that shows a player's upcoming chest cycle. onUpdate first runs the base
 * class step, which also loads mPreferences, then reads the stored player tag. With a tag it asks
 * ChestCycleController for the cycle and redraws every placed instance of this widget from the
 * result; without one it draws each instance in its "no tag" state. updateWidgetUi fills a 2x3
 * grid with the first six chests and highlights the nearest special chest. updateWidget lets an
 * activity force this whole refresh by broadcasting an update to the provider.
 */
package com.qualeza.statsroyale.widgets.home;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.qualeza.statsroyale.ChestCycleController;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.activities.SplashActivity;

public class ChestCycle extends BaseWidget {
    @Override
    public void onUpdate(Context context, final AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Must run first: the base class sets mPreferences, and updateWidgetUi reads it when a
        // special chest is shown.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Ids are looked up from the provider component rather than taken from appWidgetIds, so
        // every placed instance is redrawn, not only the ones in the request.
        final int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, ChestCycle .class));
        // An empty default makes a missing tag take the same branch as a blank one.
        String localTag = PreferenceManager.getInstance().getString(context, "local_tag", "");
        if (null != localTag && !localTag.isEmpty()) {
            ChestCycleController.getChestCycle(context, localTag, data -> {
                for (int id : ids) {
                    updateWidgetUi(context, data, appWidgetManager, id);
                }
            });
        } else {
            for (int id : ids) {
                updateWidgetUi(context, null, appWidgetManager, id);
            }
        }
    }

    public void updateWidgetUi(Context context, ChestCycleController.ChestCycleData data, AppWidgetManager appWidgetManager, int id) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_chest_cycle);

        // Null data, as passed when no tag is stored, swaps the cycle panel for the no-tag panel.
        if (null == data) {
            views.setViewVisibility(R.id.chest_widget_cycle, View.GONE);
            views.setViewVisibility(R.id.chest_widget_notag, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.chest_widget_cycle, View.VISIBLE);
            views.setViewVisibility(R.id.chest_widget_notag, View.GONE);
            ChestCycleController.ChestInfo nextSpecial = null;
            for (ChestCycleController.ChestInfo chest : data.chests) {
                // Only indices 0–5 have grid cells: indices 0–2 fill the first row and 3–5 the
                // second, so index 4 goes to chest_2x2. Later chests can still become the special
                // chest.
                if (chest.getIndex() < 6) {
                    switch (chest.getIndex()) {
                        case 0:
                            views.setImageViewResource(R.id.chest_1x1, ChestCycleController.getChestDrawable(chest));
                            break;
                        case 1:
                            views.setImageViewResource(R.id.chest_1x2, ChestCycleController.getChestDrawable(chest));
                            break;
                        case 2:
                            views.setImageViewResource(R.id.chest_1x3, ChestCycleController.getChestDrawable(chest));
                            break;
                        case 3:
                            views.setImageViewResource(R.id.chest_2x1, ChestCycleController.getChestDrawable(chest));
                            break;
                        case 4:
                            views.setImageViewResource(R.id.chest_2x2, ChestCycleController.getChestDrawable(chest));
                            break;
                        case 5:
                            views.setImageViewResource(R.id.chest_2x3, ChestCycleController.getChestDrawable(chest));
                            break;
                    }
                }

                // Keep the special chest with the lowest index, i.e. the nearest upcoming one
                if (ChestCycleController.isSpecialChest(chest) && (null == nextSpecial || chest.getIndex() < nextSpecial.getIndex())) {
                    nextSpecial = chest;
                }
            }

            // With no special chest in the data, the special chest view and its label are left as
            // the layout defines them.
            if (null != nextSpecial) {
                views.setImageViewResource(R.id.special_chest, ChestCycleController.getChestDrawable(nextSpecial));

                String lastRefreshedChest = mPreferences.getString("last_refreshed_special_chest", "");
                if (null == lastRefreshedChest) lastRefreshedChest = "";
                // Detailed label only when the stored key is non-empty and occurs, ignoring case,
                // inside the chest's key. For example, at index 12 it reads the localized name,
                // then "+12" on a second line, at 12sp.
                if (!lastRefreshedChest.isEmpty() && nextSpecial.getChestKey().toLowerCase().contains(lastRefreshedChest.toLowerCase())) {
                    views.setTextViewText(R.id.special_chest_label, nextSpecial.getLocalizedName() + "\n+" + nextSpecial.getIndex());
                    views.setTextViewTextSize(R.id.special_chest_label, TypedValue.COMPLEX_UNIT_SP, 12f);
                } else {
                    // Otherwise a generic "upcoming" string is shown at the smaller 10sp.
                    views.setTextViewText(R.id.special_chest_label,  context.getString(R.string.widget_special_chest_upcoming));
                    views.setTextViewTextSize(R.id.special_chest_label, TypedValue.COMPLEX_UNIT_SP, 10f);
                }
            }
        }

        // Open the app when the widget is tapped
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 and the same intent for every instance, so all instances share one
        // PendingIntent. An explicit mutability flag is required on recent Android versions.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.chest_widget_root, pendingIntent);

        appWidgetManager.updateAppWidget(id, views);
    }

    /**
     * Sends the standard update broadcast straight to this provider with all current ids, which
     * leads to onUpdate above.
     */
    public static void updateWidget(Activity activity) {
        Intent intent = new Intent(activity, ChestCycle.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(activity.getApplication())
                .getAppWidgetIds(new ComponentName(activity.getApplication(), ChestCycle.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        activity.sendBroadcast(intent);
    }

    @Override
    String getWidgetName() {
        // Becomes part of the base class preference key, giving "fabric_Chest Cycle".
        return "Chest Cycle";
    }
}
