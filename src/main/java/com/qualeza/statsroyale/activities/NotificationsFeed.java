/*
 * Shows the stored notification list, or a shared error panel when notification services are off
 * or the list is empty. onCreate checks the preferences and picks a path. With no service enabled
 * it shows the disabled panel, whose button switches both services on and moves to the loading
 * path. Loading shows a progress view and asks DBController for the list with this activity as
 * listener, and onResult then chooses between the empty panel and the list. The list path makes
 * its own second request to DBController and binds the adapter to what that request returns.
 */
package com.qualeza.statsroyale.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.DBController;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.adapters.NotificationsFeedRecyclerAdapter;
import com.qualeza.statsroyale.models.NotificationModel;

import java.util.ArrayList;

public class NotificationsFeed extends BaseActivity implements DBController.DBNotificationsListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_feed);
        findViewById(R.id.profile_page_back).setOnClickListener(view -> onBackPressed());

        // On phones the toolbar's top padding is set to 25dp converted to pixels, replacing the
        // layout's value, while left, right and bottom padding are kept; tablets keep the layout's
        // padding unchanged.
        if (!DeviceProfiler.getInstance().isTablet(this)) {
            View toolbar = findViewById(R.id.toolbar);
            toolbar.setPadding(
                    toolbar.getPaddingLeft(),
                    (int)Utils.convertDpToPixel(25.f, this),
                    toolbar.getPaddingRight(),
                    toolbar.getPaddingBottom());
        }

        if (!PreferenceManager.getInstance().isAtLeastOneNotificationServiceEnabled(this))
            setupWithNoNotificationsEnabled();
        else
            setupWithNotifications();
    }

    private void setupWithNoNotificationsEnabled() {
        final View container = findViewById(R.id.error_view);
        TextView title = findViewById(R.id.error_title);
        TextView summary = findViewById(R.id.error_summary);
        Button actionButton = findViewById(R.id.error_button);

        title.setText(getString(R.string.notifications_disabled));
        summary.setText(getString(R.string.notifications_disabled_summary));
        // Writing 1 to both notification keys turns the services on, so a later onCreate check
        // passes; the panel is hidden and the progress shown before the list is requested.
        actionButton.setOnClickListener(view -> {
            PreferenceManager preferenceManager = PreferenceManager.getInstance();
            preferenceManager.putInt(view.getContext(), "notification_upcoming_chest", 1);
            preferenceManager.putInt(view.getContext(), "notification_daily_recap", 1);
            setProgressVisible(true);
            container.setVisibility(View.GONE);
            setupWithNotifications();
        });

        setProgressVisible(false);
        container.setVisibility(View.VISIBLE);
    }

    private void setupWithEmptyNotifications() {
        setProgressVisible(false);
        View container = findViewById(R.id.error_view);
        TextView title = findViewById(R.id.error_title);
        TextView summary = findViewById(R.id.error_summary);
        Button actionButton = findViewById(R.id.error_button);

        title.setText(getString(R.string.no_notifications));
        summary.setText(getString(R.string.no_notifications_summary));
        // The same error panel as the disabled state is reused with new text, and its button is
        // hidden so only the title and summary show.
        actionButton.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    private void setupWithNotifications() {
        setProgressVisible(true);
        DBController.getInstance().getNotificationList(this, this);
    }

    private void setupWithNotificationList() {
        final RecyclerView recyclerView = findViewById(R.id.recycler);
        // The list is fetched again rather than reusing the one passed to onResult, and the
        // adapter receives whatever this second request returns.
        DBController.getInstance().getNotificationList(this, notifications -> {
            LinearLayoutManager layoutManager = new LinearLayoutManager(NotificationsFeed.this);
            NotificationsFeedRecyclerAdapter feedRecyclerAdapter =
                    new NotificationsFeedRecyclerAdapter(notifications);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(feedRecyclerAdapter);
        });
    }

    private void setProgressVisible(boolean visible) {
        View progressContainer = findViewById(R.id.progress);

        // Visibility is only changed when it differs from the target, so repeated calls with the
        // same value do nothing.
        if (visible && progressContainer.getVisibility() != View.VISIBLE)
            progressContainer.setVisibility(View.VISIBLE);
        else if (!visible && progressContainer.getVisibility() != View.GONE)
            progressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResult(ArrayList<NotificationModel> notifications) {
        setProgressVisible(false);

        // An empty list shows the no-notifications panel; any other list is loaded into the
        // recycler.
        if (notifications.isEmpty())
            setupWithEmptyNotifications();
        else
            setupWithNotificationList();
    }

}
