/*
 * Shows one tournament's page: a collapsing header with player count and status badge, a panel
 * describing the signed-in user's state with an optional button, and the list of players, all kept
 * current by polling the Client. The id passed to newInstance is read in onCreate, and
 * onViewCreated wires the header and makes the first refreshTournament call. Each response flows
 * into updateTournamentUi, updateTournamentPlayers and the adapter's matches, and
 * updateTournamentUi schedules the next refresh five seconds later while the tournament is open or
 * started. A second handler drives a once-a-second invite countdown that forces a refresh when it
 * runs out. Pausing cancels pending refreshes and resuming after a pause reloads.
 */
package com.qualeza.statsroyale.fragments.statsroyaletournaments;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nekocode.badge.BadgeDrawable;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.DeviceProfiler;
import com.onesignal.OneSignal;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.adapters.StatsRoyaleTournamentPlayersAdapter;
import com.qualeza.statsroyale.models.BusMessage;
import com.qualeza.statsroyale.models.ProfileModel;
import com.qualeza.statsroyale.tournaments.LeaveTournamentMutation;
import com.qualeza.statsroyale.tournaments.UpdateTournamentQuery;
import com.qualeza.statsroyale.tournaments.fragment.TournamentField;
import com.qualeza.statsroyale.tournaments.type.TournamentPlayerStatus;
import com.qualeza.statsroyale.tournaments.type.TournamentStatus;
import com.qualeza.statsroyale.widgets.StyledViewController;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import ru.noties.scrollable.OverScrollListenerBase;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Fragment for a single tournament; build it through newInstance so the "id" argument exists when
 * onCreate reads it.
 */
public class StatsRoyaleTournamentPage extends Fragment
{
    private RecyclerView            mRecyclerView;
    private View                    mEmptyPlayersView;
    private int                     mTournamentId;
    /**
     * Posts the delayed five-second refreshes; every path that starts or cancels polling clears
     * all of its callbacks first, so at most one refresh waits at a time.
     */
    private Handler                 mRefreshHandler;
    private View                    mTournamentsHeaderContainer;
    /**
     * Header offset used by the scroll listener, kept at -1 until the first scroll event fills it
     * in.
     */
    private float                   mTournamentsHeaderY = -1;
    private TextView                mTournamentHeaderPlayers;
    private TextView                mTournamentHeaderMaxLosses;
    private ImageView               mTournamentHeaderStatus;
    private ImageView               mTournamentIcon;
    private TextView                mTournamentLabel;
    private StatsRoyaleTournamentPlayersAdapter mAdapter;
    private TextView                mInvitedAtView;
    /**
     * Time in milliseconds at which the user was invited to a match; 0 means no countdown is
     * running.
     */
    private long                    mInvitedAt = 0;
    private Handler                 mRefreshInvitedAtHandler;
    /**
     * Set by onPause so onResume reloads only after a real pause, not on the first resume that
     * follows onViewCreated's own load.
     */
    private boolean                 mDidPause  = false;

    /**
     * Stores the id under "id"; onCreate falls back to 0 if it is missing.
     */
    public static StatsRoyaleTournamentPage newInstance(int id)
    {
        StatsRoyaleTournamentPage fragment = new StatsRoyaleTournamentPage();

        Bundle b = new Bundle();
        b.putInt("id", id);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mTournamentId = getArguments().getInt("id", 0);
        // Both handlers use the main looper, so their runnables can touch views directly.
        mRefreshHandler = new Handler(Looper.getMainLooper());
        mRefreshInvitedAtHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.page_statsroyale_tournament, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ScrollableLayout scrollableLayout = view.findViewById(R.id.scrollable_layout);
        FrameLayout headerContainer = view.findViewById(R.id.header_container);
        mRecyclerView = view.findViewById(R.id.tournament_recycler);
        mEmptyPlayersView = view.findViewById(R.id.empty_view);
        mTournamentsHeaderContainer = view.findViewById(R.id.page_tournaments_header);
        mTournamentHeaderPlayers = view.findViewById(R.id.page_tournament_header_players);
        mTournamentHeaderMaxLosses = view.findViewById(R.id.page_tournament_header_max_losses);
        mTournamentHeaderStatus = view.findViewById(R.id.page_tournament_header_status);
        // Label that shows the remaining time of a pending invite, driven by
        // invitedAtRefreshCycle.
        mInvitedAtView = getView().findViewById(R.id.btn_tournament_cta_label_at);
        // Device-dependent unit used below to scale the header offsets in the scroll listener.
        int stock = DeviceProfiler.getInstance().getDpStock(getContext());

        boolean isTablet = DeviceProfiler.getInstance().isTablet(getContext());
        // Phones get a 25dp top padding on the header text; tablets keep the layout's padding.
        if (!isTablet)
        {
            int paddingTop = (int)Utils.convertDpToPixel(25, getContext());
            mTournamentsHeaderContainer.setPadding(
                mTournamentsHeaderContainer.getPaddingLeft(),
                paddingTop,
                mTournamentsHeaderContainer.getPaddingRight(),
                mTournamentsHeaderContainer.getPaddingBottom());
        }

        ImageView headerBackground = view.findViewById(R.id.header_background);
        View headerLayer = view.findViewById(R.id.header_layer);
        // Mutating gives this view its own drawable state, so the type and radius set next do not
        // change other users of the same gradient.
        GradientDrawable gradientDrawable = (GradientDrawable)Utils.getGradientBackground(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF000000, 0x00000000}).mutate();

        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setGradientRadius(600f);

