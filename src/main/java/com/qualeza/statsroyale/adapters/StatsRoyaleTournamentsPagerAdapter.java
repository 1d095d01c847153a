/*
 * Supplies a three-page tournaments pager: a join page, then a list of active tournaments, then a
 * list of completed ones, the last two being the same list page built with different page-type
 * constants. Live page fragments are recorded by position between instantiateItem and destroyItem.
 * getFragment therefore returns the attached fragment for a page, or null when that page is not
 * instantiated.
 */
package com.qualeza.statsroyale.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qualeza.statsroyale.fragments.TestFragment;
import com.qualeza.statsroyale.fragments.statsroyaletournaments.StatsRoyaleTournamentsJoinPage;
import com.qualeza.statsroyale.fragments.statsroyaletournaments.StatsRoyaleTournamentsListPage;

public class StatsRoyaleTournamentsPagerAdapter extends FragmentStatePagerAdapter {

    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public StatsRoyaleTournamentsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return StatsRoyaleTournamentsJoinPage.newInstance();
            case 1:
                return StatsRoyaleTournamentsListPage.newInstance(StatsRoyaleTournamentsListPage.PAGE_TYPE_ACTIVE);
            case 2:
                return StatsRoyaleTournamentsListPage.newInstance(StatsRoyaleTournamentsListPage.PAGE_TYPE_COMPLETED);
            default:
                return new TestFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass discards the fragment, so getFragment stops
        // returning it as soon as teardown begins.
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state without calling getItem,
        // which is why the record takes this result.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }
}
