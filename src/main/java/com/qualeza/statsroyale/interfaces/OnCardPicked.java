/*
 * Callback that receives the card the user picked.
 */
package com.qualeza.statsroyale.interfaces;

import com.qualeza.statsroyale.models.CardListModel;

public interface OnCardPicked {
    void onCardPicked(CardListModel.Card card);
}