        // Layer background
        headerLayer.setBackground(gradientDrawable);
        View headerLayerDynamic = view.findViewById(R.id.header_layer_dynamic);
        // Starts at half opacity, the same floor the scroll listener clamps to, so the first
        // scroll event causes no jump.
        headerLayerDynamic.setAlpha(0.5f);

        scrollableLayout.setFriction(0.4f);
        // Lets the scrollable layout ask the recycler whether it can still scroll in a direction,
        // so scrolling passes between header and list.
        scrollableLayout.setCanScrollVerticallyDelegate(direction -> mRecyclerView.canScrollVertically(direction));
        scrollableLayout.addOnScrollChangedListener((y, oldY, maxY) -> {

            // Filled in once, on the first scroll event, from the header's position plus six stock
            // units; later events reuse it.
            if (mTournamentsHeaderY < 0) mTournamentsHeaderY = mTournamentsHeaderContainer.getY() + (6 * (float)stock);

            // For example y = 150 and maxY = 300 give 0.5: the dynamic layer stays at alpha 0.5
            // and the three header texts fade to 0.5; at y = maxY the texts are fully transparent.
            float yPercentage = (float)y / (float)maxY;
            headerLayerDynamic.setAlpha(Math.max(yPercentage, 0.5f));

            mTournamentHeaderPlayers.setAlpha(1 - yPercentage);
            mTournamentHeaderStatus.setAlpha(1 - yPercentage);
            mTournamentHeaderMaxLosses.setAlpha(1 - yPercentage);

            // Once the remaining scroll (maxY - y) falls to the stored offset or below, the header
            // is shifted; e.g. offset 200, maxY 500, y 350 gives 150 <= 200 and a translation of
            // -150 + 200 + 0.2 * stock = 50 + 0.2 * stock pixels.
            if (maxY - y <= mTournamentsHeaderY)
            {
                mTournamentsHeaderContainer.setTranslationY((y - maxY) + mTournamentsHeaderY + (0.2f * (float)stock));
            }
            else
            {
                mTournamentsHeaderContainer.setTranslationY(0);
            }
        });

