/*
 * Pages the decks section across three fragments: popular decks, deck builder and guides, each
 * created new by getItem. instantiateItem and destroyItem keep a position-to-fragment map of the
 * live pages. getFragment can therefore return the fragment actually attached, or null for a page
 * that is not currently instantiated.
 */
package com.qualeza.statsroyale.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qualeza.statsroyale.fragments.decks.DeckBuilderFragment;
import com.qualeza.statsroyale.fragments.decks.GuidesFragment;
import com.qualeza.statsroyale.fragments.decks.PopularDecksFragment;

public class DecksPagerAdapter extends FragmentStatePagerAdapter {
    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public DecksPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return PopularDecksFragment.newInstance();
            case 1:
                return DeckBuilderFragment.newInstance();
            case 2:
                return GuidesFragment.newInstance();
        }

        // Positions outside 0 to 2 get a blank fragment, though getCount limits paging to those
        // three.
        return new Fragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a restored fragment rather than a new one from getItem, so its
        // result is what gets recorded.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
