/*
 * Opens WebViewActivity with an empty url extra and a title, then checks that setup leaves the
 * activity finishing, so a guide without an address closes at once.
 */
package com.qualeza.statsroyale.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuidePageTest {

    @Test
    public void aGuideWithoutAUrlClosesItsPage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "").putExtra("title", "t");
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, open).setup().get().isFinishing());
    }
}