        // Scales the header and its background while the user pulls past the top.
        scrollableLayout.setOverScrollListener(new TournamentOverScrollListener(headerContainer, headerBackground));
        view.findViewById(R.id.page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { ((HomeActivity)v.getContext()).onBackPressed(); }
        });

        mAdapter = new StatsRoyaleTournamentPlayersAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // First load; its response starts the polling cycle if the tournament is still active.
        refreshTournament();
    }

    private void startRefreshingCycle()
    {
        // Called from async callbacks, so a detached fragment schedules nothing.
        if (getContext() == null) return; // Fragment is detached

        mRefreshHandler.removeCallbacksAndMessages(null);
        mRefreshHandler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // Checked again because the fragment may detach during the five-second wait.
                if (getContext() == null) return; // Fragment is detached
                refreshTournament();
            }
        }, 5000);
    }

    /**
     * Fills the header, the status badge, the user's panel and the overflow menu from one
     * response, and schedules the next poll at the end.
     */
    private void updateTournamentUi(TournamentField f, List<UpdateTournamentQuery.Match> matches, List<UpdateTournamentQuery.Player> fullPlayers)
    {
        // Network callbacks can arrive after the view is gone.
        if (getContext() == null || getView() == null) return; // Fragment is detached

        ProfileModel profileModel = HomeActivity.getTournamentsController().getCurrentUserProfile();

        // Label and icon are filled only on the first update; the icon comes from the event's game
        // mode.
        if (mTournamentLabel == null)
        {
            mTournamentLabel = getView().findViewById(R.id.statsroyale_tournament_label);
            mTournamentIcon = getView().findViewById(R.id.statsroyale_tournament_icon);

            mTournamentLabel.setText(getString(R.string.tournament));
            Picasso.get().load(f.event().fragments().eventField().gameModeMeta().icon()).into(mTournamentIcon);
        }

        // The subtraction runs before the string joins, so 16 slots with 4 free gives "12/16 "
        // followed by the players string.
        String playersString = f.slots() - f.freeSlots() + "/" + f.slots() + " " + getContext().getString(R.string.players);
        mTournamentHeaderPlayers.setText(playersString);

        BadgeDrawable.Builder badgeBuilder = new BadgeDrawable.Builder()
            .type(2).badgeColor(Color.parseColor("#ccffffff"))
            .padding(14f, 14f, 14f, 14f, 14f).cornerRadius(24f).textSize(Utils.convertSpToPixels(13))
            .typeFace(StyledViewController.getProximaBold(getContext()));

        // OPEN shows as upcoming, ENDED as ended, and every other status as in progress.
        if (f.status() == TournamentStatus.OPEN)
        {
            badgeBuilder.text1(getString(R.string.upcoming));
            badgeBuilder.textColor(Color.BLACK);
        }
        else if (f.status() == TournamentStatus.ENDED)
        {
            badgeBuilder.text1(getString(R.string.ended));
            badgeBuilder.textColor(Color.parseColor("#52a832"));
        }
        else
        {
            badgeBuilder.textColor(Color.parseColor("#277bb3"));
            badgeBuilder.text1(getString(R.string.in_progress));
        }

        mTournamentHeaderStatus.setImageDrawable(badgeBuilder.build());

        View promoMore = getView().findViewById(R.id.page_tournament_header_more);
        // The overflow button shows for joined users; the ended branch below may also show it.
        promoMore.setVisibility(f.isCurrentPlayerJoined() ? View.VISIBLE : View.GONE);
        // The tag is cleared on each update and set to the tournament id only when the user's run
        // is over; the menu reads it to choose between leaving and copying the id.
        promoMore.setTag(null);

        // Reset tournament card view
        View promoContainer = getView().findViewById(R.id.tournament_status_panel);
        // Hidden on each update and shown again only when a label is chosen below.
        promoContainer.setVisibility(View.GONE);

        // Without a signed-in profile the method also returns before the polling call at the end,
        // so no further refresh is scheduled from here.
        if (profileModel == null) return;

        boolean hasEnded = f.status().equals(TournamentStatus.ENDED);
        if (hasEnded)
        {
            // An ended tournament stops the countdown; invitedAtRefreshCycle stops rescheduling
            // once this is 0.
            mInvitedAt = 0;
        }

        if (hasEnded || f.isCurrentPlayerJoined())
        {
            UpdateTournamentQuery.Player currentPlayer = null;

            // Display proper data inside
            String promoLabel = null;
            String promoCtaLabel = null;
            View.OnClickListener promoListener = null;
            // One-based place of the user in the player list; e.g. matching the third entry gives
            // 3.
            int i = 1; // Position
            for (UpdateTournamentQuery.Player p : fullPlayers)
            {
                // Player hashtags are compared with the profile tag prefixed by "#".
                if (("#" + profileModel.getTag()).equals(p.hashtag()))
                {
                    currentPlayer = p;
                    break;
                }

                i += 1;
            }

            if (currentPlayer != null)
            {
                // An ended tournament or a finished or declined player shows the final place, and
                // the tag makes the menu offer the id instead of leaving.
                if (hasEnded || currentPlayer.status() == TournamentPlayerStatus.FINISHED || currentPlayer.status() == TournamentPlayerStatus.DECLINED)
                {
                    mInvitedAt = 0;
                    mInvitedAtView.setVisibility(View.GONE);
                    promoLabel = getContext().getString(R.string.tournament_finished_in_place, i);
                    promoMore.setTag(f.id());
                    promoMore.setVisibility(View.VISIBLE);
                }
                else if (currentPlayer.status() == TournamentPlayerStatus.INVITED)
                {
                    // The match search runs only while no countdown is active, so repeated polls
                    // during an invite keep the first start time.
                    if (mInvitedAt == 0)
                    {
                        // Find the current match
                        for (UpdateTournamentQuery.Match m : matches)
                        {
                            if (m.player1().hashtag().equals(currentPlayer.hashtag()) ||
                                m.player2().hashtag().equals(currentPlayer.hashtag()))
                            {
                                // The match's invite time is parsed as an ISO date string; the
                                // countdown loop is then started.
                                mInvitedAt = Utils.parseIsoDate((String) m.invitedAt()).getTime();
                                invitedAtRefreshCycle(); // Begin at least once
                                break;
                            }
                        }
                    }

                    promoLabel = getContext().getString(R.string.opponent_waiting);
                    promoCtaLabel = getContext().getString(R.string.open_cr);
                    // Launches another app by package name; a failure to launch is ignored.
                    promoListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try
                            {
                                Utils.startApp(v.getContext(), "com.supercell.clashroyale");
                            }
                            catch (Exception ignore) { }
                        }
                    };
                }
                else if (currentPlayer.status() == TournamentPlayerStatus.FREE)
                {
                    // Free, joined and in-game states all end any countdown and hide its label,
                    // differing only in text and button.
                    mInvitedAt = 0;
                    mInvitedAtView.setVisibility(View.GONE);
                    promoLabel = getContext().getString(R.string.looking_opponent);
                }
                else if (currentPlayer.status() == TournamentPlayerStatus.JOINED)
                {
                    mInvitedAt = 0;
                    mInvitedAtView.setVisibility(View.GONE);
                    promoLabel = getContext().getString(R.string.waiting_tournament_start);
                }
                else if (currentPlayer.status() == TournamentPlayerStatus.IN_GAME)
                {
                    mInvitedAt = 0;
                    mInvitedAtView.setVisibility(View.GONE);
                    promoLabel = getContext().getString(R.string.currently_playing);
                    promoCtaLabel = getContext().getString(R.string.open_cr);
                    promoListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.startApp(v.getContext(), "com.supercell.clashroyale");
                        }
                    };
                }

                TextView promoLabelTextView = getView().findViewById(R.id.btn_tournament_cta_label);
                Button promoCta = getView().findViewById(R.id.btn_tournament_cta);
                // Replaces the button's paint flags with only the dither flag.
                promoCta.setPaintFlags(Paint.DITHER_FLAG);

                // With no label, for example an unmatched status, the panel stays hidden from the
                // reset above.
                if (promoLabel != null)
                {
                    promoLabelTextView.setText(promoLabel);
                    promoLabelTextView.setVisibility(View.VISIBLE);

                    if (promoCtaLabel != null)
                    {
                        promoCta.setText(promoCtaLabel);
                        // The click handler is only replaced when one was built, so the button
                        // keeps its previous handler otherwise.
                        if (promoListener != null) promoCta.setOnClickListener(promoListener);
                        promoCta.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        promoCta.setVisibility(View.GONE);
                    }

                    promoContainer.setVisibility(View.VISIBLE);
                }
                else
                {
                    promoLabelTextView.setVisibility(View.GONE);
                    promoCta.setVisibility(View.GONE);
                }
            }

            // Installed for ended or joined users even when they were not found in the list; the
            // tag decides what the menu offers.
            promoMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    popup.getMenuInflater().inflate(R.menu.statsroyale_tournament_menu, popup.getMenu());

                    if (v.getTag() != null)
                    {
                        // Run over: leaving is hidden and copying the id is shown.
                        popup.getMenu().findItem(R.id.leave).setVisible(false);
                        popup.getMenu().findItem(R.id.tournament_id).setVisible(true);
                    }
                    else
                    {
                        popup.getMenu().findItem(R.id.leave).setVisible(true);
                        popup.getMenu().findItem(R.id.tournament_id).setVisible(false);
                    }

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int itemId = item.getItemId();
                            if (itemId == R.id.leave)
                            {
                                // Leaving needs a confirmation; only the positive button calls
                                // leaveTournament, with the profile read at this update.
                                new AlertDialog.Builder(v.getContext())
                                        .setMessage(getString(R.string.leave_tournament_confirmation))
                                        .setPositiveButton(getString(R.string.leave), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                                leaveTournament(profileModel);
                                            }
                                        })
                                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                                return true;
                            }

                            if (itemId == R.id.tournament_id)
                            {
                                ClipboardManager clipboard = (ClipboardManager)v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the tag's string form, which is the tournament id set
                                // above.
                                clipboard.setPrimaryClip(ClipData.newPlainText("label", String.valueOf(v.getTag())));
                                Toast.makeText(v.getContext(), getString(R.string.tournament_id_copied, (Integer) v.getTag()), Toast.LENGTH_LONG).show();
                            }

                            return false;
                        }
                    });

                    popup.show();
                }
            });
        }

        // Polling continues only while the tournament is started or open, so an ended one stops
        // refreshing.
        if (f.status().equals(TournamentStatus.STARTED) || f.status().equals(TournamentStatus.OPEN)) startRefreshingCycle();
    }

    /**
     * Counts down the two minutes the user has from the invite, updating the label each second
     * until time runs out or mInvitedAt is cleared.
     */
    private void invitedAtRefreshCycle()
    {
        if (getContext() == null) return;

        if (mInvitedAt > 0)
        {
            long now = System.currentTimeMillis();
            long diff = now - mInvitedAt;
            // Integer division drops partial seconds; e.g. 45,500 ms elapsed gives 120 - 45 = 75
            // seconds, and 90,000 ms gives 30.
            int seconds = 120 - (int) (diff / (1000));
            if (seconds <= 0)
            {
                // Time is up: clear the label, cancel the waiting poll and reload right away so
                // the new player status shows.
                mInvitedAt = 0;
                mInvitedAtView.setVisibility(View.GONE);
                mInvitedAtView.setText("");

                // Refresh the tournament now
                mRefreshHandler.removeCallbacksAndMessages(null);
                refreshTournament();
            }
            else if (seconds < 60)
            {
                if (mInvitedAtView.getVisibility() != View.VISIBLE) mInvitedAtView.setVisibility(View.VISIBLE);
                mInvitedAtView.setText(getString(R.string.seconds_left, seconds));
            }
            else if (seconds < 120)
            {
                if (mInvitedAtView.getVisibility() != View.VISIBLE) mInvitedAtView.setVisibility(View.VISIBLE);
                mInvitedAtView.setText(getString(R.string.one_minute_left, seconds - 60));
            }

            // Reschedules every second while mInvitedAt was positive on entry, including the tick
            // that reached zero; the next tick then stops.
            mRefreshInvitedAtHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invitedAtRefreshCycle();
                }
            }, 1000);
        }
    }

    /**
     * Shows the empty view for an empty list, otherwise hands the players to the adapter with the
     * user's tag.
     */
    private void updateTournamentPlayers(TournamentField f, List<UpdateTournamentQuery.Player> players)
    {
        if (players.size() == 0)
        {
            mEmptyPlayersView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        else
        {
            mEmptyPlayersView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            ProfileModel profileModel = HomeActivity.getTournamentsController().getCurrentUserProfile();
            // An empty tag is passed when no profile is signed in.
            String playerTag = profileModel != null ? profileModel.getTag() : "";
            mAdapter.setData(f, players, playerTag);
        }
    }

    /**
     * Sends the leave mutation with the profile's tag and token; the page reloads when the
     * response arrives.
     */
    private void leaveTournament(ProfileModel profileModel)
    {
        if (profileModel == null) return;

        Client.getInstance().leaveStatsRoyaleTournament(
            mTournamentId,
            profileModel.getTag(), profileModel.getAccessToken(),
            new Client.StatsRoyaleLeaveTournamentCallbacks() {
                @Override
                public void onResponse(Response<LeaveTournamentMutation.Data> response, String query, String accessToken)
                {
                    // Reloads whatever the outcome, so the page shows the server's state.
                    refreshTournament();
                    if (response.data().leaveTournament().ok())
                    {
                        // Only a successful leave clears the stored tournament data on the
                        // profile.
                        profileModel.setCurrentTournamentData(0, 0);
                        // The push tags sent on joining go with the tournament, as the
                        // controller's own leave does.
                        try
                        {
                            OneSignal.deleteTags("[\"hashtag\", \"requestId\"]");
                        }
                        catch (Exception ignored)
                        {}

                        // The balance sync runs only while the fragment is still attached to an
                        // activity.
                        if (getActivity() != null)
                        {
                            HomeActivity.getTournamentsController().syncUserBalance();
                        }
                    }
                }

                @Override
                public void onError(ApolloException e, String query, String accessToken)
                {
                    // The error dialog is shown only while attached, and it cannot be cancelled,
                    // so the user must press OK.
                    if (getContext() != null)
                    {
                        new AlertDialog
                            .Builder(getContext()).setCancelable(false)
                            .setTitle(getString(R.string.tournament))
                            .setMessage(getString(R.string.torunament_leave_generic_error))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    if (getActivity() != null)
                                    {
                                        dialog.dismiss();
                                    }
                                }
                            }).show();
                    }
                }
            });
    }

    /**
     * Fetches the tournament and its matches and players; the response path schedules the next
     * poll, and errors retry after five seconds.
     */
    private void refreshTournament()
    {
        // Any waiting poll is dropped so a direct call does not leave a second request queued.
        if (mRefreshHandler != null) mRefreshHandler.removeCallbacksAndMessages(null);

        ProfileModel profileModel = HomeActivity.getTournamentsController().getCurrentUserProfile();
        // With no profile the request is sent with a null access token.
        String accessToken  = profileModel != null ? profileModel.getAccessToken() : null;
        Client.getInstance().updateTournament(mTournamentId, accessToken, new Client.StatsRoyaleTournamentUpdateCallbacks() {
            @Override
            public void onResponse(List<UpdateTournamentQuery.Match> matches, List<UpdateTournamentQuery.Tournament> tournaments, List<UpdateTournamentQuery.Player> players, String query, String token)
            {
                // An empty tournament list updates nothing and, since polling is scheduled from
                // updateTournamentUi, schedules no next refresh.
                if (tournaments.size() > 0)
                {
                    TournamentField tournament = tournaments.get(0).fragments().tournamentField();
                    // The first tournament is used; the UI update runs first and may schedule the
                    // next poll, then players and matches are filled.
                    updateTournamentUi(tournament, matches, players);
                    updateTournamentPlayers(tournament, players);
                    if (mAdapter != null)
                    {
                        mAdapter.updateMatches(matches);
                    }
                    else
                    {
                        mRefreshHandler.removeCallbacksAndMessages(null);
                    }
                }
            }

            @Override
            public void onError(ApolloException e, String query, String token)
            {
                // The error is posted on the event bus for other subscribers, then polling
                // restarts with a five-second delay.
                EventBus.getDefault().post(new BusMessage(BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR, e, query, token));
                mRefreshHandler.removeCallbacksAndMessages(null);
                startRefreshingCycle();
            }
        });
    }

    @Override public void onPause()
    {
        super.onPause();

        if (mRefreshHandler != null)
        {
            // Stops polling while paused; the invite countdown handler is not cleared here.
            mRefreshHandler.removeCallbacksAndMessages(null);
        }

        mDidPause = true;
    }

    @Override public void onResume()
    {
        super.onResume();

        // Only a resume that follows a pause reloads, since onViewCreated already loaded once.
        if (mDidPause)
        {
            mDidPause = false;
            refreshTournament();
        }
    }

    /**
     * Grows the header and its background while the user pulls past the top of the scrollable
     * layout.
     */
    private class TournamentOverScrollListener extends OverScrollListenerBase
    {
        private final View  mHeaderView;
        private final View  mHeaderBackground;
        private final float mHeaderHeight;

        TournamentOverScrollListener(@NonNull View headerView, @NonNull View headerBackground)
        {
            mHeaderView = headerView;
            mHeaderBackground = headerBackground;
            // The header's base height: 140dp converted to pixels.
            mHeaderHeight = Utils.convertDpToPixel(140, headerView.getContext());
        }

        @Override
        protected void onRatioChanged(@NonNull ScrollableLayout layout, float ratio)
        {
            // 0f -> 1f, this is the upper bound
            if (ratio > 1.f)
            {
                return;
            }

            // Background grows up to 33% and the header text up to 10%; e.g. ratio 0.5 gives 1.165
            // and 1.05, and a 400 px header gives diff = (466 - 400) / 2 = 33 px added to the base
            // height.
            float scale      = 1.f + .33f * ratio;
            float scaleLabel = 1.f + .1f * ratio;

            int height = mHeaderView.getHeight();
            float diff = ((height * scale) - height) / 2.f;

            // Pivot at the left edge keeps the header text anchored on the left as it scales.
            mTournamentsHeaderContainer.setPivotX(0);
            mTournamentsHeaderContainer.setScaleY(scaleLabel);
            mTournamentsHeaderContainer.setScaleX(scaleLabel);
            mHeaderBackground.setScaleX(scale);
            mHeaderBackground.setScaleY(scale);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHeaderView.getLayoutParams();
            // Header and background both get the base height plus diff, so at ratio 0 they return
            // to exactly 140dp.
            params.height = (int) (mHeaderHeight + diff);
            mHeaderView.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) mHeaderBackground.getLayoutParams();
            params.height = (int) (mHeaderHeight + diff);
            mHeaderBackground.setLayoutParams(params);
        }
    }
}
