/*
 * Supplies the five home pages to the pager and keeps a map from position to live fragment, so the
 * activity can find the instance of a given fragment class. Entries are added whenever the pager
 * instantiates a page, including fragments restored from saved state, and removed when a page is
 * destroyed.
 */
package com.qualeza.statsroyale.activities;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.fragments.home.DecksFragment;
import com.qualeza.statsroyale.fragments.home.ProfileFragment;
import com.qualeza.statsroyale.fragments.home.SearchFragment;
import com.qualeza.statsroyale.fragments.home.StatsRoyaleTournamentsFragment;
import com.qualeza.statsroyale.fragments.home.WinnersFragment;

public class HomePagerAdapter extends FragmentStatePagerAdapter
{
    private final Context mContext;
    /**
     * Keyed by pager position 0 to 4; it holds only fragments currently held by the pager.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

    HomePagerAdapter(final Context context, final FragmentManager fragmentManager)
    {
        super(fragmentManager);

        mContext = context;
    }

    @Override
    public int getCount()
    {
        // Must match the five PAGE values and the positions used by HomeActivity.setCurrentPage.
        return 5;
    }

    @Override
    public Fragment getItem(final int pos)
    {
        switch(pos)
        {
            case 0:
                // The profile page opens on the locally stored tag, or on "" when none is saved.
                return ProfileFragment.newInstance(true, PreferenceManager.getInstance().getString(mContext, "local_tag", ""));

            case 1:
                return DecksFragment.newInstance();

            case 2:
                return SearchFragment.newInstance();

            case 3:
                return StatsRoyaleTournamentsFragment.newInstance();

            case 4:
                return WinnersFragment.newInstance();
        }
        // Positions outside 0 to 4 get an empty placeholder fragment.
        return new Fragment();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position)
    {
        // The superclass may return a restored fragment without calling getItem, so the map is
        // filled here rather than in getItem.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object)
    {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(Class<? extends Fragment> fragmentClass)
    {
        // Compares exact classes, so subclasses don't match; returns null when no live page has
        // that class.
        for(int i = 0; i < mFragments.size(); ++i)
        {
            if(mFragments.get(i).getClass() == fragmentClass)
            {
                return mFragments.get(i);
            }
        }
        return null;
    }
}
