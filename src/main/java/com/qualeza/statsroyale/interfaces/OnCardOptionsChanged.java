/*
 * Callback that is told the newly chosen card level as an int.
 */
package com.qualeza.statsroyale.interfaces;

public interface OnCardOptionsChanged {
    void onLevelChanged(int level);
}
