/*
 * Shows one clan page as a list. The page position picks a PAGE_TYPE by ordinal, and the clan is
 * fetched by tag through ProfileManager. When the clan arrives, the fragment attaches either the
 * past-wars adapter or the adapter shared by the info and war pages, which gets its ads set up
 * first.
 */
package com.qualeza.statsroyale.fragments.alliance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.adapters.AlliancePastWarRecyclerAdapter;
import com.qualeza.statsroyale.adapters.AllianceRecyclerAdapter;

/**
 * One page of a clan, by its position: members, the current war, the past wars.
 */
public class AllianceRecyclerFragment extends Fragment {

    /**
     * Order matters: the page position is used as an index into values(), so 0 is INFO, 1 is WAR
     * and 2 is PAST_WARS. A position of 3 or more throws.
     */
    public enum PAGE_TYPE {
        INFO,
        WAR,
        PAST_WARS
    }

    public static AllianceRecyclerFragment newInstance(int position, String tag) {
        Bundle args = new Bundle();
        // Both values are read back in onViewCreated through requireArguments, so they survive the
        // fragment being recreated.
        args.putInt("position", position);
        args.putString("tag", tag);

        AllianceRecyclerFragment fragment = new AllianceRecyclerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_alliance_recycler, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final PAGE_TYPE pageType = PAGE_TYPE.values()[requireArguments().getInt("position")];

        // The clan comes back through a callback, and by then the view may be gone. That is why
        // getView() is checked inside rather than using the view passed to onViewCreated.
        ProfileManager.getInstance().getAlliance(getContext(), requireArguments().getString("tag"), model -> {
            // The war page's header needs a current war: without one the page stays empty.
            if (getView() == null || model == null
                    || (pageType == PAGE_TYPE.WAR && model.getCurrentWar() == null)) {
                return;
            }
            RecyclerView recycler = getView().findViewById(R.id.recycler);
            recycler.setLayoutManager(new LinearLayoutManager(getContext()));
            if (pageType == PAGE_TYPE.PAST_WARS) {
                recycler.setAdapter(new AlliancePastWarRecyclerAdapter(model));
            } else {
                // The host activity must be a HomeActivity, or these casts fail.
                AllianceRecyclerAdapter adapter = new AllianceRecyclerAdapter((HomeActivity) getActivity(), pageType, model);
                adapter.initializeAds((HomeActivity) getActivity());
                recycler.setAdapter(adapter);
            }
        });
    }
}
