/*
 * Callback that receives the cards a filter should include and the cards it should exclude, as two
 * separate lists.
 */
package com.qualeza.statsroyale.interfaces;

import com.qualeza.statsroyale.models.PlayerModel;

import java.util.ArrayList;

public interface OnApplyFilters {
    void onApplyFilters(ArrayList<PlayerModel.UsedCard> includeFilters, ArrayList<PlayerModel.UsedCard> excludeFilters);
}
