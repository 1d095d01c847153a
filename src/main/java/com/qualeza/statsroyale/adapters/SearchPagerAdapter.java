/*
 * Supplies a two-page pager whose first page is profile search and second is clan search. It also
 * keeps a record, keyed by position, of the page fragments currently attached, so callers can
 * reach them through getFragment. instantiateItem fills the record and destroyItem clears it, so
 * the record holds only pages the pager has now.
 */
package com.qualeza.statsroyale.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qualeza.statsroyale.fragments.search.ClanSearchFragment;
import com.qualeza.statsroyale.fragments.search.ProfileSearchFragment;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {

    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public SearchPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ProfileSearchFragment.newInstance();
            case 1:
                return ClanSearchFragment.newInstance();
            default:
                return new Fragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state without calling getItem,
        // so the record stores whatever the superclass returns.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        // Returns null for a page that is not currently instantiated.
        return mFragments.get(position);
    }
}
