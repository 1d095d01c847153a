/*
 * Supplies the four pages of a profile screen and tracks which page fragments are currently
 * attached so callers can reach them. getItem builds a new fragment for a position from the
 * profile tag. instantiateItem and destroyItem keep mFragments in step with what the pager holds,
 * and getFragment reads from it.
 */
package com.qualeza.statsroyale.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qualeza.statsroyale.fragments.TestFragment;
import com.qualeza.statsroyale.fragments.profile.CardListFragment;
import com.qualeza.statsroyale.fragments.profile.DeckListFragment;
import com.qualeza.statsroyale.fragments.profile.MatchListFragment;
import com.qualeza.statsroyale.fragments.profile.StatisticsFragment;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {
    
    /**
     * Keyed by page position and holding only attached fragments, so getFragment returns null for
     * a page not yet created or already destroyed.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<>();
    private final String mProfileTag;
    private final boolean mOwnProfilePage;
    
    public ProfilePagerAdapter(FragmentManager fragmentManager, String profileTag, boolean ownProfilePage) {
        super(fragmentManager);
        mProfileTag = profileTag;
        mOwnProfilePage = ownProfilePage;
    }
    
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return StatisticsFragment.newInstance(mProfileTag);
            case 1:
                return MatchListFragment.newInstance(mProfileTag, mOwnProfilePage);
            case 2:
                return DeckListFragment.newInstance(mProfileTag);
            case 3:
                return CardListFragment.newInstance(mProfileTag);
            default:
                // Since getCount returns 4, the pager asks only for positions 0 to 3; any other
                // position gets a TestFragment.
                return new TestFragment();
        }
    }
    
    @Override
    public int getCount() {
        return 4;
    }
    
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }
    
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass either reuses a fragment it already holds for this position or creates
        // one through getItem; recording the result here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }
    
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }
}
