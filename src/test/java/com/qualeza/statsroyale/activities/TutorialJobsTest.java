/*
 * Steps through the three-page first-run tutorial with its Next buttons and Back, checking the
 * titles, the launch of home and the "tutorial" preference. The activity is built in a field
 * initialiser, which JUnit runs once per test because it creates a new test instance for each test
 * method. shown() finds the visible page by matching each fragment's "page" argument to the
 * pager's current item, so title() and next() act on the page on screen.
 */
package com.qualeza.statsroyale.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-run tutorial. */
@RunWith(RobolectricTestRunner.class)
public class TutorialJobsTest {

    private TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();

    /** The page the pager shows. */
    private View shown() {
        int current = ((ViewPager) tutorial.findViewById(R.id.tutorial_pager)).getCurrentItem();
        for (Fragment page : tutorial.getSupportFragmentManager().getFragments()) {
            // requireArguments throws if a fragment in the manager has no arguments, so every
            // fragment there must be a page with a "page" number.
            if (page.requireArguments().getInt("page") == current) {
                return page.requireView();
            }
        }
        throw new AssertionError("no page " + current);
    }

    private String title() {
        return ((TextView) shown().findViewById(R.id.title)).getText().toString();
    }

    private void next() {
        shown().findViewById(R.id.next).performClick();
        // Idling runs the posted page change, so the following title() reads the new page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTutorialsPagesLeadToHomeAndMarkItDone() {
        assertEquals(tutorial.getString(R.string.tutorial_step_one_title), title());
        next();
        assertEquals(tutorial.getString(R.string.tutorial_step_two_title), title());
        next();
        assertEquals(tutorial.getString(R.string.tutorial_step_three_title), title());
        // On the last page nothing has been started yet and "tutorial" is still 0. Only the final
        // Next writes 1, starts home and finishes.
        assertNull(shadowOf(tutorial).getNextStartedActivity());
        assertEquals(0, PreferenceManager.getInstance().getInt(tutorial, "tutorial", 0));

        next();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PreferenceManager.getInstance().getInt(tutorial, "tutorial", 0));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void backStepsBackAPageAndLeavesOnlyFromTheFirst() {
        next();
        // Back on page two returns to page one without finishing.
        tutorial.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tutorial.getString(R.string.tutorial_step_one_title), title());
        assertFalse(tutorial.isFinishing());

        // Back on page one finishes the activity but leaves "tutorial" at 0, so the tutorial is
        // not marked as done.
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());
        assertEquals(0, PreferenceManager.getInstance().getInt(tutorial, "tutorial", 0));
    }
}
