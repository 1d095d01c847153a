/*
 * Supplies a three-page pager for one alliance. Each page is an AllianceRecyclerFragment built
 * from its page position and the alliance's tag. The adapter also keeps a map from position to
 * each page currently instantiated, so callers can reach a live page through getFragment.
 */
package com.qualeza.statsroyale.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qualeza.statsroyale.fragments.alliance.AllianceRecyclerFragment;
import com.qualeza.statsroyale.models.AllianceFullModel;

public class AlliancePagerAdapter extends FragmentStatePagerAdapter {

    private final AllianceFullModel mAllianceModel;
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only the pages the pager
     * currently has attached.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public AlliancePagerAdapter(FragmentManager fm, AllianceFullModel allianceModel) {
        super(fm);
        mAllianceModel = allianceModel;
    }

    @Override
    public Fragment getItem(int position) {
        return AllianceRecyclerFragment.newInstance(position, mAllianceModel.getTag());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Fragment f = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, f);
        return f;
    }

    /**
     * Returns null for a page that has not been instantiated yet or has already been destroyed.
     */
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
