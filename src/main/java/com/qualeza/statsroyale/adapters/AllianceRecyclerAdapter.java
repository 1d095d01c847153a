/*
 * Feeds a RecyclerView that shows one alliance either as its member list or as its current war
 * standings, depending on the page type. The constructor builds one mixed list in which real
 * members or war participants sit beside empty placeholder entries for the header, an optional
 * stale-data notice and, after initializeAds, ad slots. getItemViewType tells these apart by
 * position and by a null tag, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it from the list entry or from the alliance model. The header, ad and
 * notification holders share the adapter's model, page type and single AdsBinder. Member rows open
 * a profile and war clan rows open another alliance through HomeActivity.
 */
package com.qualeza.statsroyale.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.AdsBinder;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.fragments.alliance.AllianceRecyclerFragment;
import com.qualeza.statsroyale.models.AllianceFullModel;
import com.qualeza.statsroyale.models.BusMessage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AllianceRecyclerAdapter extends RecyclerView.Adapter<AllianceRecyclerAdapter.AllianceHolder> {

    /**
     * View types returned by getItemViewType. The ad and notification values sit apart from the
     * small row values, and each one picks a layout and holder in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_MEMBER = 1;
    private static final int VIEW_TYPE_CLAN = 2;
    private static final int VIEW_TYPE_PARTICIPANT = 3;
    private static final int VIEW_TYPE_ADVIEW = 99;
    private static final int VIEW_TYPE_NOTIFICATION = 98;

    /**
     * Holds the real rows plus placeholder entries for the header, notification and ads.
     * getItemViewType and getRank treat an entry with a null tag as an ad slot unless its position
     * marks it as the header or the notification.
     */
    private final ArrayList<AllianceFullModel.AllianceMember> mMembers;
    private final AdsBinder mAdsBinder = new AdsBinder();
    private final AllianceRecyclerFragment.PAGE_TYPE mPageType;
    private final AllianceFullModel mAllianceModel;
    /**
     * Set only on the INFO page when the model's last update is more than 15 minutes old. When
     * true, position 0 is the notification and the header moves to position 1.
     */
    private boolean mHaveNotification;

    public AllianceRecyclerAdapter(HomeActivity homeActivity,
                                   AllianceRecyclerFragment.PAGE_TYPE pageType,
                                   AllianceFullModel allianceModel) {
        mAllianceModel = allianceModel;
        mPageType = pageType;
        mMembers = new ArrayList<>();

        // The INFO page lists every alliance member. The war page lists the participants of the
        // current war, and if there is no current war it lists nobody, leaving only the header.
        if (pageType == AllianceRecyclerFragment.PAGE_TYPE.INFO) {
            mMembers.addAll(allianceModel.getMembers());
        } else {
            if (allianceModel.getCurrentWar() != null) {
                mMembers.addAll(allianceModel.getCurrentWar().getClan().getParticipants());
            }
        }
        // @link AllianceHeaderHolder
        mMembers.add(0, new AllianceFullModel.Member());
        if (pageType == AllianceRecyclerFragment.PAGE_TYPE.INFO) {
            // getLastUpdate is multiplied by 1000, so it is read as seconds and compared with the
            // millisecond clock. For example, an update 20 minutes ago gives 1,200,000 ms, which
            // is above the 900,000 ms limit, so the notification shows.
            mHaveNotification = (System.currentTimeMillis() - allianceModel.getLastUpdate() * 1000L) > 15 * 60 * 1000L;
            if (mHaveNotification) {
                // @link NotificationsHolder
                mMembers.add(0, new AllianceFullModel.Member());
            }
        }

        // Prepares the ad once for this adapter's own AdsBinder. Every AdViewHolder binds through
        // this same binder, and getAdsBinder exposes it.
        mAdsBinder.createAd(null, homeActivity, true);
    }

    /**
     * Inserts ad placeholders unless the activity's binder reports the ad-free purchase. Each call
     * adds more slots to the current list, so one call per adapter keeps the spacing below.
     */
    public void initializeAds(HomeActivity homeActivity) {
        if (!homeActivity.getAdsBinder().isAdFreePurchased()) {
            int count = 1;
            ArrayList<AllianceFullModel.AllianceMember> newList = new ArrayList<>();
            for (AllianceFullModel.AllianceMember item : mMembers) {
                // count is the 1-based index of the item about to be copied, so an ad goes in
                // before the 6th item and then before the 26th, 51st and so on. On the war page,
                // participants land at 1 to 4, the ad at 5 and the next participant at 6.
                // Placeholders for the header and notification count as items here.
                if (count == 6 || (count != 1 && (count % 25) == 1)) {
                    //@link AdViewHolder
                    newList.add(new AllianceFullModel.Member());
                }
                newList.add(item);
                count++;
            }
            // The list is replaced in place because mMembers is final and holds the same data the
            // adapter already reports through getItemCount.
            mMembers.clear();
            mMembers.addAll(newList);
        }
    }

    /**
     * Common base for every row holder, so one adapter type can return and bind all of them.
     */
    static class AllianceHolder extends RecyclerView.ViewHolder {
        AllianceHolder(View view) {
            super(view);
        }
    }

    @Override
    public AllianceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == VIEW_TYPE_HEADER) {
            return new AllianceHeaderHolder(
                    inflater.inflate(R.layout.row_alliance_header, parent, false), mAllianceModel, mPageType
            );
        } else if (viewType == VIEW_TYPE_MEMBER) {
            return new AllianceMemberHolder(
                    inflater.inflate(R.layout.row_alliance_member, parent, false), mPageType
            );
        } else if (viewType == VIEW_TYPE_PARTICIPANT) {
            return new AllianceParticipantHolder(
                    inflater.inflate(R.layout.row_alliance_participant, parent, false), mPageType
            );
        } else if (viewType == VIEW_TYPE_ADVIEW) {
            return new AdViewHolder(inflater.inflate(R.layout.row_adview, parent, false), mAdsBinder);
        } else if (viewType == VIEW_TYPE_NOTIFICATION) {
            return new NotificationsHolder(inflater.inflate(R.layout.view_notification, parent, false), mAllianceModel.getTag());
        }
        // Only the view types that getItemViewType produces get a holder here.
        return null;
    }

    @Override
    public void onBindViewHolder(AllianceHolder holder, int position) {
        // Dispatches on the holder class rather than the view type. The header reads the alliance
        // model instead of its placeholder entry. The notification holder has no case because its
        // constructor sets all of its content.
        if (holder instanceof AllianceHeaderHolder) {
            ((AllianceHeaderHolder) holder).initHeader(mAllianceModel, mPageType);
        } else if (holder instanceof AllianceMemberHolder) {
            ((AllianceMemberHolder) holder).initMember((AllianceFullModel.Member) mMembers.get(position), position);
        } else if (holder instanceof AllianceParticipantHolder) {
            ((AllianceParticipantHolder) holder).initMember((AllianceFullModel.Participant) mMembers.get(position), getRank(position));
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position checks come before the tag test because the header and notification
        // placeholders also have null tags and would otherwise be taken for ads.
        if (position == 0 && mHaveNotification) {
            return VIEW_TYPE_NOTIFICATION;
        }
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        if (position == 1 && mHaveNotification) {
            return VIEW_TYPE_HEADER;
        }
        // Any later entry with a null tag is an ad slot. Real entries become member rows on the
        // INFO page and participant rows on the war page.
        return mMembers.get(position).getTag() == null ?
                VIEW_TYPE_ADVIEW : mPageType == AllianceRecyclerFragment.PAGE_TYPE.INFO ?
                VIEW_TYPE_MEMBER : VIEW_TYPE_PARTICIPANT;
    }

    @Override
    public int getItemCount() {
        return mMembers.size();
    }

    public AdsBinder getAdsBinder() {
        return mAdsBinder;
    }

    /**
     * Starts from the position, which already leaves out the header at 0, and subtracts one for
     * each null-tag slot before it. Position 6 with an ad at 5 gives rank 5. The loop starts at 1
     * because the header is at 0, and on the war page there is no notification.
     */
    private int getRank(int position) {
        int rank = position;
        for (int i = 1; i < position; i++) {
            if (mMembers.get(i).getTag() == null) {
                rank--;
            }
        }
        return rank;
    }

    /**
     * Builds the alliance summary once per holder. It chooses the badge layout, relabels the
     * badges for the page type and, on the war page, fills the clan leaderboard.
     */
    private static class AllianceHeaderHolder extends AllianceHolder {

        private final TextView mDescription;
        private final TextView mTrophies;
        private final TextView mReqTrophies;
        private final TextView mWeeklyDonations;
        private final TextView mWarScore;
        private final TextView mMembersTitle;
        /**
         * Reads the target alliance tag from the clicked row, where the leaderboard loop stores
         * it.
         */
        private final View.OnClickListener mWarClanListener = view -> {
            String tag = (String) view.getTag();
            HomeActivity.showAlliance(view.getContext(), tag, false);
        };

        AllianceHeaderHolder(View view, AllianceFullModel allianceModel, AllianceRecyclerFragment.PAGE_TYPE pageType) {
            super(view);
            mDescription = view.findViewById(R.id.row_alliance_header_description);
            mMembersTitle = view.findViewById(R.id.row_alliance_header_members_title);
            View leaderboardTitle = view.findViewById(R.id.leaderboard_title);
            LinearLayout leaderboardContainer = view.findViewById(R.id.leaderboard_container);
            ViewGroup badgesContainer = view.findViewById(R.id.badges_container);
            // Tablets and the war page use the single-line badge layout. Only a phone showing the
            // INFO page gets the multi-line one.
            View badgesView = LayoutInflater.from(view.getContext()).inflate(DeviceProfiler.getInstance().isTablet(view.getContext()) || pageType != AllianceRecyclerFragment.PAGE_TYPE.INFO
                    ? R.layout.row_alliance_badges_singleline
                    : R.layout.row_alliance_badges_multiline, badgesContainer, false);
            badgesContainer.addView(badgesView);
            ImageView trophiesIcon = badgesView.findViewById(R.id.row_alliance_header_clan_trophies_icon);
            TextView trophiesLabel = badgesView.findViewById(R.id.row_alliance_header_clan_trophies_label);
            mTrophies = badgesView.findViewById(R.id.row_alliance_header_clan_trophies);
            ImageView reqTrophiesIcon = badgesView.findViewById(R.id.row_alliance_header_clan_req_trophies_icon);
            TextView reqTrophiesTitle = badgesView.findViewById(R.id.row_alliance_header_clan_req_trophies_label);
            mReqTrophies = badgesView.findViewById(R.id.row_alliance_header_clan_req_trophies);
            ImageView weeklyDonationsIcon = badgesView.findViewById(R.id.row_alliance_header_clan_weekly_donations_icon);
            TextView weeklyDonationsLabel = badgesView.findViewById(R.id.row_alliance_header_clan_weekly_donations_label);
            mWeeklyDonations = badgesView.findViewById(R.id.row_alliance_header_clan_weekly_donations);
            // The war score badge keeps its layout text on both pages and is the only field that
            // initHeader sets in every case.
            mWarScore = badgesView.findViewById(R.id.row_alliance_header_clan_war_trophies);

            if (pageType == AllianceRecyclerFragment.PAGE_TYPE.INFO) {
                leaderboardTitle.setVisibility(View.GONE);
                leaderboardContainer.setVisibility(View.GONE);
                trophiesIcon.setImageResource(R.drawable.trophy);
                reqTrophiesIcon.setImageResource(R.drawable.trophy);
                weeklyDonationsIcon.setImageResource(R.drawable.deck);
                trophiesLabel.setText(view.getContext().getString(R.string.clan_trophies));
                reqTrophiesTitle.setText(view.getContext().getString(R.string.clan_req_trophies));
                weeklyDonationsLabel.setText(view.getContext().getString(R.string.clan_weekly_donations));
            } else if (pageType == AllianceRecyclerFragment.PAGE_TYPE.WAR) {
                // The war page hides the clan trophies badge and reuses the required-trophies and
                // weekly-donation slots for fame and repair points, which initHeader fills.
                badgesContainer.findViewById(R.id.row_alliance_header_clan_trophies_container).setVisibility(View.GONE);
                reqTrophiesIcon.setImageResource(R.drawable.clan_fame);
                weeklyDonationsIcon.setImageResource(R.drawable.clan_repair);
                reqTrophiesTitle.setText(view.getContext().getString(R.string.fame));
                weeklyDonationsLabel.setText(view.getContext().getString(R.string.repair_rewards));
                leaderboardTitle.setVisibility(View.VISIBLE);
                leaderboardContainer.setVisibility(View.VISIBLE);

                LayoutInflater layoutInflater = LayoutInflater.from(view.getContext());

                int index = 1;
                // Leaderboard rows are made here, not in initHeader, so they are added once per
                // holder. Clans keep the order the model gives, numbered from 1, and a missing
                // current war leaves the leaderboard empty.
                for (AllianceFullModel.Clan item : allianceModel.getCurrentWar() == null
                        ? new ArrayList<AllianceFullModel.Clan>() : allianceModel.getCurrentWar().getClans()) {
                    View rowView = layoutInflater.inflate(R.layout.row_leaderboard, leaderboardContainer, false);
                    TextView positionView = rowView.findViewById(R.id.row_leaderboard_position);
                    TextView nameView = rowView.findViewById(R.id.row_leaderboard_name);
                    ImageView iconView = rowView.findViewById(R.id.row_leaderboard_icon);
                    TextView trophiesView = rowView.findViewById(R.id.row_leaderboard_clan_trophies);
                    TextView battlesCountView = rowView.findViewById(R.id.row_leaderboard_battles_count);
                    TextView winsView = rowView.findViewById(R.id.row_leaderboard_wins);
                    ImageView battlesIcon = rowView.findViewById(R.id.row_leaderboard_battles_icon);
                    ImageView winsIcon = rowView.findViewById(R.id.row_leaderboard_wins_icon);

                    battlesIcon.setImageResource(R.drawable.clan_repair);
                    winsIcon.setImageResource(R.drawable.clan_fame);
                    positionView.setText(String.valueOf(index));
                    nameView.setText(item.getName());
                    Picasso.get()
                            .load("https://cdn.example/images/badges/" + item.getBadgeId() + ".png")
                            .into(iconView);
                    trophiesView.setText(String.valueOf(item.getClanScore()));
                    battlesCountView.setText(String.valueOf(item.getRepairPoints()));
                    winsView.setText(String.valueOf(item.getFame()));

                    View actionHandlerView = rowView.findViewById(R.id.row_clan_handler);
                    // The alliance's own row gets no tag or click listener, so only other clans
                    // open through mWarClanListener.
                    if (!item.getTag().equals(allianceModel.getTag())) {
                        actionHandlerView.setTag(item.getTag());
                        actionHandlerView.setOnClickListener(mWarClanListener);
                    }

                    leaderboardContainer.addView(rowView);
                    index++;
                }
            }
        }

        /**
         * Sets the values that come from the model on each bind, keyed by page type. It also
         * stores the alliance tag on the row view.
         */
        void initHeader(AllianceFullModel allianceModel, AllianceRecyclerFragment.PAGE_TYPE pageType) {
            itemView.setTag(allianceModel.getTag());
            if (pageType == AllianceRecyclerFragment.PAGE_TYPE.INFO) {
                mMembersTitle.setText(itemView.getContext().getString(R.string.members));
                // An empty description hides the text view. The visibility is set in both branches
                // so a reused view never keeps an older state.
                if (allianceModel.getDescription().isEmpty()) {
                    mDescription.setVisibility(View.GONE);
                } else {
                    mDescription.setVisibility(View.VISIBLE);
                    mDescription.setText(allianceModel.getDescription());
                }
                mTrophies.setText(String.valueOf(allianceModel.getHeader().getScore()));
                mReqTrophies.setText(String.valueOf(allianceModel.getHeader().getRequiredScore()));
                mWeeklyDonations.setText(String.valueOf(allianceModel.getHeader().getDonations()));
            } else if (pageType == AllianceRecyclerFragment.PAGE_TYPE.WAR) {
                mMembersTitle.setText(itemView.getContext().getString(R.string.leaderboard));
                mDescription.setVisibility(View.GONE);
                // Without a current war, fame and repair points stay as their layout defaults.
                if (allianceModel.getCurrentWar() != null) {
                    mReqTrophies.setText(String.valueOf(allianceModel.getCurrentWar().getClan().getFame()));
                    mWeeklyDonations.setText(String.valueOf(allianceModel.getCurrentWar().getClan().getRepairPoints()));
                }
            }
            mWarScore.setText(String.valueOf(allianceModel.getHeader().getWarScore()));
        }
    }

    /**
     * Row for one alliance member on the INFO page. Tapping its handler view opens that member's
     * profile using the tag saved at bind time.
     */
    private static class AllianceMemberHolder extends AllianceHolder implements View.OnClickListener {

        private final TextView mPosition;
        private final TextView mName;
        private final ImageView mLeagueBadge;
        private final ImageView mVerifiedBadge;
        private final ImageView mCrlBadge;
        private final TextView mRole;
        private final TextView mCrowns;
        private final TextView mDonations;
        private final TextView mTrophies;
        private final TextView mLevel;
        private String mMemberTag;

        AllianceMemberHolder(View view, AllianceRecyclerFragment.PAGE_TYPE pageType) {
            super(view);

            mPosition = view.findViewById(R.id.row_alliance_member_position);
            mName = view.findViewById(R.id.row_alliance_member_name);
            mRole = view.findViewById(R.id.row_alliance_member_role);
            mCrowns = view.findViewById(R.id.row_alliance_member_crowns);
            mDonations = view.findViewById(R.id.row_alliance_member_donations);
            mTrophies = view.findViewById(R.id.row_alliance_member_trophies);
            mLevel = view.findViewById(R.id.row_alliance_member_level);
            mLeagueBadge = view.findViewById(R.id.row_alliance_member_league);
            mVerifiedBadge = view.findViewById(R.id.row_alliance_member_verified_badge);
            mCrlBadge = view.findViewById(R.id.row_alliance_member_crl_badge);

            // Only the handler view takes clicks, and onClick reads mMemberTag, which initMember
            // must set before the row is tapped.
            View actionHandlerView = view.findViewById(R.id.row_alliance_member_handler);
            actionHandlerView.setOnClickListener(this);
            ImageView crownsIcon = view.findViewById(R.id.row_alliance_member_crowns_icon);
            ImageView donationsIcon = view.findViewById(R.id.row_alliance_member_donations_icon);
            ImageView trophiesIcon = view.findViewById(R.id.row_alliance_member_trophies_icon);
            crownsIcon.setImageResource(R.drawable.crowns);
            donationsIcon.setImageResource(R.drawable.ic_small_donations);
            trophiesIcon.setImageResource(R.drawable.trophy);
        }

        void initMember(AllianceFullModel.Member member, int position) {
            mMemberTag = member.getTag();
            // The number shown is the member's clan position from the model, not the adapter
            // position, so ad and header rows do not change it.
            mPosition.setText(String.valueOf(member.getClanPosition()));
            mName.setText(member.getName());
            mRole.setText(getRole(member) + " \u2022");
            mCrowns.setText(String.valueOf(member.getClanChestCrowns()) + " \u2022");
            mDonations.setText(String.valueOf(member.getDonations()));
            mTrophies.setText(String.valueOf(member.getScore()));
            mLevel.setText(String.valueOf(member.getExpLevel()));

            // Shown on every bind so that each row, new or reused, displays its level and role.
            mLevel.setVisibility(View.VISIBLE);
            mRole.setVisibility(View.VISIBLE);

            // Each badge icon is shown only when the member's badge list holds that exact key, and
            // is hidden otherwise so recycled rows drop an earlier member's badges.
            if (member.getBadges().contains("userVerify")) {
                mVerifiedBadge.setImageResource(R.drawable.verified);
                mVerifiedBadge.setVisibility(View.VISIBLE);
            } else {
                mVerifiedBadge.setVisibility(View.GONE);
            }
            if (member.getBadges().contains("CRL20wins")) {
                mCrlBadge.setImageResource(R.drawable.crl);
                mCrlBadge.setVisibility(View.VISIBLE);
            } else {
                mCrlBadge.setVisibility(View.GONE);
            }
            // Picasso loads the league image whose number Utils.getLeague derives from the
            // member's score.
            Picasso.get()
                    .load("https://cdn.example/images/leagues/league-"
                            + Utils.getLeague(member.getScore()) + ".png")
                    .into(mLeagueBadge);
        }

        /**
         * Maps the numeric role code to a localized title. Any code outside 1 to 4 gives an empty
         * string, so the row shows only the separator.
         */
        private String getRole(AllianceFullModel.Member member) {
            switch (member.getRole()) {
                case 1:
                    return itemView.getContext().getString(R.string.member);
                case 2:
                    return itemView.getContext().getString(R.string.leader);
                case 3:
                    return itemView.getContext().getString(R.string.elder);
                case 4:
                    return itemView.getContext().getString(R.string.coleader);
                default:
                    return "";
            }
        }

        @Override
        public void onClick(View view) {
            HomeActivity.showProfile(view.getContext(), mMemberTag);
        }
    }

    /**
     * Row for one war participant. It shows the rank, name, repair points and fame, and tapping it
     * opens the participant's profile.
     */
    private static class AllianceParticipantHolder extends AllianceHolder implements View.OnClickListener {

        private final TextView mPosition;
        private final TextView mName;
        private final TextView mRepairRewards;
        private final TextView mFame;
        private String mMemberTag;

        AllianceParticipantHolder(View view, AllianceRecyclerFragment.PAGE_TYPE pageType) {
            super(view);

            mPosition = view.findViewById(R.id.row_alliance_participant_position);
            mName = view.findViewById(R.id.row_alliance_participant_name);
            mRepairRewards = view.findViewById(R.id.row_alliance_participant_repair_reward);
            mFame = view.findViewById(R.id.row_alliance_participant_fame);

            View actionHandlerView = view.findViewById(R.id.row_alliance_participant_handler);
            actionHandlerView.setOnClickListener(this);
        }

        void initMember(AllianceFullModel.Participant participant, int rank) {
            mMemberTag = participant.getTag();
            // This shows the rank passed in, which skips the header and ad rows, so the first
            // participant shows 1.
            mPosition.setText(String.valueOf(rank));
            mName.setText(participant.getName());
            mRepairRewards.setText(String.valueOf(participant.getRepairPoints()));
            mFame.setText(String.valueOf(participant.getFame()));
        }

        private String getRole(AllianceFullModel.Member member) {
            switch (member.getRole()) {
                case 1:
                    return itemView.getContext().getString(R.string.member);
                case 2:
                    return itemView.getContext().getString(R.string.leader);
                case 3:
                    return itemView.getContext().getString(R.string.elder);
                case 4:
                    return itemView.getContext().getString(R.string.coleader);
                default:
                    return "";
            }
        }

        @Override
        public void onClick(View view) {
            HomeActivity.showProfile(view.getContext(), mMemberTag);
        }
    }

    /**
     * Row that shows the shared ad through the adapter's AdsBinder.
     */
    private static class AdViewHolder extends AllianceHolder {

        private final AdsBinder adsBinder;

        AdViewHolder(View view, AdsBinder adsBinder) {
            super(view);
            // Not recyclable, so RecyclerView does not hand this ad view to another position.
            setIsRecyclable(false);
            this.adsBinder = adsBinder;
        }

        void bind(int position) {
            // Every ad row binds the same AdsBinder, whose ad createAd prepared in the adapter
            // constructor.
            adsBinder.bindAdView(itemView, true);
        }
    }

    /**
     * Stale-data banner shown above the header on the INFO page. Its button asks for an alliance
     * refresh through EventBus.
     */
    private static class NotificationsHolder extends AllianceHolder implements View.OnClickListener {

        private TextView mLabelView;
        private Button mAction;


        NotificationsHolder(View view, String tag) {
            super(view);
            mLabelView = view.findViewById(R.id.view_notification_label);
            mAction = view.findViewById(R.id.view_notification_button);
            // The alliance tag is kept on the row view so onClick can send it with the refresh
            // message.
            view.setTag(tag);
            mLabelView.setText(view.getContext().getString(R.string.notification_clan_update));
            mAction.setText(view.getContext().getString(R.string.refresh_alliance));
            mAction.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the button has this listener. The id check keeps other views that might share
            // the listener from posting.
            if (view.getId() == R.id.view_notification_button) {
                // Posts UPDATE_ALLIANCE with the alliance tag on the default bus, and subscribers
                // of that bus handle the refresh.
                EventBus.getDefault().post(new BusMessage(BusMessage.MESSAGE.UPDATE_ALLIANCE, itemView.getTag()));
            }
        }
    }
}
