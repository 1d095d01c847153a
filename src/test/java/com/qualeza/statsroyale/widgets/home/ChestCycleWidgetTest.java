/*
 * Runs the ChestCycle home-screen widget under Robolectric, with the Client singleton replaced by
 * a mock that answers the chest-cycle request for the tag "TAG". With that tag saved in
 * preferences, the created widget must show its cycle view, map chest names to drawables and label
 * the special chest, and a tap on its root must start SplashActivity. Without a saved tag, the
 * widget shows its no-tag view instead. Preferences are written before createWidgets, so they are
 * in place when the widget is built.
 */
package com.qualeza.statsroyale.widgets.home;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.TestSupport;
import com.qualeza.statsroyale.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ChestCycleWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's widget-manager shadow creates widgets for a provider class and hands back the
     * views they render.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Before
    public void reset() {
        // The server answers the chest cycle of the saved tag.
        TestSupport.setStatic(Client.class, "sInstance", mock(Client.class, i -> {
            // Only requestChestCycle for "TAG" calls back, with status 200, inside the call
            // itself. Any other method or tag returns null and never calls back.
            if (i.getMethod().getName().equals("requestChestCycle") && "TAG".equals(i.getArgument(0)))
                ((Client.ClientCallbacks) i.getArgument(1)).onResponse(200, "",
                        "{\"items\":[{\"name\":\"Silver Chest\",\"index\":0},{\"name\":\"Gold Chest\",\"index\":1},"
                                + "{\"name\":\"Giant Chest\",\"localized\":\"Giant\",\"index\":9},"
                                + "{\"name\":\"Legendary Chest\",\"localized\":\"Legendary\",\"index\":4}]}");
            return null;
        }));
    }

    /**
     * Reads, through Robolectric's drawable shadow, the resource id an ImageView's drawable was
     * created from, so the tests compare R.drawable ids rather than pixels.
     */
    private static int image(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void withASavedTagTheWidgetShowsTheCycleAndATapOpensTheApp() {
        PreferenceManager.getInstance().putString(app, "local_tag", "TAG");
        PreferenceManager.getInstance().putString(app, "last_refreshed_special_chest", "Legendary");
        // createWidgets returns the ids of the new widgets; this test creates exactly one, with
        // the chest-cycle layout.
        int id = widgets.createWidgets(ChestCycle.class, R.layout.widget_chest_cycle, 1)[0];
        View widget = widgets.getViewFor(id);

        assertEquals(View.VISIBLE, widget.findViewById(R.id.chest_widget_cycle).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.chest_widget_notag).getVisibility());
        assertEquals(R.drawable.silver_chest, image(widget, R.id.chest_1x1));
        assertEquals(R.drawable.gold_chest, image(widget, R.id.chest_1x2));
        assertEquals(R.drawable.legendary_chest, image(widget, R.id.chest_2x2));
        assertEquals(R.drawable.legendary_chest, image(widget, R.id.special_chest));
        // The label joins the Legendary item's localized name and its index 4 as "+4". The
        // preference saved above names Legendary, and the Giant item at index 9 is not the one
        // shown.
        assertEquals("Legendary\n+4", ((TextView) widget.findViewById(R.id.special_chest_label)).getText().toString());

        widget.findViewById(R.id.chest_widget_root).performClick();
        // Robolectric records activities started from the application instead of launching them,
        // so the click's result is read back here.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void withoutATagTheWidgetShowsItsNoTagView() {
        // This test saves no local_tag before creating the widget.
        int id = widgets.createWidgets(ChestCycle.class, R.layout.widget_chest_cycle, 1)[0];
        View widget = widgets.getViewFor(id);
        assertEquals(View.GONE, widget.findViewById(R.id.chest_widget_cycle).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.chest_widget_notag).getVisibility());
    }
}
