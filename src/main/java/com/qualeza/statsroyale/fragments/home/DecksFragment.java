/*
 * Hosts the deck pages in a ViewPager fed by DecksPagerAdapter and links a NavigationTabStrip to
 * that pager. Other code can reach the pager through getPager.
 */
package com.qualeza.statsroyale.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.adapters.DecksPagerAdapter;
import com.qualeza.statsroyale.widgets.NavigationTabStrip;

/**
 * The DECKS tab: popular decks, the deck builder and the guides, under a tab strip.
 */
public class DecksFragment extends Fragment {
    /**
     * Assigned in onViewCreated, so getPager returns null before the view exists.
     */
    private ViewPager mPager;

    public static DecksFragment newInstance() {
        return new DecksFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_decks, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPager = view.findViewById(R.id.decks_pager);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        DecksPagerAdapter adapter = new DecksPagerAdapter(getChildFragmentManager());
        // Keeps every page alive off screen, so switching tabs does not rebuild them.
        mPager.setOffscreenPageLimit(adapter.getCount());
        mPager.setAdapter(adapter);
        NavigationTabStrip tabs = view.findViewById(R.id.decks_pager_tabs);
        tabs.setViewPager(mPager);
    }

    public ViewPager getPager() {
        return mPager;
    }
}
