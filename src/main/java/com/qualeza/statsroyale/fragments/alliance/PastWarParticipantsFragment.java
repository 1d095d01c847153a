/*
 * Shows the members of one alliance in one past war, using a past-war index and an alliance tag
 * passed in the fragment arguments. After the view is created, the arguments are read and setupUi
 * asks ProfileManager for the alliance. Its callback picks the past war by index, finds the
 * standing whose clan tag equals the passed tag, and hands that clan's participants to the list
 * adapter. A missing alliance or any exception while reading the war leaves the screen through the
 * activity's back action, and so does the close button.
 */
package com.qualeza.statsroyale.fragments.alliance;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.Debugger;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.adapters.AlliancePastWarRecyclerParticipantsAdapter;
import com.qualeza.statsroyale.models.AllianceFullModel;

import java.util.List;

public class PastWarParticipantsFragment extends Fragment implements View.OnClickListener {

    /**
     * The index must be a position in the alliance's past-war list, and the tag is compared
     * exactly with each standing's clan tag. Both travel in the arguments, so they come back when
     * the fragment is recreated.
     */
    public static PastWarParticipantsFragment newInstance(int index, String tag) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("tag", tag);
        PastWarParticipantsFragment fragment = new PastWarParticipantsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_past_war_participants, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments nothing is set up: the close button gets no listener and no alliance
        // is requested.
        if (getArguments() == null) {
            Debugger.log("[AllianceStatisticFragment] null arguments");
            return;
        }

        // On phones the toolbar is made taller by 25 dp converted to pixels, and the same amount
        // is added as top padding. Its content moves down by that amount while keeping its
        // original height.
        if (!DeviceProfiler.getInstance().isTablet(getContext())) {
            int offset = (int)Utils.convertDpToPixel(25, getContext());
            View toolbar = view.findViewById(R.id.toolbar);
            toolbar.getLayoutParams().height += offset;
            toolbar.setPadding(toolbar.getPaddingLeft(), offset, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }

        int index = getArguments().getInt("index");
        // A missing tag reads as an empty string, which is then compared with the standing tags.
        String tag = getArguments().getString("tag", "");
        view.findViewById(R.id.close).setOnClickListener(this);
        setupUi(index, tag);
    }

    private void setupUi(int index, String tag) {
        ProfileManager.getInstance().getAlliance(getContext(), tag, clan -> {
            // The callback may arrive after the view is gone, and then it does nothing. A null
            // alliance while the view and context are still present leaves the screen instead.
            if (getView() == null || getContext() == null || clan == null) {
                if (getView() != null && getContext() != null) {
                    ((Activity) getContext()).onBackPressed();
                }
                return;
            }

            // The progress bar is hidden before the war is read. If no standing matches the tag,
            // the recycler stays without an adapter and shows an empty list.
            getView().findViewById(R.id.progress).setVisibility(View.GONE);
            RecyclerView recyclerView = getView().findViewById(R.id.recycler);

            try {
                AllianceFullModel.Clan currentClan = null;
                // get(index) throws when the index is outside the past-war list. That, and any
                // null along this chain, is caught below and closes the screen.
                List<AllianceFullModel.PastWar.Standing> standings = clan.getPastWars().get(index).getStandings();
                // Only the first standing with an equal tag is used.
                for (AllianceFullModel.PastWar.Standing standing : standings) {
                    if (standing.getClan().getTag().equals(tag)) {
                        currentClan = standing.getClan();
                        break;
                    }
                }

                if (currentClan != null) {
                    AlliancePastWarRecyclerParticipantsAdapter adapter = new AlliancePastWarRecyclerParticipantsAdapter(currentClan.getParticipants());
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter);
                }
            } catch (Exception ignored) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
