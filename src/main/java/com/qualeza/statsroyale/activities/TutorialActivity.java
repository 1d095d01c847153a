/*
 * Three-page tutorial in a non-swipeable pager that the user steps through with next clicks and
 * back presses; finishing it marks the tutorial as seen and opens home.
 */
package com.qualeza.statsroyale.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.fragments.TutorialFragment;
import com.qualeza.statsroyale.widgets.NonSwipeableViewPager;

public class TutorialActivity extends BaseActivity {
    private NonSwipeableViewPager mPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        mPager = findViewById(R.id.tutorial_pager);
        TutorialPager tutorialPager = new TutorialPager(getSupportFragmentManager());
        mPager.setAdapter(tutorialPager);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only from the first page; on any later page it returns one
        // page.
        if (mPager.getCurrentItem() == 0)
            super.onBackPressed();
        else
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    }

    /**
     * Each page but the last advances to the next one. On the last page, the tutorial flag is set
     * to 1, which SplashActivity checks, and home opens.
     */
    public void onNextClicked() {
        // With three pages the last index is 2, so pages 0 and 1 advance with animation.
        if (mPager.getCurrentItem() < mPager.getAdapter().getCount() - 1) {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
        } else {
            PreferenceManager.getInstance().putInt(this, "tutorial", 1);
            startActivity(new Intent(TutorialActivity.this, HomeActivity.class));
            finish();
        }
    }

    private static class TutorialPager extends FragmentStatePagerAdapter {
        TutorialPager(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // Each page is a TutorialFragment built from its index, 0 to 2.
            return TutorialFragment.newInstance(i);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
