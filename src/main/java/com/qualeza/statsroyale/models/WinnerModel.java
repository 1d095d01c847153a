/*
 * Builds a read-only record of one challenge winner from a JSON object holding a battle, a player
 * and optional metadata. The constructor parses everything up front. The getters flatten the
 * nested player fields, so callers never touch the inner class.
 */
package com.qualeza.statsroyale.models;

import org.json.JSONException;
import org.json.JSONObject;

public class WinnerModel {

    /**
     * Holds the winner's tag, name, trophies and rank; a JSON object without a rank key yields
     * rank 0.
     */
    public class Player {
        private final String mTag;
        private final String mName;
        private final int mTrophies;
        private final int mRank;

        Player (JSONObject p) throws JSONException {
            mTag = p.getString("tag");
            mName = p.getString("name");
            mTrophies = p.getInt("trophies");

            if (p.has("rank")) {
                mRank = p.getInt("rank");
            } else {
                mRank = 0;
            }
        }
    }

    private final MatchModel mMatchModel;
    private final Player mPlayer;
    private final int mChallengeWinsCount;
    private final String mYoutubeId;

    public WinnerModel (JSONObject info) throws JSONException {
        JSONObject battle = info.getJSONObject("battle");
        mMatchModel = MatchModel.fromObject(battle);
        mPlayer = new Player(info.getJSONObject("player"));
        // Counts the win in this battle on top of the earlier ones, so 11 prior wins gives 12.
        mChallengeWinsCount = battle.getInt("challengeWinCountBefore") + 1;

        // Without metadata the id stays null; metadata that lacks youtube_id makes getString throw
        // JSONException.
        if (info.has("metadata")) {
            mYoutubeId = info.getJSONObject("metadata").getString("youtube_id");
        } else {
            mYoutubeId = null;
        }
    }

    public MatchModel getMatchModel() {
        return mMatchModel;
    }

    public int getChallengeWinsCount() {
        return mChallengeWinsCount;
    }

    public int getPlayerRank() {
        return mPlayer.mRank;
    }

    public String getPlayerName() {
        return mPlayer.mName;
    }

    public int getPlayerTrophies() {
        return mPlayer.mTrophies;
    }

    public String getPlayerTag() {
        return mPlayer.mTag;
    }

    public String getYoutubeId () {
        return mYoutubeId;
    }
}
