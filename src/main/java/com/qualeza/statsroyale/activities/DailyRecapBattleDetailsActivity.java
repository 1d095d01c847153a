/*
 * Lists the matches of the last recap, with a spinner that filters them by battle type. onCreate
 * loads the recap for the saved "local_tag" through DBController and either shows the empty view
 * or hands the recap to setupActivity. setupActivity builds the filter list, wires the spinner to
 * the adapter and lays the matches out in one or two columns.
 */
package com.qualeza.statsroyale.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.DBController;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.adapters.MatchPageAdapter;
import com.qualeza.statsroyale.models.db.RecapModel;
import com.qualeza.statsroyale.widgets.StyledSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DailyRecapBattleDetailsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_profile_match_list);

        findViewById(R.id.header_toolbar).setBackgroundColor(Color.parseColor("#222222"));

        findViewById(R.id.header_toolbar_back).setOnClickListener(view -> {
            onBackPressed();
        });

        String myTag = PreferenceManager.getInstance().getString(this, "local_tag", "");
        DBController.getInstance().getLastRecap(this, myTag, (@Nullable RecapModel recapModel) -> {
            // A missing recap leaves the screen open with only the empty view showing and no
            // spinner adapter or list set.
            if (recapModel == null) {
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                return;
            }
            setupActivity(recapModel);
        });
    }

    private void setupActivity(@NonNull RecapModel recapModel) {

        View emptyView = findViewById(R.id.empty_view);
        // The empty view is hidden here and is also passed to MatchPageAdapter together with the
        // recap's matches.
        emptyView.setVisibility(View.GONE);

        Spinner filtersSpinner = findViewById(R.id.match_list_filters);
        RecyclerView recyclerView = findViewById(R.id.recycler);

        MatchPageAdapter matchAdapter =
                new MatchPageAdapter(recapModel.getMatchModels(), emptyView);

        // The spinner position is passed to filterItems unchanged, so the order of these five
        // labels defines the filter index; inserting or reordering entries changes which filter
        // each position selects.
        List<String> filterList = new ArrayList<>();
        filterList.add(getString(R.string.all));
        filterList.add(getString(R.string.ladder));
        filterList.add(getString(R.string.challenge));
        filterList.add(getString(R.string.tournament));
        filterList.add(getString(R.string.team_battle));
        StyledSpinnerAdapter adapter = new StyledSpinnerAdapter(filtersSpinner, filterList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filtersSpinner.setAdapter(adapter);

        filtersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                matchAdapter.filterItems(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(this, getColumnsCount()));
        recyclerView.setAdapter(matchAdapter);
    }

    /**
     * Two columns on phablets and tablets, one otherwise; if DeviceProfiler throws, the single
     * column is kept.
     */
    private int getColumnsCount() {
        int columnCount = 1;
        try {
            if (DeviceProfiler.getInstance().isPhablet(this)
                    || DeviceProfiler.getInstance().isTablet(this)) {
                columnCount = 2;
            }
        } catch (Exception ex) {
        }
        return columnCount;
    }
}
