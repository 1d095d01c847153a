package com.qualeza.statsroyale.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static void answerVersion(Client client, String reply) {
        doAnswer(invocation -> {
            ((Client.ClientCallbacks) invocation.getArgument(0)).onResponse(200, "", reply);
            return null;
        }).when(client).requestAppVersion(any());
    }

    @Test
    public void aGoodReplyLoadsTheCardsAndOpensTheTutorialOnTheFirstRun() {
        Client client = TestSupport.mockClient("[{\"id\": 26000000, \"name\": \"Knight\", \"rarity\": \"Common\"}]");
        answerVersion(client, "{\"version\": 1, \"timestamp\": 1600000000, \"country_version\": -1}");

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.settle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        assertTrue(com.qualeza.statsroyale.CardsManager.getInstance().getCards().containsKey("26000000"));
    }
}
