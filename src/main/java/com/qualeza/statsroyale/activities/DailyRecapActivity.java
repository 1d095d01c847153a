/*
 * Shows the last recap for the locally saved player tag: battle and trophy totals, win, loss and
 * draw counts with their change against the previous recap, any new arena or level, and a grid of
 * the recap's matches. onCreate sets up a header whose layers fade and whose toolbar stays pinned
 * as the page scrolls, then asks DBController for the last recap. The callback passes the recap to
 * setupActivity, which closes the screen when there is none. The battle details button opens a
 * second screen that loads the same recap itself.
 */
package com.qualeza.statsroyale.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qualeza.statsroyale.DBController;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.models.ArenaModel;
import com.qualeza.statsroyale.models.db.RecapModel;
import com.qualeza.statsroyale.widgets.RecapMatchGrid;
import com.qualeza.statsroyale.widgets.TwoLevelCircularProgressBar;

import java.util.Locale;

import ru.noties.scrollable.ScrollableLayout;

public class DailyRecapActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_recap);

        // setup header
        final ScrollableLayout scrollableLayout = findViewById(R.id.scrollable_layout);
        final View header_toolbar = findViewById(R.id.header_toolbar);
        final View headerLayer = findViewById(R.id.header_layer);

        // A mutated copy of the black-to-transparent gradient is used, so setting its type and
        // radius here does not change other users of the same drawable.
        GradientDrawable d = (GradientDrawable) Utils.getGradientBackground(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.BLACK, Color.TRANSPARENT}).mutate();
        d.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        d.setGradientRadius(600);
        headerLayer.setBackground(d);

        final View headerLayerDynamic = findViewById(R.id.header_layer_dynamic);
        // Half opacity is the resting level; the scroll listener never lets this layer drop below
        // it.
        headerLayerDynamic.setAlpha(0.5f);

        scrollableLayout.setFriction(0.4f);
        scrollableLayout.setCanScrollVerticallyDelegate((int direction) -> findViewById(R.id.scrollView).canScrollVertically(direction));

        final View pageHeader = findViewById(R.id.page_header);
        final Activity activity = this;
        if (!DeviceProfiler.getInstance().isTablet(activity)) {
            // bump up toolbar by 25dp
            int delta = (int) Utils.convertDpToPixel(25, activity);
            header_toolbar.setPadding(
                    header_toolbar.getPaddingLeft(),
                    delta,
                    header_toolbar.getPaddingRight(),
                    header_toolbar.getPaddingBottom());
        }

        // p is the scroll fraction from 0 to 1. With y 150 and maxY 300, p is 0.5, so both the
        // dark layer and the page header sit at 0.5 alpha; at full scroll the layer is opaque and
        // the header is invisible. The toolbar is translated down by y so it stays in place while
        // the content scrolls under it.
        scrollableLayout.addOnScrollChangedListener((y, oldY, maxY) -> {
            final float p = 1f * y / maxY;
            headerLayerDynamic.setAlpha(Math.max(p, 0.5f));
            header_toolbar.setTranslationY(y);
            pageHeader.setAlpha((1f - p));
        });

        findViewById(R.id.header_toolbar_back).setOnClickListener(this);
        // The recap is looked up under the tag saved as "local_tag", with an empty string when
        // none is saved.
        String myTag = PreferenceManager.getInstance().getString(this, "local_tag", "");
        DBController.getInstance().getLastRecap(this, myTag, (@Nullable RecapModel recapModel) -> {
            setupActivity(recapModel);
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the back arrow and the show profile button simply leave the screen.
        if (id == R.id.btn_show_profile || id == R.id.header_toolbar_back) {
            onBackPressed();
        } else if (id == R.id.btn_battle_details) {
            Intent intent = new Intent(this, DailyRecapBattleDetailsActivity.class);
            startActivity(intent);
        }
    }

    private void setupActivity(@Nullable RecapModel recapModel) {
        // With no recap there is nothing to show, so the screen closes.
        if (recapModel == null) {
            finish();
            return;
        }
        TextView winsTv = findViewById(R.id.wins);
        TextView lossesTv = findViewById(R.id.losses);
        TextView drawsTv = findViewById(R.id.draws);
        TextView winrateTv = findViewById(R.id.winrate);
        TextView winsDiffTv = findViewById(R.id.wins_diff);
        TextView lossesDiffTv = findViewById(R.id.losses_diff);
        TextView drawsDiffTv = findViewById(R.id.draws_diff);
        TextView winrateDiffTv = findViewById(R.id.winrate_diff);
        TextView battlesCountTv = findViewById(R.id.battles);
        TextView trophiesCountTv = findViewById(R.id.trophies);
        TwoLevelCircularProgressBar battleProgressView = findViewById(R.id.games_progress);
        TwoLevelCircularProgressBar trophyProgressView = findViewById(R.id.trophy_progress);
        findViewById(R.id.btn_show_profile).setOnClickListener(this);
        findViewById(R.id.btn_battle_details).setOnClickListener(this);
        View factsOfTheDay = findViewById(R.id.facts_of_the_day);

        // The facts of the day block appears only if the arena or the level differs from the
        // previous recap; the arena and level parts inside it are then each filled or hidden on
        // their own.
        boolean isArenaChanged = recapModel.getArena() != recapModel.getOldModel().getArena()
                || recapModel.getLevel() != recapModel.getOldModel().getLevel();
        if (isArenaChanged) {
            if (recapModel.getArena() != recapModel.getOldModel().getArena()) {
                // The arena number is looked up in DBController's arena map. A missing entry or a
                // negative arena id hides the new arena block; ids 0 to 11 each have their own
                // image, and every higher id uses the legendary arena image.
                ArenaModel arenaModel = DBController.getInstance().getArenas().get(recapModel.getArena());
                if (arenaModel == null) {
                    findViewById(R.id.recap_new_arena_container).setVisibility(View.GONE);
                } else {
                    int arenaID = arenaModel.getArena();
                    ImageView arenaView = findViewById(R.id.recap_new_arena);

                    if (arenaID > -1) // negative ids hide the arena image
                    {
                        switch (arenaID) {
                            case 0:
                                arenaView.setImageResource(R.drawable.training_camp);
                                break;
                            case 1:
                                arenaView.setImageResource(R.drawable.goblin_stadium);
                                break;
                            case 2:
                                arenaView.setImageResource(R.drawable.bone_pit);
                                break;
                            case 3:
                                arenaView.setImageResource(R.drawable.barbarian_bowl);
                                break;
                            case 4:
                                arenaView.setImageResource(R.drawable.pekka_s_playhouse);
                                break;
                            case 5:
                                arenaView.setImageResource(R.drawable.spell_valley);
                                break;
                            case 6:
                                arenaView.setImageResource(R.drawable.builder_s_workshop);
                                break;
                            case 7:
                                arenaView.setImageResource(R.drawable.royal_arena);
                                break;
                            case 8:
                                arenaView.setImageResource(R.drawable.frozen_peak);
                                break;
                            case 9:
                                arenaView.setImageResource(R.drawable.jungle_arena);
                                break;
                            case 10:
                                arenaView.setImageResource(R.drawable.hog_mountain);
                                break;
                            case 11:
                                arenaView.setImageResource(R.drawable.electro_valley);
                                break;
                            default:
                                arenaView.setImageResource(R.drawable.legendary_arena);
                                break;
                        }
                    } else {
                        findViewById(R.id.recap_new_arena_container).setVisibility(View.GONE);
                    }
                }
            } else {
                findViewById(R.id.recap_new_arena_container).setVisibility(View.GONE);
            }

            if (recapModel.getLevel() != recapModel.getOldModel().getLevel()) {
                TextView levelView = findViewById(R.id.recap_new_level_label);
                levelView.setText(String.valueOf(recapModel.getLevel()));
            } else {
                findViewById(R.id.recap_new_level).setVisibility(View.GONE);
            }

        }

        factsOfTheDay.setVisibility(isArenaChanged ? View.VISIBLE : View.GONE);

        // The battle count is the rise in total games since the previous recap. winsChange and
        // lossesChange are shares of those battles in whole percent: 20 battles with getWinsDiff
        // 12 and getLossesDiff 6 give 60 and 30. A count of 0 sets both to 0 so there is no
        // division by zero.
        int battleCount = recapModel.getGames() - recapModel.getOldModel().getGames();
        int winsChange = battleCount == 0 ? 0 : recapModel.getWinsDiff() * 100 / battleCount;
        int lossesChange = battleCount == 0 ? 0 : recapModel.getLossesDiff() * 100 / battleCount;

        int trophyChange = recapModel.getTrophies() - recapModel.getOldModel().getTrophies();

        battlesCountTv.setText(String.valueOf(battleCount));
        trophiesCountTv.setText(String.valueOf(trophyChange));

        // The first ring level shows the win share and the second stacks the loss share on top of
        // it, so the example above fills 60 and 90.
        battleProgressView.setProgressValue(winsChange);
        battleProgressView.setProgressValue2(winsChange + lossesChange);

        // The distance between current trophies and the season best, made positive; red when below
        // the best, green when at or above it.
        int seasonTrophyChange = recapModel.getTrophies() - recapModel.getBestSeasonTrophies();
        if (seasonTrophyChange < 0) {
            seasonTrophyChange = -seasonTrophyChange;
            trophyProgressView.setProgressColor(Color.parseColor("#ff3d3d"));
        } else {
            trophyProgressView.setProgressColor(Color.parseColor("#1fbc06"));
        }
        // The distance is shown as a percentage of this recap's trophy change: 50 below the best
        // with a change of 100 gives 50. A change of 0 makes the integer division throw
        // ArithmeticException, which is caught, and the ring shows 0.
        try {
            trophyProgressView.setProgressValue(seasonTrophyChange * 100 / trophyChange);
        } catch (Exception ex) {
            trophyProgressView.setProgressValue(0);
        }

        // These differences compare this recap's counts with the previous recap's; the plain
        // fields below show this recap's own counts and its win rate to one decimal place.
        int winsDiff = recapModel.getWinsDiff() - recapModel.getOldModel().getWinsDiff();
        int lossesDiff = recapModel.getLossesDiff() - recapModel.getOldModel().getLossesDiff();
        int drawsDiff = recapModel.getDrawDiff() - recapModel.getOldModel().getDrawDiff();
        float winrateDiff = recapModel.getWinrateDiff() - recapModel.getOldModel().getWinrateDiff();

        winsTv.setText(String.valueOf(recapModel.getWinsDiff()));
        lossesTv.setText(String.valueOf(recapModel.getLossesDiff()));
        drawsTv.setText(String.valueOf(recapModel.getDrawDiff()));
        winrateTv.setText(String.format(Locale.getDefault(), "%.1f", recapModel.getWinrate()) + "%");

        // More wins or a higher win rate shows green and fewer shows red; for losses and draws the
        // colors are reversed. A zero difference keeps the view's default color and shows no plus
        // sign.
        if (winsDiff > 0) {
            winsDiffTv.setTextColor(getResources().getColor(R.color.md_green_600));
            winsDiffTv.setText("+" + String.valueOf(winsDiff));
        } else if (winsDiff < 0) {
            winsDiffTv.setTextColor(getResources().getColor(R.color.md_red_600));
            winsDiffTv.setText(String.valueOf(winsDiff));
        } else {
            winsDiffTv.setText(String.valueOf(winsDiff));
        }

        if (lossesDiff > 0) {
            lossesDiffTv.setTextColor(getResources().getColor(R.color.md_red_600));
            lossesDiffTv.setText("+" + String.valueOf(lossesDiff));
        } else if (lossesDiff < 0) {
            lossesDiffTv.setTextColor(getResources().getColor(R.color.md_green_600));
            lossesDiffTv.setText(String.valueOf(lossesDiff));
        } else {
            lossesDiffTv.setText(String.valueOf(lossesDiff));
        }

        if (drawsDiff > 0) {
            drawsDiffTv.setTextColor(getResources().getColor(R.color.md_red_600));
            drawsDiffTv.setText("+" + String.valueOf(drawsDiff));
        } else if (drawsDiff < 0) {
            drawsDiffTv.setTextColor(getResources().getColor(R.color.md_green_600));
            drawsDiffTv.setText(String.valueOf(drawsDiff));
        } else {
            drawsDiffTv.setText(String.valueOf(drawsDiff));
        }

        if (winrateDiff > 0) {
            winrateDiffTv.setTextColor(getResources().getColor(R.color.md_green_600));
            winrateDiffTv.setText("+" + String.valueOf(winrateDiff));
        } else if (winrateDiff < 0) {
            winrateDiffTv.setTextColor(getResources().getColor(R.color.md_red_600));
            winrateDiffTv.setText(String.valueOf(winrateDiff));
        } else {
            winrateDiffTv.setText(String.valueOf(winrateDiff));
        }

        // With no matches, the battles block and the details button are hidden. Otherwise the grid
        // is filled and returns the longest run of wins, which is shown in the label.
        if (recapModel.getMatchModels().isEmpty()) {
            findViewById(R.id.battles_container).setVisibility(View.GONE);
            findViewById(R.id.btn_battle_details).setVisibility(View.GONE);
        } else {
            RecapMatchGrid grid = findViewById(R.id.recap_match_grid);
            int longestWinStreak = grid.setup(recapModel.getMatchModels());

            TextView winStreak = findViewById(R.id.win_streak);
            winStreak.setText(getString(R.string.longest_win_streak, longestWinStreak));
        }
    }
}
