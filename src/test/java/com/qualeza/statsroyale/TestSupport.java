package com.qualeza.statsroyale;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualeza.statsroyale.activities.HomeActivity;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What the tests share: the stats server's replies given at the Client boundary, and waiting
 * for the app's background work.
 */
public final class TestSupport {

    private TestSupport() {}

    /**
     * Puts a Mockito mock in as Client's instance. It answers the cards request with the given
     * cards JSON (an array), so that the splash can load them.
     */
    public static Client mockClient(String cardsJson) {
        Client client = mock(Client.class);
        setStatic(Client.class, "sInstance", client);
        doAnswer(invocation -> {
            ((Client.ClientCallbacks) invocation.getArgument(0)).onResponse(200, "", cardsJson);
            return null;
        }).when(client).getCards(any());
        return client;
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Drops the DBController, so that the next test's init opens the database again. */
    public static void freshDatabase() {
        setStatic(DBController.class, "sInstance", null);
        setStatic(DBController.class, "sInitialized", false);
    }

    /**
     * Lets the database worker and the main looper run what they have queued, a few rounds, so
     * that replies posted back and forth arrive.
     */
    public static void settle() {
        Handler worker = (Handler) getStatic(DBController.class, "sWorker");
        for (int i = 0; i < 6; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            worker.post(latch::countDown);
            try {
                latch.await(10, TimeUnit.SECONDS);
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Home with the linked profile #2PP, whose data the server gives.
     */
    public static HomeActivity homeWithLinkedProfile() {
        Client client = mockClient("[]");
        String profile = "{\"success\": true, \"profile\": {\"hashtag\": \"2PP\", \"name\": \"Tester\", "
                + "\"last_full_update\": " + System.currentTimeMillis() / 1000 + "}, \"chests\": {\"0\": \"Silver\"}}";
        doAnswer(invocation -> {
            ((Client.ClientCallbacks) invocation.getArgument(1)).onResponse(1, "", profile);
            return null;
        }).when(client).requestProfile(eq("2PP"), any());
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getInstance().putString(app, "local_tag", "2PP");
        PreferenceManager.getInstance().putInt(app, "welcome_notification_dialog", 1);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * The texts that a view and its children show, in order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup
                && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Puts in a Picasso whose downloads fail at once, so that screens that show images send
     * nothing out of the machine.
     */
    public static void offlineImages(Context context) {
        setStatic(Picasso.class, "singleton", new Picasso.Builder(context).downloader(new Downloader() {
            @Override
            public okhttp3.Response load(okhttp3.Request request) throws IOException {
                throw new IOException("offline");
            }

            @Override
            public void shutdown() {}
        }).build());
    }
}
